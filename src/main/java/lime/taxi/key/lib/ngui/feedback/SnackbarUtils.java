package lime.taxi.key.lib.ngui.feedback;

import android.view.View;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.util.ErrorLogger;

/**
 * Short messages at the bottom of the current screen, shown as toasts. The view only gives the
 * context; a null view (a fragment without its view) falls back to the application.
 */
public class SnackbarUtils {

    public static void showSnackbar(View view, String text) {
        // A null view falls back to the application context, so this works even before the
        // fragment has a view.
        ToastUtils.showToast(view != null ? view.getContext() : ClientApplication.getInstance(), text);
    }

    public static void showSnackbarResource(View view, int resId) {
        // Text comes from the application resources, not from the view's context.
        showSnackbar(view, ClientApplication.getInstance().getString(resId));
    }

    /**
     * For error texts: they also go to the log.
     */
    public static void showLoggedSnackbar(View view, String text) {
        // Logged first, whatever view is given, null included.
        ErrorLogger.getInstance().warning(text);
        showSnackbar(view, text);
    }

    public static void showLoggedSnackbarResource(View view, int resId) {
        showLoggedSnackbar(view, ClientApplication.getInstance().getString(resId));
    }
}
