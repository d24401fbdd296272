/*
 * Sets the test server to refuse the app's protocol and checks that the update screen appears at
 * launch and also after a user has registered. Each test switches the refusal off in a finally
 * block so that later tests get a normal server.
 */
package lime.taxi.jobs;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import lime.taxi.key.lib.ngui.WrongApiVersionActivity;
import lime.taxi.key.lib.ngui.frmTop;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J4: a server that answers 418 (the app's API is too old) gets the update screen, at start or later. */
@RunWith(AppTestRunner.class)
public class WrongApiTest {
    private final AppDriver driver = new AppDriver();

    @Test
    public void tooOldProtocolShowsTheUpdateScreen() {
        driver.server.setProtocolTooOld(true);
        try {
            driver.launch(new Intent(RuntimeEnvironment.getApplication(), frmTop.class));
            assertTrue(driver.runUntil(5000, () -> driver.current() instanceof WrongApiVersionActivity));
        } finally {
            driver.server.setProtocolTooOld(false);
        }
        // After the refusal, the order state machine is still in its idle state.
        assertTrue(driver.screen(), driver.screen().contains("Эта версия приложения устарела. Установите новую версию."));
        assertSame(OrderManager.getInstance().getOrderState().idleState,
                OrderManager.getInstance().getOrderState().getCurrentState());
    }

    @Test
    public void tooOldProtocolLaterKeepsTheUpdateScreen() {
        Compose.newUser(driver, "+79161230041");
        Intent launcher = new Intent(RuntimeEnvironment.getApplication(), frmTop.class);
        driver.server.setProtocolTooOld(true);
        try {
            driver.launch(launcher); // back from the launcher: the map's config check meets the 418
            assertTrue(driver.runUntil(5000, () -> driver.current() instanceof WrongApiVersionActivity));
            // Refused getconfig calls are counted before and after 3 s of run time. An equal count
            // shows that the update screen stops the app asking for its config again.
            int refused = driver.server.refused("getconfig");
            driver.run(3000);
            assertTrue(driver.screen(), driver.current() instanceof WrongApiVersionActivity);
            assertEquals(refused, driver.server.refused("getconfig"));

            // A second launch from the launcher goes straight back to the update screen.
            driver.launch(launcher);
            assertTrue(driver.runUntil(5000, () -> driver.current() instanceof WrongApiVersionActivity));
        } finally {
            driver.server.setProtocolTooOld(false);
        }
    }
}
