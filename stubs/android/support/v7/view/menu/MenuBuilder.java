// Stands in for the AppCompat android.support.v7.view.menu.MenuBuilder: a menu built before it is
// shown (see MenuPopupHelper); the framework PopupMenu's menu holds the items.
package android.support.v7.view.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class MenuBuilder {
    final Menu menu;

    public MenuBuilder(Context context) {
        menu = new PopupMenu(context, new View(context)).getMenu();
    }

    public MenuItem add(CharSequence title) {
        // The id and order are the item's index here; the library's add(title) gives both 0.
        return menu.add(Menu.NONE, menu.size(), menu.size(), title);
    }
}
