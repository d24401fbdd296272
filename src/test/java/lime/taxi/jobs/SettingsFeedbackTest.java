/*
 * Checks two drawer entries after a new user registers: the preferences screen and the feedback
 * mail. Each test builds its own driver. It dismisses the promo-code offer only if that offer
 * appears within 8 s.
 */
package lime.taxi.jobs;

import android.content.Intent;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.key.lib.ngui.frmRegister;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J27 settings and J29 the feedback mail, both from the drawer. */
@RunWith(AppTestRunner.class)
public class SettingsFeedbackTest {

    @Test
    public void settingsShowThePhoneAndDistrictAndChangingThePhoneRegistersAgain() {
        AppDriver d = new AppDriver();
        d.registerNewUser("+79166000021");
        // runUntil's result decides whether the promo-code screen came up and needs cancelling.
        if (d.runUntil(8000, () -> d.current() instanceof frmInputPromoCode))
            d.click(R.id.btnCancel);
        d.click(R.id.liPreferences);
        d.run(500);
        String screen = d.screen();
        Settings settings = OrderManager.getInstance().getSettings();
        // The stored phone is shown grouped with spaces and a hyphen, next to the district name
        // and the client version string.
        assertTrue(screen, screen.contains("PrefsFragment") && screen.contains("+7 916 600-00-21")
                && screen.contains("Центральный") && screen.contains("Android/1.0"));

        // Choosing the phone entry drops the current user: the user info becomes the NullUserInfo
        // instance, compared by reference, and registration opens again.
        d.click(R.id.liPrefPhone);
        assertTrue(d.screen(), d.runUntil(5000, () -> d.current() instanceof frmRegister));
        assertTrue(settings.getUserInfo() == Settings.NullUserInfo);
    }

    @Test
    public void feedbackOpensTheMailAppWithTheFilledTemplate() {
        AppDriver d = new AppDriver();
        d.registerNewUser("+79166000022");
        if (d.runUntil(8000, () -> d.current() instanceof frmInputPromoCode))
            d.click(R.id.btnCancel);
        d.click(R.id.liFeedback);
        // The feedback entry starts a chooser, and the mail intent is its EXTRA_INTENT.
        Intent mail = d.external.get(d.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("feedback@taxi.localhost", mail.getData().getSchemeSpecificPart());
        assertEquals(d.current().getString(R.string.feedback_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body template is filled with the user's phone, the device build fingerprint and the
        // client version.
        assertTrue(body, body.contains("+79166000022") && body.contains(Build.FINGERPRINT)
                && body.contains("Android/1.0"));
    }
}
