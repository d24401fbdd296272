/*
 * Types a pickup into the address search screen and follows it to the order sent to the server.
 * With the app's own base the query goes through city, street and building lists. With the Yandex
 * provider a suggested house is chosen directly. Both tests then add an entrance comment, confirm
 * on the map and read the last checkorderparams request to see which serialized address type and
 * values reached the server.
 */
package lime.taxi.jobs;

import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.address.base.YandexSearchProvider;
import lime.taxi.key.lib.ngui.feedback.AddressBaseType;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J8: typing the pickup address into the search screens (own base, Yandex), then choosing the entrance. */
@RunWith(AppTestRunner.class)
public class AddressSearchTest {
    private final AppDriver driver = new AppDriver();

    @Test
    public void ownBaseCityStreetBuildingEntrance() {
        frmRedirect a = Compose.searchScreen(driver, "+79162000021");
        SearchView search = a.findViewById(R.id.edtSearch);
        ListView list = a.findViewById(R.id.address_list);

        // A two-letter query must show the empty-list hint formatted with 3 and no rows.
        search.setQuery("Мо", false);
        driver.run(700);
        assertEquals(String.format(a.getString(R.string.suggest_ulicaplace_empty_hint_1), 3),
                ((TextView) a.findViewById(R.id.tvEmpty)).getText().toString());
        assertEquals(0, list.getAdapter().getCount());

        // Each pick waits up to 3000 ms for the list to refill from the previous choice: city,
        // then street, then building.
        search.setQuery("Моск", false);
        assertTrue(driver.runUntil(3000, () -> Compose.pick(list, "Москва")));
        assertTrue(driver.runUntil(3000, () -> Compose.pick(list, "Тверская")));
        // The building list must hold exactly three entries before the house is chosen.
        assertTrue(driver.runUntil(3000, () -> list.getAdapter().getCount() == 3 && Compose.pick(list, "7")));
        // Choosing a building opens the comment step, whose entrance text becomes the point's
        // comment.
        assertTrue(driver.runUntil(3000, () -> Compose.tap(a.findViewById(R.id.llComments), "подъезд 2")));

        // Back on the map screen, its first line must show the chosen street before OK is pressed.
        assertTrue(driver.screen(), driver.runUntil(3000, () -> driver.screen().contains("frmFromMap")
                && ((TextView) a.findViewById(R.id.tvFirstLine)).getText().toString().contains("Тверская")));
        driver.click(R.id.btnOK);
        // On the main screen the comment and the approximate sign must both appear.
        assertTrue(driver.screen(), driver.runUntil(3000, () -> driver.screen().contains("frmMain")
                && driver.screen().contains("подъезд 2") && driver.screen().contains("≈")));
        // The last recorded check request holds the final addresses; its first entry is the
        // pickup.
        List<Object> checks = driver.server.requests("checkorderparams");
        // The cast fails the test if the pickup was sent as anything but an address-base building.
        SerializedLimeBuildingAddress from = (SerializedLimeBuildingAddress) ((ParamReqCheckOrder) checks.get(checks.size() - 1)).getAddressList().get(0);
        assertEquals(1, from.getIdx());
        assertEquals("подъезд 2", from.getComment());
    }

    @Test
    public void yandexSuggestedHouseIsGeocoded() {
        // The provider is swapped before the search screen opens, so that screen queries Yandex.
        Compose.useProvider(AddressBaseType.YANDEX, new YandexSearchProvider());
        frmRedirect a = Compose.searchScreen(driver, "+79162000022");
        SearchView search = a.findViewById(R.id.edtSearch);
        ListView list = a.findViewById(R.id.address_list);
        search.setQuery("Арбат 25", false);
        assertTrue(driver.screen(), driver.runUntil(3000, () -> Compose.pick(list, "25")));
        assertTrue(driver.screen(), driver.runUntil(3000, () -> Compose.tap(a.findViewById(R.id.llComments), "подъезд 2")));

        assertTrue(driver.screen(), driver.runUntil(3000, () -> driver.screen().contains("frmFromMap")
                && ((TextView) a.findViewById(R.id.tvFirstLine)).getText().toString().contains("Арбат")));
        driver.click(R.id.btnOK);
        // The display joins street, house and comment with commas, as shown here.
        assertTrue(driver.screen(), driver.runUntil(3000, () -> driver.screen().contains("frmMain")
                && driver.screen().contains("Арбат, 25, подъезд 2") && driver.screen().contains("≈")));
        List<Object> checks = driver.server.requests("checkorderparams");
        // The cast proves the pickup went to the server as a Yandex geocoded address, not an
        // address-base one.
        SerializedYandexAddress from = (SerializedYandexAddress) ((ParamReqCheckOrder) checks.get(checks.size() - 1)).getAddressList().get(0);
        assertEquals("25", from.getBuilding());
        assertEquals("подъезд 2", from.getComment());
    }
}
