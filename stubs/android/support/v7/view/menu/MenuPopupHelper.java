// Stands in for the AppCompat android.support.v7.view.menu.MenuPopupHelper: shows a MenuBuilder's
// items (with their icons) in a framework PopupMenu at the anchor; a click runs the item's listener.
package android.support.v7.view.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class MenuPopupHelper {
    private final Context context;
    private final MenuBuilder menu;
    private final View anchor;
    private int gravity = Gravity.NO_GRAVITY;
    private boolean forceShowIcon;

    public MenuPopupHelper(Context context, MenuBuilder menu, View anchor) {
        this.context = context;
        this.menu = menu;
        this.anchor = anchor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    public void show() {
        PopupMenu popup = new PopupMenu(context, anchor, gravity);
        popup.setForceShowIcon(forceShowIcon);
        for (int i = 0; i < menu.menu.size(); i++) {
            MenuItem item = menu.menu.getItem(i);
            // Only group, id, order, title and icon are copied, so an item the MenuBuilder hides
            // or disables still shows enabled here.
            popup.getMenu().add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle()).setIcon(item.getIcon());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return menu.menu.performIdentifierAction(item.getItemId(), 0);
            }
        });
        popup.show();
    }
}
