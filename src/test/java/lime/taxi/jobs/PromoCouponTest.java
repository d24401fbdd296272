/*
 * Exercises the bonus entries of the side drawer: promo codes, the invite text, the coupon list
 * and paying an order with bonuses. Tests start from Compose.newUser, OrderForm.open or the
 * launcher and reach each screen through drawer clicks. submit types a code, presses OK and
 * returns the message of the dialog that follows. The server's request log is read to see what the
 * app actually sent.
 */
package lime.taxi.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.FirstRunActivity;
import lime.taxi.key.lib.ngui.frmDistrict;
import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.key.lib.ngui.frmRegister;
import lime.taxi.key.lib.ngui.frmTop;
import lime.taxi.key.lib.ngui.frmInviteFriends;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 promo codes, J22 inviting friends: from the drawer of the composing screen. */
@RunWith(AppTestRunner.class)
public class PromoCouponTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own driver.
     */
    private final AppDriver d = new AppDriver();

    /**
     * Gives the app 1.5 s of run time after OK and then returns Compose.dialogMessage(). A code
     * that never reaches the server leaves its error to be read from the screen instead.
     */
    private String submit(String code) {
        ((EditText) d.current().findViewById(R.id.edPromoCode)).setText(code);
        d.click(R.id.btnOK);
        d.run(1500);
        return Compose.dialogMessage();
    }

    @Test
    public void knownPromoCodesAreAcceptedOthersRefused() {
        Compose.newUser(d, "+79163000201");
        d.click(R.id.liBonusRegisterPromocode);
        assertTrue(d.current() instanceof frmInputPromoCode);
        int sent = d.server.requests("registerasfriend").size();
        // A blank code is refused by the app itself. The error shows on the screen and no
        // registerasfriend request is sent, so the count stays at sent.
        submit("  ");
        assertTrue(d.screen().contains("Неверный промокод"));
        assertEquals(sent, d.server.requests("registerasfriend").size());
        // From here on each code reaches the server: nope42 goes at index sent, bonus100 right
        // after it at sent + 1.
        assertEquals("Промокод не найден", submit("nope42"));
        assertEquals("Начислено 100 бонусов", submit("bonus100"));
        // The code typed in lower case reaches the server upper-cased.
        assertEquals("BONUS100", ((ParamReqRegisterAsFriend) d.server.requests("registerasfriend").get(sent + 1)).getPromoCode());
        // The 100 bonuses are read from the client info of the saved config, which shows the
        // accepted code updated it.
        assertEquals(100.0, OrderManager.getInstance().getSettings().getCurrentConfig().getClientInfo().getBonusSum(), 0.001);
        ShadowAlertDialog.reset();
        assertEquals("Добавлен купон на 150 ₽", submit("COUPON150"));
    }

    @Test
    public void inviteTextWithTheClientsCodeGoesToTheShareSheet() {
        Compose.newUser(d, "+79163000202");
        // The client's own inviter code comes from the saved config. It must appear on the invite
        // screen and twice in the shared text.
        String code = OrderManager.getInstance().getSettings().getCurrentConfig().getClientInfo().getRefInviterCode();
        d.click(R.id.liBonusInviteFriends);
        assertTrue(d.current() instanceof frmInviteFriends);
        assertTrue(d.screen().contains(code));
        d.click(R.id.btnInvite);
        // The invite button starts a chooser. The last intent the driver recorded carries the real
        // send intent as its EXTRA_INTENT.
        Intent chooser = d.external.get(d.external.size() - 1);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Бонусы на такси", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Мой код " + code + " даёт 100 бонусов на поездку. Введите " + code + " в приложении такси.",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void couponsListTheirExpiryAndTheChosenOneGoesOnTheOrder() {
        Compose.newUser(d, "+79163000203");
        addCoupon150();
        d.click(R.id.liCoupons);
        d.run(500);
        assertTrue(d.screen(), d.screen().contains("истекает через 2 дн."));
        // Tapping the row whose text holds the expiry wording chooses that coupon, and the draft
        // order then carries its id.
        assertTrue(Compose.tap((ViewGroup) d.current().findViewById(R.id.llCoupons), "истекает"));
        d.run(500);
        assertNotNull(OrderForm.order().getCouponId());
        // A chosen coupon is marked by its visible chevron. The texts of all marked rows are
        // joined, and the chosen coupon's text must be among them.
        ViewGroup coupons = d.current().findViewById(R.id.llCoupons);
        StringBuilder ticked = new StringBuilder();
        for (int i = 0; i < coupons.getChildCount(); i++)
            if (coupons.getChildAt(i).findViewById(R.id.ivChevron).getVisibility() == View.VISIBLE)
                ticked.append(Compose.texts(coupons.getChildAt(i)));
        assertTrue(ticked.toString(), ticked.toString().contains("истекает"));
    }

    /** The user enters COUPON150 from the drawer, confirms its message and goes back. */
    private void addCoupon150() {
        // Opens the promo-code screen from the drawer. After OK on the coupon message, the home
        // item returns to the screen the caller was on.
        d.click(R.id.liBonusRegisterPromocode);
        assertEquals("Добавлен купон на 150 ₽", submit("COUPON150"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.run(500);
        shadowOf(d.current()).clickMenuItem(android.R.id.home);
    }

    /** Coupons listed, none chosen, and an estimate without bonus info: the order goes on without the coupon prompt. */
    @Test
    public void orderGoesOnWhenTheEstimateHasNoBonusInfo() {
        OrderForm.open(d, "+79163000205");
        addCoupon150();
        // Waits until an estimate exists and no estimate update is still running, so a later
        // answer cannot overwrite the bonus info cleared next.
        d.runUntil(5000, () -> OrderForm.order().getEstimCostInfo() != null && !OrderForm.order().isEstimCostListUpdateInProggress());
        OrderForm.order().getEstimCostInfo().setBonusInfo(null);
        d.click(R.id.btnCreateOrder);
        // Reaching the nearest-cars view shows that the order went ahead instead of stopping at a
        // coupon prompt.
        assertTrue(d.screen(), d.runUntil(3000, () -> d.screen().contains("NearestAutosFragment")));
    }

    @Test
    public void bonusesPayForTheOrderWhereCouponsAreOff() {
        // Starts from the launcher instead of Compose.newUser so that BONUS100 can be entered on
        // the promo screen shown right after registration.
        d.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), frmTop.class));
        d.runUntil(5000, () -> d.current() instanceof FirstRunActivity);
        d.click(R.id.btnOK);
        d.runUntil(5000, () -> d.current() instanceof frmDistrict
                && ((RadioGroup) d.current().findViewById(R.id.rgDistrict)).getChildCount() > 1);
        ((RadioButton) ((RadioGroup) d.current().findViewById(R.id.rgDistrict)).getChildAt(1)).setChecked(true);
        d.click(R.id.btnOK);
        d.runUntil(5000, () -> d.current() instanceof frmRegister);
        d.register("+79163000204");
        d.runUntil(8000, () -> d.current() instanceof frmInputPromoCode);
        assertEquals("Начислено 100 бонусов", submit("BONUS100"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.run(500);
        OrderForm.setPoint(d, 1, 55.8970, 37.4297, "Химки");
        shadowOf(d.current()).clickMenuItem(android.R.id.home);
        assertTrue(d.screen(), d.screen().contains("Бонусы: 100") && !d.screen().contains("Купоны"));
        ShadowAlertDialog.reset();
        // Turning on the bonus switch in the bonus account dialog and confirming it makes the app
        // check the order again with bonustrip set.
        d.click(R.id.liBonusAccount);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CompoundButton) dialog.findViewById(R.id.swUseBonus)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // runUntil's result is not asserted here, so the assertion after it is what fails if no
        // such request arrives.
        d.runUntil(5000, () -> ((ParamReqCheckOrder) last("checkorderparams")).getBonustrip());
        assertTrue(((ParamReqCheckOrder) last("checkorderparams")).getBonustrip());
    }

    /**
     * Returns the newest request logged for method. It throws when none was logged, since index -1
     * is then read.
     */
    private Object last(String method) {
        return d.server.requests(method).get(d.server.requests(method).size() - 1);
    }
}
