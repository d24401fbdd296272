// Stands in for the AppCompat android.support.v7.view.ActionMode: hands on to the framework
// android.view.ActionMode it is started with (see android.support.v7.app.AppCompatActivity).
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class ActionMode {
    private android.view.ActionMode mode;

    public interface Callback {
        /** Called when the mode starts: fills its menu. */
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        /** Called when the menu is to be refreshed. */
        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        /** Called when a menu item is clicked. */
        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        /** Called when the mode ends. */
        void onDestroyActionMode(ActionMode mode);
    }

    /** Adapts a callback to the framework's, handing it this mode. */
    public android.view.ActionMode.Callback wrap(final Callback callback) {
        return new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode m, Menu menu) {
                mode = m;
                return callback.onCreateActionMode(ActionMode.this, menu);
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode m, Menu menu) {
                return callback.onPrepareActionMode(ActionMode.this, menu);
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode m, MenuItem item) {
                return callback.onActionItemClicked(ActionMode.this, item);
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode m) {
                callback.onDestroyActionMode(ActionMode.this);
            }
        };
    }

    /** The inflater for the mode's menu. */
    public MenuInflater getMenuInflater() {
        return mode.getMenuInflater();
    }

    /** Ends the mode. */
    public void finish() {
        mode.finish();
    }
}
