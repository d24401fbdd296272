// Stands in for the AppCompat activity, android.support.v7.app.AppCompatActivity: the framework action
// bar and action modes do the work.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ActionMode;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null && getActionBar() != null) {
            supportActionBar = new ActionBar(getActionBar());
        }
        return supportActionBar;
    }

    /** Starts an action mode; returns it, or null when the window starts none. */
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        ActionMode mode = new ActionMode();
        return startActionMode(mode.wrap(callback)) != null ? mode : null;
    }
}
