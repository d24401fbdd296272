/*
 * Shows an error text, given directly or as a string resource, in an alert dialog.
 */
package lime.taxi.key.lib.ngui.feedback;

import android.app.AlertDialog;
import android.content.Context;

import lime.taxi.key.id106.R;

/**
 * Modal error message with an OK button.
 */
public class ErrorDialogs {

    public static void showError(Context context, String message) {
        // A null listener on the OK button still closes the dialog when it is pressed.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.app_ok, null)
                .show();
    }

    public static void showErrorResource(Context context, int resId) {
        // The resource is resolved with the given context before it is shown.
        showError(context, context.getString(resId));
    }
}
