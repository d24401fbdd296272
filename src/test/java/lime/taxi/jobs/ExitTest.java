/*
 * Checks the drawer's new-order and exit items and the timed exit after a long stay in the
 * background, through the order state manager's current state. Each test registers a new user on
 * frmRedirect, acts, runs the driver or the main looper, then compares the current state by
 * identity with composingState or restoreState. The background test pauses and stops the activity
 * and advances the looper's clock past the two-hour mark.
 */
package lime.taxi.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.frmFromMap;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.ngui.frmTop;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.state.StateManager;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33: the drawer's new order and exit, and the exit after two hours in the background. */
@RunWith(AppTestRunner.class)
public class ExitTest {
    private final AppDriver driver = new AppDriver();

    /**
     * Looked up on each call rather than kept in a field.
     */
    private static StateManager states() {
        return OrderManager.getInstance().getOrderState();
    }

    @Test
    public void newOrderFromTheDrawerStartsComposingAfresh() {
        frmRedirect main = (frmRedirect) driver.registerNewUser("+79161230331");
        assertNotNull(main);
        // The draft is kept to prove that confirming replaces it with a new object.
        ComposingOrderData draft = states().composingState.getComposingOrder();
        main.findViewById(R.id.liNewOrder).performClick();
        driver.run(100);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // A confirmation dialog must ask before the entered data is dropped.
        assertEquals("Введённые данные заказа будут сброшены. Начать новый заказ?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.run(500);
        assertSame(states().composingState, states().getCurrentState());
        assertNotSame(draft, states().composingState.getComposingOrder());
        // The same frmRedirect stays shown and is not finishing.
        assertTrue(driver.current() == main && !main.isFinishing());
    }

    @Test
    public void exitFromTheDrawerClosesTheAppAndTheNextStartRestores() {
        frmRedirect main = (frmRedirect) driver.registerNewUser("+79161230332");
        assertNotNull(main);
        main.findViewById(R.id.liExit).performClick();
        driver.run(500);
        // Exit puts the state manager into restoreState and finishes the activity.
        assertSame(states().restoreState, states().getCurrentState());
        assertTrue(main.isFinishing());

        // a start left at once by back opens nothing later
        driver.launch(new Intent(RuntimeEnvironment.getApplication(), frmTop.class)).onBackPressed();
        driver.run(1500);
        assertTrue(driver.screen(), !(driver.current() instanceof frmRedirect));
        assertSame(states().restoreState, states().getCurrentState());

        driver.launch(new Intent(RuntimeEnvironment.getApplication(), frmTop.class));
        // A second start restores into composing on a new frmRedirect instance showing the map
        // fragment.
        assertTrue(driver.runUntil(3000, () -> driver.current() instanceof frmRedirect && driver.current() != main));
        assertSame(states().composingState, states().getCurrentState());
        assertTrue(((frmRedirect) driver.current()).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_content) instanceof frmFromMap);
        driver.run(1000);
    }

    @Test
    public void twoHoursInTheBackgroundExitWhenNoOrderRuns() {
        frmRedirect main = (frmRedirect) driver.registerNewUser("+79161230333");
        assertNotNull(main);
        // Pause then stop, as when the app goes to the background.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnStop(main);
        // 119 minutes are not enough; two more, 121 in all, move to restoreState and finish the
        // activity.
        ShadowLooper.idleMainLooper(119, TimeUnit.MINUTES);
        assertSame(states().composingState, states().getCurrentState());
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertSame(states().restoreState, states().getCurrentState());
        driver.run(100);
        assertTrue(main.isFinishing());
    }
}
