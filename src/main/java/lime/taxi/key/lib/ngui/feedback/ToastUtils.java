/*
 * Shows a long-duration toast; the resource variant first resolves the string through the given
 * context, then delegates to showToast.
 */
package lime.taxi.key.lib.ngui.feedback;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showToastResource(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}
