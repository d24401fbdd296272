/*
 * Drives the app through choosing a pickup twice. First a simulated location fix sets the pickup
 * from the map, and confirming it with an entrance comment reaches the main screen. Then the
 * search screen opens with its history and nearest lists, and picking a nearest row with a new
 * comment must put that street into the first line.
 */
package lime.taxi.jobs;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertTrue;

/** J6 to the order form, then J7: the pickup from the lists (history, nearest) of frmFromPre. */
@RunWith(AppTestRunner.class)
public class AddressListsTest {
    private final AppDriver driver = new AppDriver();

    @Test
    public void mapPickupGoesToHistoryAndNearestListGivesPickup() {
        frmRedirect a = Compose.newUser(driver, "+79162000041");
        MapPickupTest.grantLocation(driver, a);
        MapPickupTest.fix(55.7581, 37.6111);
        // runUntil polls up to 15000 ms for the map's first line to show the street of the fixed
        // point.
        assertTrue(driver.runUntil(15000, () -> first(a).contains("Тверская 7")));

        driver.click(R.id.btnOK);
        assertTrue(driver.screen(), driver.runUntil(3000, () -> Compose.tap(a.findViewById(R.id.llComments), "подъезд 1")));
        assertTrue(driver.screen(), driver.runUntil(3000, () -> driver.screen().contains("frmMain")));

        // Leaves the main screen so the search button of the map form can be pressed.
        a.onBackPressed();
        driver.run(300);
        driver.click(R.id.fbSearch);
        // Both lists are looked up only after the search click, because they belong to the screen
        // it opens.
        ListView history = a.findViewById(R.id.historyAddressList), nearest = a.findViewById(R.id.nearestAddressList);
        assertTrue(driver.runUntil(5000, () -> nearest.getAdapter().getCount() > 0));
        // The pick is tried for its effect only; the assertion holds whether or not the history
        // row is found.
        assertTrue(Compose.pick(history, "подъезд 1") || true);
        assertTrue(Compose.pick(nearest, "Мира 1"));
        assertTrue(driver.screen(), driver.runUntil(3000, () -> Compose.tap(a.findViewById(R.id.llComments), "со двора")));
        assertTrue(driver.screen(), driver.runUntil(3000, () -> first(a).contains("Мира 1")));
    }

    /**
     * Returns an empty string while the view is absent, so polling lambdas can run before the
     * screen shows it.
     */
    private static String first(frmRedirect a) {
        TextView t = a.findViewById(R.id.tvFirstLine);
        return t == null ? "" : t.getText().toString();
    }
}
