package lime.taxi.jobs;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.ngui.feedback.AddressBaseType;
import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.state.OrderState;
import lime.taxi.key.lib.service.state.StateManager;
import lime.taxi.testing.AppDriver;

import static org.junit.Assert.assertEquals;

/** Steps shared by the address jobs: a new user on the composing screen, and the address provider of a build. */
public final class Compose {
    /**
     * Holds static steps only; never instantiated.
     */
    private Compose() {
    }

    /** Registers a new user and closes the friend's-code offer shown to him, ending on frmRedirect's map. */
    static frmRedirect newUser(AppDriver d, String phone) {
        d.registerNewUser(phone);
        // The friend's-code offer may not come within 8 s, so it is cancelled only when it is
        // shown.
        d.runUntil(8000, () -> d.current() instanceof frmInputPromoCode);
        if (d.current() instanceof frmInputPromoCode)
            d.click(R.id.btnCancel);
        d.runUntil(3000, () -> d.current() instanceof frmRedirect);
        d.run(500);
        return (frmRedirect) d.current();
    }

    /** A new user's search screen: the map's search button, then the search field (the provider's own screen). */
    static frmRedirect searchScreen(AppDriver d, String phone) {
        frmRedirect a = newUser(d, phone);
        d.click(R.id.fbSearch);
        d.click(R.id.flSearch);
        return a;
    }

    /** Taps the first row of a list whose texts contain the text; false when there is none. */
    static boolean pick(ListView list, String text) {
        // getView with a null convertView builds each row afresh, so rows not laid out on screen
        // are searched too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A match returns true even when performItemClick reports that no listener ran.
            if (texts(row).contains(text))
                return list.performItemClick(row, i, i) || true;
        }
        return false;
    }

    /** Taps the first child of a layout whose texts contain the text; false when there is none. */
    static boolean tap(ViewGroup layout, String text) {
        // A null layout gives false rather than throwing, so callers can poll this inside runUntil
        // before the layout exists.
        for (int i = 0; layout != null && i < layout.getChildCount(); i++)
            if (texts(layout.getChildAt(i)).contains(text))
                return layout.getChildAt(i).performClick() || true;
        return false;
    }

    /**
     * Texts of every TextView in the subtree, depth first, each ending in "\n"; e.g. a row holding
     * "Дом" and "Тверская 7" gives "Дом\nТверская 7\n". A view with no text gives "".
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /**
     * Waits for the order to reach the state, pausing and resuming the screen between tries: frmRedirect asks the
     * server for the order when it resumes, as when the user comes back to the app.
     */
    static void awaitState(AppDriver d, OrderState state) {
        StateManager sm = OrderManager.getInstance().getOrderState();
        // At most 20 rounds of up to 1.5 s each, about 30 s in all; the assertion below then fails
        // if the state was never reached.
        for (int i = 0; i < 20 && sm.getCurrentState() != state; i++) {
            ShadowInstrumentation.getInstrumentation().callActivityOnPause(d.current());
            ShadowInstrumentation.getInstrumentation().callActivityOnResume(d.current());
            d.runUntil(1500, () -> sm.getCurrentState() == state);
        }
        d.run(500);
        assertEquals(state, sm.getCurrentState());
    }

    /** The message of the alert dialog shown last; null when none was shown. */
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is turned into a String; a dialog with no message gives "null", not null.
        return dialog == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }

    /** Presses a button of the dialog shown last. */
    static void clickDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** The provider a build with config_address_base_type = type gets (Settings.initAddressProvider). */
    public static void useProvider(AddressBaseType type, AddressSearchProvider provider) {
        Settings settings = OrderManager.getInstance().getSettings();
        // The type and the provider are both set so that they agree, as in a build with that type.
        settings.addressBaseType = type;
        try {
            Field f = Settings.class.getDeclaredField("addressProvider");
            f.setAccessible(true);
            f.set(settings, provider);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test as an assertion.
            throw new AssertionError(e);
        }
    }
}
