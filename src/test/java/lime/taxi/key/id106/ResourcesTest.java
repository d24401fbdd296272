/*
 * Checks the app's resources under Robolectric: every layout in R.layout must inflate, and
 * formatted strings must take the arguments the code passes. Layout failures are gathered across
 * all layouts and reported in one message, so one broken layout does not hide the others.
 */
package lime.taxi.key.id106;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(AppTestRunner.class)
public class ResourcesTest {

    /** Every layout inflates in an activity of the app's theme: its view classes and attributes exist (merge layouts need a parent). */
    @Test
    public void everyLayoutInflates() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup so that theme attributes used by the layouts resolve
        // during inflation.
        controller.get().setTheme(R.style.AppTheme);
        Activity activity = controller.setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        StringBuilder failed = new StringBuilder();
        // Each public field of R.layout holds a layout id, read with getInt(null) because the
        // fields are static.
        for (Field f : R.layout.class.getFields()) {
            try {
                // Inflating into a throwaway FrameLayout with attach set to true gives merge
                // layouts the parent they require.
                inflater.inflate(f.getInt(null), new FrameLayout(activity), true);
            } catch (RuntimeException e) {
                // Only runtime exceptions are caught. Each one adds the layout name and the
                // exception to the combined failure message.
                failed.append(f.getName()).append(": ").append(e).append('\n');
            }
        }
        if (failed.length() > 0) {
            fail(failed.toString());
        }
    }

    /** Each string the code fills with arguments takes them as the callers pass them (types as in the code). */
    @Test
    public void stringsWithArgumentsFormat() {
        Resources res = Robolectric.buildActivity(Activity.class).get().getResources();
        // Each row is a string id followed by the arguments the code passes for it. Integer
        // arguments stay ints so that integer format specifiers still match.
        Object[][] calls = {
                {R.string.autoconfirm_driver_tmpl, "Иван"}, {R.string.bonus_bar_balance, "150"},
                {R.string.bonus_info_title, "150"}, {R.string.choosed_coupon_nominal, "100 руб"},
                {R.string.cost_estimate, "250 руб"}, {R.string.cost_exact, "250 руб"},
                {R.string.coupon_best_before, "31.12.2026"}, {R.string.coupon_expires_through, "3"},
                {R.string.feedback_email_body_template, "+79160000000", "acc-1", "Android/1.0", "fp/model"},
                {R.string.frmchecktrip_addedbonus, "12"}, {R.string.frmchecktrip_bonusbalance, "34"},
                {R.string.frmchecktrip_chargedbonus, "56"}, {R.string.frmchecktrip_couponvalue, "78 руб"},
                {R.string.frmchecktrip_distance, "9,5"}, {R.string.frmchecktrippaymentsuccess_payedsuccess, 4711},
                {R.string.frmfrommap_publicplaces, "ТЦ Мега"}, {R.string.frminvitefriends_promocodecopiedtoclipboard, "CODE1"},
                {R.string.frmmain_cantdogovor, "нет договора"}, {R.string.pay_by_card, "**** 1234"},
                {R.string.state_autoarrived_descr, "белый", "Kia Rio", "А123АА77"},
                {R.string.state_autoarriving_predvar, "12 дек. 2026 г., 22:30"}, {R.string.state_autoarriving_time, 7},
                {R.string.orderinfo_payby_coupon, "100 руб"}, {R.string.menu_bonus_balance, "150"},
                {R.string.waiting_info, 5}, {R.string.suggest_ulicaplace_empty_hint_1, 3},
        };
        for (Object[] call : calls) {
            Object[] args = java.util.Arrays.copyOfRange(call, 1, call.length);
            String text = res.getString((Integer) call[0], args);
            // Every argument must appear as text in the result; for example, the payment success
            // string with 4711 must contain 4711.
            for (Object arg : args) {
                assertTrue(res.getResourceEntryName((Integer) call[0]) + ": " + text, text.contains(String.valueOf(arg)));
            }
        }
        // a car's distance (a double) with one decimal
        assertEquals("1,1 км", res.getString(R.string.autochoose_distance_tmpl, 1.0687913426299602));
        // 2.46 is rounded to one decimal and printed with a comma, giving 2,5.
        assertEquals("Расстояние до вас: 2,5 км", res.getString(R.string.autoconfirm_distance_tmpl, 2.46));
        // The plural form picked for 22 begins with the count itself.
        String ratings = res.getQuantityString(R.plurals.autoinfo_rating_cnt, 22, 22);
        assertTrue(ratings, ratings.startsWith("22 "));
    }
}
