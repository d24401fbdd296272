package lime.taxi.key.lib.ngui.address.base;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressView;
import lime.taxi.key.lib.ngui.addressitems.BuildingItem;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class AddressBaseManagerTest {

    /** The district's base as getadb sends it (DES, zip, protobuf lists) fills SQLite; typing then finds a place, and
     * a street's houses in number order (the street search runs in jobs.AddressSearchTest). */
    @Test
    public void loadedBaseFindsPlacesAndHouses() {
        // AppDriver is created first because OrderManager and its API client are used right after.
        new AppDriver();
        // Real base bytes for district 1, in the same form the updater receives them.
        byte[] base = OrderManager.getInstance().getApiClient().getAddressBase(1).getData();
        OrderManager.getInstance().setAddressBaseUpdating(true); // a background load, as AddressBaseUpdater runs it
        AddressBaseManager manager = new AddressBaseManager();
        assertSame(ErrorLogger.getInstance(), Thread.getDefaultUncaughtExceptionHandler()); // crashes still reach the log
        // True only when the whole base was loaded; the searches below depend on it.
        assertTrue(manager.loadAddressBase(base));

        // Lower-case, cut-off input "рижский вок" must still match "Рижский вокзал".
        assertTrue(subtitles(manager.suggestAddresses(1, "рижский вок")).toString().contains("Рижский вокзал"));
        List<String> houses = new ArrayList<>();
        // The prefix "1" matches several houses of the street.
        for (BuildingItem b : manager.suggestBuildings(1, "1")) {
            houses.add(b.getBuilding().getName());
        }
        // Houses come in number order, so 12 is listed before 18.
        assertEquals("[12, 18]", houses.toString());
    }

    /** Two places in one building lie at the same distance: the nearby list keeps both. */
    @Test
    public void nearbySearchKeepsPlacesOfOneBuilding() {
        new AppDriver();
        // District 2's base has the two places in one building.
        byte[] base = OrderManager.getInstance().getApiClient().getAddressBase(2).getData();
        OrderManager.getInstance().setAddressBaseUpdating(true);
        AddressBaseManager manager = new AddressBaseManager();
        assertTrue(manager.loadAddressBase(base));

        List<String> near = new ArrayList<>();
        for (Address a : manager.getAddressesNear(55.8930, 37.4380, 0.15, 30)) {
            near.add(a.toItem().getSubtitle());
        }
        // The list is the failure message, so a miss shows what was found instead.
        assertTrue(near.toString(), near.toString().contains("ТЦ Мега") && near.toString().contains("Театр Сатиры"));
    }

    /**
     * Joins subtitles into one list so a single contains check covers every suggestion.
     */
    private static List<String> subtitles(List<AddressView> found) {
        List<String> res = new ArrayList<>();
        for (AddressView v : found) {
            res.add(v.getSubtitle());
        }
        return res;
    }
}
