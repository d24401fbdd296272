/*
 * Drives a card-paid trip to the payment screen, then checks both ways of leaving that screen.
 * tripToPay registers a fresh user and binds a card through the local bank stub. It puts that card
 * on the draft order and lets the test server assign, run and finish the trip at a cost of 400,
 * waiting until the state manager reaches its payment state. Each test then acts on the payment
 * screen and compares the server's order state with the app's StateManager state.
 */
package lime.taxi.jobs;

import android.content.DialogInterface;
import android.view.ViewGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import localserver.BankServer;
import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.background.ComposeOrderTask;
import lime.taxi.key.lib.service.state.StateManager;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindPay;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19: a finished card-paid trip asks for payment: card with tips (declined, then accepted) or cash. */
@RunWith(AppTestRunner.class)
public class PayTripTest {
    /**
     * Both fields are set by tripToPay and read by the tests afterwards, so each test must call
     * tripToPay first; until then they are null.
     */
    private AppDriver d;
    private StateManager sm;

    /** A new user with a bound card orders by card; the trip ends with cost 400 and the app asks to pay. */
    private String tripToPay(String phone) throws Exception {
        d = new AppDriver();
        d.registerNewUser(phone);
        d.runUntil(8000, () -> d.current() instanceof frmInputPromoCode);
        // Cancelling the promo-code offer that follows registration leads to the redirect screen
        // asserted next.
        d.click(R.id.btnCancel);
        d.run(300);
        assertTrue(d.screen(), d.current() instanceof frmRedirect);
        OrderManager om = OrderManager.getInstance();
        sm = om.getOrderState();
        // The bank stub accepts only for the binding and is switched off again right after. With
        // it off, the first card payment in cardWithTipDeclinedThenAccepted comes back declined.
        BankServer.setAccepting(true);
        // Binding runs on a thread of its own, and join waits for it to end, so the card list read
        // next already holds the new card.
        Thread bind = new Thread(() -> om.registerCardSBRF(om.registerCard(), "4111111111111111", "12", "2030", "123"));
        bind.start();
        bind.join();
        BankServer.setAccepting(false);
        List<CardBindInfo> cards = om.readCardBindList();
        UserInfo ui = om.getSettings().getUserInfo();
        // Saving the user info keeps the bound card as the last one used; the draft order gets the
        // same card below.
        ui.setLastCardUsed(cards.get(0));
        om.getSettings().setAndSaveUserInfo(ui);
        ComposingOrderData o = sm.composingState.getComposingOrder();
        o.setAddressFrom(new CustomAddress(55.7580, 37.6110, "Тверская, 7", 10));
        o.setCard(cards.get(0));
        // The order is placed only after the cost estimate has arrived.
        d.runUntil(10000, () -> o.getEstimCostInfo() != null);
        om.getExecutor().execute(new ComposeOrderTask(o));
        Compose.awaitState(d, sm.searchingState);
        String refid = o.getRefid();
        // The server walks the order through assignment and the trip, then finishes it at 400,
        // which the payment screen must show.
        d.server.assignCar(refid);
        d.server.onTheWay(refid);
        d.server.finish(refid, 400);
        Compose.awaitState(d, sm.paymentState);
        return refid;
    }

    @Test
    public void cardWithTipDeclinedThenAccepted() throws Exception {
        try {
            String refid = tripToPay("+79165552001");
            assertTrue(d.screen(), d.screen().contains("frmCheckTripAskPayment") && d.screen().contains("400"));
            ViewGroup tips = d.current().findViewById(R.id.llTipsList);
            assertEquals(3, tips.getChildCount());
            tips.getChildAt(1).performClick();
            // Earlier card payment requests are counted first so the accepted attempt can be found
            // at index paid + 1. For example, with paid = 0 the declined request sits at 0 and the
            // accepted one at 1.
            int paid = d.server.requests("paybindcard").size();
            d.click(R.id.btnPay);
            // the progress dialog ("Подождите…") stays until the bank's answer reaches the app
            assertTrue(d.runUntil(5000, () -> "Банк отклонил оплату".equals(Compose.dialogMessage())));
            assertEquals(61, d.server.order(refid).getState());
            assertEquals(sm.paymentState, sm.getCurrentState());
            // Dismissing the decline message and turning the bank on lets the same pay button be
            // pressed again while the app is still in the payment state.
            ShadowAlertDialog.getLatestDialog().dismiss();
            BankServer.setAccepting(true);
            d.click(R.id.btnPay);
            d.runUntil(5000, () -> sm.getCurrentState() == sm.finishedState);
            d.run(500);
            assertEquals(63, d.server.order(refid).getState());
            assertEquals(2, ((ParamReqCardBindPay) d.server.requests("paybindcard").get(paid + 1)).getTip());
            assertTrue(d.screen(), d.screen().contains("frmCheckTripPaymentSuccess") && d.screen().contains("оплачен"));
        } finally {
            // Switching the bank off here keeps a failed assertion from leaving an accepting bank
            // to later tests.
            BankServer.setAccepting(false);
        }
    }

    @Test
    public void cash() throws Exception {
        String refid = tripToPay("+79165552002");
        // Cash payment needs a confirmation. Once it is accepted, the app goes back to the
        // assigned state rather than the finished one, and the check-trip screen stays.
        d.click(R.id.btnPayCash);
        Compose.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(d.runUntil(5000, () -> sm.getCurrentState() == sm.assignedState));
        assertEquals(6, d.server.order(refid).getState());
        assertTrue(d.screen(), d.screen().contains("frmCheckTrip"));
    }
}
