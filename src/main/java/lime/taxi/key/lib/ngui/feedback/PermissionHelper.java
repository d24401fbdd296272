/*
 * Checks and requests one runtime permission at a time through a single shared instance, created
 * when the class loads.
 */
package lime.taxi.key.lib.ngui.feedback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

/**
 * Runtime permissions. The request goes through the fragment, so its onRequestPermissionsResult
 * gets the answer.
 */
public class PermissionHelper {
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    public boolean isPermissionGranted(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED, such as a denial, gives false.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Fragment fragment, String permission, int requestCode) {
        // The permission is wrapped in a one-element array; requestCode comes back with the answer
        // so the fragment can tell its requests apart.
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }
}
