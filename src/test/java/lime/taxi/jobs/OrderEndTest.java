/*
 * Takes a new user's order to its end against the fake server. The order helper registers the
 * user, dismisses the promo code screen, sets a pickup and submits the composing order on the
 * app's executor. It leaves the driver and the state manager in fields for the tests. Each test
 * then moves the order on the server and waits for the app's state through Compose.awaitState.
 * Cancellation by the user and by the dispatcher, rating after a finished trip, the inactivity
 * exit while an order runs, and the promo pop-ups are each checked on screens, server records and
 * toasts.
 */
package lime.taxi.jobs;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RatingBar;

import org.robolectric.shadows.ShadowInstrumentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.background.ComposeOrderTask;
import lime.taxi.key.lib.service.state.StateManager;
import lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J17 cancel (user, server) and J18 end of trip with rating, from an order a new user placed. */
@RunWith(AppTestRunner.class)
public class OrderEndTest {
    private AppDriver d;
    private StateManager sm;
    private boolean promoShown;

    /** Registers, dismisses the first promo, orders any car from Tverskaya 7; returns the refid once searching. */
    private String order(String phone) {
        d = new AppDriver();
        d.registerNewUser(phone);
        // Records whether the promo code screen appeared within 8 s. The cancel click that follows
        // runs either way, and promoPopups asserts the flag.
        promoShown = d.runUntil(8000, () -> d.current() instanceof frmInputPromoCode);
        d.click(R.id.btnCancel);
        d.run(300);
        assertTrue(d.screen(), d.current() instanceof frmRedirect);
        sm = OrderManager.getInstance().getOrderState();
        ComposingOrderData o = sm.composingState.getComposingOrder();
        o.setAddressFrom(new CustomAddress(55.7580, 37.6110, "Тверская, 7", 10));
        // Waits up to 10 s for a cost estimate for the pickup before submitting.
        d.runUntil(10000, () -> o.getEstimCostInfo() != null);
        // Submits the order directly through a ComposeOrderTask on the app's executor, without
        // pressing the order button.
        OrderManager.getInstance().getExecutor().execute(new ComposeOrderTask(o));
        Compose.awaitState(d, sm.searchingState);
        return o.getRefid();
    }

    /** The user comes back to the app: frmRedirect checks the order at once; waits for the state. */
    @Test
    public void userCancelsWithConfirmation() {
        String refid = order("+79165551001");
        assertTrue(d.screen(), d.screen().contains("SearchingFragment"));
        org.robolectric.Shadows.shadowOf(d.current()).clickMenuItem(R.id.menu_ordercancel);
        d.run(200);
        Compose.clickDialog(DialogInterface.BUTTON_POSITIVE);
        Compose.awaitState(d, sm.composingState);
        // After the user confirms the cancel, the server holds the order in state code 7 with the
        // client cancel reason.
        assertEquals(7, d.server.order(refid).getState());
        assertEquals("Заказ отменён клиентом", d.server.order(refid).getCancel_reason());
        assertEquals("Заказ отменён", ShadowToast.getTextOfLatestToast());
        assertTrue(d.screen(), d.screen().contains("frmFromMap"));
    }

    @Test
    public void serverCancelShowsReason() {
        String refid = order("+79165551002");
        d.server.assignCar(refid);
        d.server.cancel(refid);
        // The app is awaited in startedState, where the cancel screen shows the dispatcher's
        // reason, and no saved order is left to restore.
        Compose.awaitState(d, sm.startedState);
        assertNull("a cancelled order is not restored", OrderManager.getInstance().getSettings().readLastSavedOrderData());
        assertTrue(d.screen(), d.screen().contains("CancelOrderFragment") && d.screen().contains("Заказ отменён диспетчером"));
        d.click(R.id.btnOK);
        d.run(500);
        assertEquals(sm.composingState, sm.getCurrentState());
        assertTrue(d.screen(), d.screen().contains("frmFromMap"));
    }

    @Test
    public void tripEndRatingAndComment() {
        String refid = order("+79165551003");
        d.server.assignCar(refid);
        d.server.arrived(refid);
        d.server.onTheWay(refid);
        d.server.finish(refid, 320);
        // After the server finishes the trip at 320, the app is awaited in assignedState. There
        // the trip check screen shows that sum.
        Compose.awaitState(d, sm.assignedState);
        assertNull("a finished order is not restored", OrderManager.getInstance().getSettings().readLastSavedOrderData());
        String screen = d.screen();
        assertTrue(screen, screen.contains("frmCheckTrip") && screen.contains("Поездка завершена") && screen.contains("320"));
        ((RatingBar) d.current().findViewById(R.id.rbVoditel)).setRating(4);
        ((EditText) d.current().findViewById(R.id.edCommentTrip)).setText("Чисто, вежливо");
        d.click(R.id.btnOK);
        d.run(500);
        // The rating of 4 set on the bar reaches the server keyed by the order's refid. The last
        // rateauto request carries the typed comment.
        assertEquals(Integer.valueOf(4), d.server.ratings().get(refid));
        ParamReqRateAuto req = (ParamReqRateAuto) d.server.requests("rateauto").get(d.server.requests("rateauto").size() - 1);
        assertEquals("Чисто, вежливо", req.getCommentTrip());
        assertEquals("Спасибо за оценку!", ShadowToast.getTextOfLatestToast());
        assertEquals(sm.composingState, sm.getCurrentState());
    }

    /** The 2 h inactivity exit waits while an order runs on the server (ExitTest: it exits without one). */
    @Test
    public void inactivityExitPostponedWhileOrderRuns() {
        order("+79165551004");
        ShadowInstrumentation.getInstrumentation().callActivityOnStop(d.current());
        assertTrue(!lime.taxi.key.lib.ngui.ClientApplication.getInstance().isInForeground());
        // Idles the main looper for two hours plus one minute, past the inactivity limit, with the
        // activity stopped. Because the order is still searching, both the state and the activity
        // must survive.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2 * 60 * 60 * 1000 + 60000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(sm.searchingState, sm.getCurrentState());
        assertTrue(!d.current().isFinishing());
    }

    /** J34: the promo code screen opens on the composing screen at once; the invite screen a day later, while searching. */
    @Test
    public void promoPopups() {
        order("+79165551005");
        assertTrue(promoShown);
        assertTrue(d.screen(), d.screen().contains("SearchingFragment"));
        // Seven seconds on the searching screen return to frmRedirect with no pop-up, since the
        // invite screen waits a day after the last promo show.
        d.run(7000);
        assertTrue(d.screen(), d.current() instanceof frmRedirect);
        // a day passes (the app reads the wall clock, which the test can't move): the last show is dated a day back
        lime.taxi.key.lib.dao.Settings.PromoSettings ps = OrderManager.getInstance().getSettings().getPromoSettings();
        // Backdates the last show by a day plus a minute, which is 86,460,000 ms. It is saved so
        // that the resume after the pause reads it.
        ps.formShowLastDate -= 24 * 60 * 60 * 1000 + 60000;
        OrderManager.getInstance().getSettings().savePromoSettings();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(d.current());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(d.current());
        assertTrue(d.screen(), d.runUntil(7000, () -> d.current() instanceof lime.taxi.key.lib.ngui.frmInviteFriends));
        assertTrue(d.screen(), d.screen().contains("LT"));
    }
}
