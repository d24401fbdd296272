/*
 * Checks that a new user's first steps reach analytics. The static hit list is cleared, a user
 * registers and the promo code screen is awaited. Every recorded hit is then sorted into screen
 * names or event keys made of tracker id, category and action. The expected screens must appear,
 * two activities must not, and each of the two trackers must have received both the registration
 * and the new-order events.
 */
package lime.taxi.jobs;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J35 (and issue 6): screen views and order events of a new user's first steps reach analytics. */
@RunWith(AppTestRunner.class)
public class AnalyticsTest {

    @Test
    public void screensAndOrderEventsAreTracked() {
        // The hit list is static and shared, so earlier tests' hits are dropped first.
        Tracker.HITS.clear();
        AppDriver d = new AppDriver();
        d.registerNewUser("+79166000041");
        d.runUntil(8000, () -> d.current() instanceof frmInputPromoCode);
        List<String> screens = new ArrayList<>(), events = new ArrayList<>();
        for (Map<String, String> hit : Tracker.HITS) {
            // Screen views carry the screen name; every other hit is keyed as tracker, space,
            // category, slash, action.
            if ("screenview".equals(hit.get("&t")))
                screens.add(hit.get("&cd"));
            else
                events.add(hit.get("&tid") + " " + hit.get("&ec") + "/" + hit.get("&ea"));
        }
        assertTrue(screens.toString(), screens.contains("FirstRunActivity") && screens.contains("frmDistrict")
                && screens.contains("frmInputPromoCode") && screens.contains("frmFromMap"));
        // These two screens must not be reported as screen views.
        assertFalse(screens.toString(), screens.contains("frmRedirect") || screens.contains("frmRegister"));
        for (String tracker : new String[]{"local-test-id", "UA-XXXXXXXX-X"})
            assertTrue(events.toString(), events.contains(tracker + " Registration/Registration Success")
                    && events.contains(tracker + " Order/Order New"));
    }
}
