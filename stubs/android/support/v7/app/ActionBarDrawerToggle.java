// Stands in for the AppCompat android.support.v7.app.ActionBarDrawerToggle: the action bar's home
// button opens and closes the DrawerLayout's drawer while the drawer indicator is enabled.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private boolean drawerIndicatorEnabled = true;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        this.drawerLayout = drawerLayout;
    }

    /** Brings the indicator in line with the drawer: nothing to draw here. */
    public void syncState() {
    }

    public boolean isDrawerIndicatorEnabled() {
        return drawerIndicatorEnabled;
    }

    public void setDrawerIndicatorEnabled(boolean enabled) {
        drawerIndicatorEnabled = enabled;
    }

    /** Toggles the drawer on the home button; returns whether the item was handled. */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home && drawerIndicatorEnabled) {
            if (drawerLayout.isDrawerOpen()) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer();
            }
            return true;
        }
        return false;
    }

    /**
     * Empty in this stub; the library's toggle moves the indicator to its open position here.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
