package lime.taxi.key.lib.ngui;

import android.support.v4.app.FragmentManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.key.id106.R;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host activity: its drawer, and the screens it switches under the "top" entry of its back stack. */
@RunWith(AppTestRunner.class)
public class frmRedirectTest {

    @Test
    public void drawerAndScreenSwitching() {
        AppDriver driver = new AppDriver();
        driver.registerNewUser("+79167700010");
        // A new user lands on the promo code screen first; cancel skips it.
        driver.runUntil(8000, () -> driver.current() instanceof frmInputPromoCode);
        driver.click(R.id.btnCancel);
        // the redirect's FLAG_ACTIVITY_CLEAR_TOP closes what was above it (AppDriver does not yet)
        while (!(driver.current() instanceof frmRedirect)) {
            driver.current().finish();
            // Lets the finish take effect before the loop checks the current activity again.
            driver.run(50);
        }
        frmRedirect activity = (frmRedirect) driver.current();
        FragmentManager fm = activity.getSupportFragmentManager();
        View drawerItem = activity.findViewById(R.id.liPreferences);
        // The map is the only entry, named "top"; the screens tested below push above it.
        assertEquals("top", fm.getBackStackEntryAt(0).getName());
        assertEquals(1, fm.getBackStackEntryCount());
        assertTrue(fm.findFragmentById(R.id.fragment_content) instanceof frmFromMap);

        // the action bar's home button opens and closes the drawer
        assertFalse(drawerItem.isShown());
        // Each home click toggles the drawer while only "top" is on the stack.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(drawerItem.isShown());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(drawerItem.isShown());

        // a drawer item closes the drawer and pushes its screen; home then goes back instead of opening the drawer
        shadowOf(activity).clickMenuItem(android.R.id.home);
        driver.click(R.id.liPreferences);
        assertFalse(drawerItem.isShown());
        // Preferences is pushed as a second entry above "top".
        assertEquals(2, fm.getBackStackEntryCount());
        assertTrue(fm.findFragmentById(R.id.fragment_content) instanceof PrefsFragment);
        assertEquals(activity.getString(R.string.frmprefs_title), activity.getActionBar().getTitle());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The pop happens after the click, so the looper runs before the stack is checked.
        driver.run(100);
        assertFalse(drawerItem.isShown());
        assertEquals(1, fm.getBackStackEntryCount());
        assertTrue(fm.findFragmentById(R.id.fragment_content) instanceof frmFromMap);

        // the order form goes above "top"; back returns to the map
        activity.showMainFragment();
        // The fragment transaction commits only after the looper runs.
        driver.run(300);
        assertEquals("frmMain", fm.getBackStackEntryAt(1).getName());
        assertTrue(fm.findFragmentById(R.id.fragment_content) instanceof frmMain);
        // Back pops only "frmMain", leaving the single "top" entry.
        activity.onBackPressed();
        driver.run(300);
        assertEquals(1, fm.getBackStackEntryCount());
        assertTrue(fm.findFragmentById(R.id.fragment_content) instanceof frmFromMap);
    }
}
