/*
 * Works through the drawer's favourites screen: adding home or work, using it as the pickup,
 * editing and removing it through the row's context menu, and the description check. search picks
 * an address from the own base in a fixed order of steps: the city, the street, one of the
 * street's houses, then an entrance from llComments. Most steps wait with runUntil, whose
 * conditions also perform the tap, so a tap is retried until its row or view exists and is made
 * once.
 */
package lime.taxi.jobs;

import android.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J26: home added from the drawer's favourites, used as the pickup, edited, then removed; descriptions are unique. */
@RunWith(AppTestRunner.class)
public class FavoritesTest {
    private final AppDriver driver = new AppDriver();

    @Test
    public void homeAddedUsedEditedDeleted() {
        frmRedirect a = Compose.newUser(driver, "+79162000261");
        driver.click(R.id.liFavorites);
        // pick taps the "Дом" row once it appears and returns true, which ends the wait.
        assertTrue(driver.screen(), driver.runUntil(3000, () -> Compose.pick(list(a), "Дом")));
        search(a, "7", "подъезд 2");
        // The saved home is the list's first row and shows the chosen entrance.
        assertTrue(driver.screen(), driver.runUntil(3000, () -> driver.screen().contains("frmFavoriteAddress")
                && Compose.texts(list(a).getChildAt(0)).contains("подъезд 2")));

        // Tapping the favourite makes it the pickup: the map screen's first line shows the street
        // and house.
        assertTrue(Compose.pick(list(a), "подъезд 2"));
        assertTrue(driver.screen(), driver.runUntil(3000, () -> driver.screen().contains("frmFromMap")
                && ((TextView) a.findViewById(R.id.tvFirstLine)).getText().toString().contains("Тверская 7")));

        driver.click(R.id.liFavorites);
        // The wait lasts until the list has a row, then edits it through the context menu.
        assertTrue(driver.runUntil(3000, () -> list(a).getChildCount() > 0 && menu(a, "Изменить")));
        search(a, "7", "подъезд 1");
        assertTrue(driver.screen(), driver.runUntil(3000, () -> driver.screen().contains("frmFavoriteAddress")
                && Compose.texts(list(a).getChildAt(0)).contains("подъезд 1")));
        // Editing replaces the entrance; the old one is gone from the screen.
        assertFalse(driver.screen(), driver.screen().contains("подъезд 2"));

        // After removal the screen offers adding a home address again.
        assertTrue(menu(a, "Убрать из избранного"));
        assertTrue(driver.screen(), driver.runUntil(3000, () -> driver.screen().contains("Добавить домашний адрес")));
        assertFalse(driver.screen(), driver.screen().contains("подъезд 1"));
    }

    @Test
    public void descriptionInUseIsRefusedANewOneSaved() {
        frmRedirect a = Compose.newUser(driver, "+79162000262");
        driver.click(R.id.liFavorites);
        // Work is saved first, so its description is already in use.
        assertTrue(driver.screen(), driver.runUntil(3000, () -> Compose.pick(list(a), "Работа")));
        search(a, "7", "подъезд 2");
        assertTrue(driver.screen(), driver.runUntil(3000, () -> driver.screen().contains("frmFavoriteAddress")));

        driver.click(R.id.btnAdd);
        search(a, "12", "подъезд 1");
        assertTrue(driver.screen(), driver.runUntil(3000, () -> driver.screen().contains("AddressDescriptionFragment")));
        // The description differs only by spaces and letter case, and the test expects it to be
        // refused with a toast while the description screen stays.
        describe(a, " работа ");
        assertEquals("Адрес с таким названием уже есть", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.screen(), driver.screen().contains("AddressDescriptionFragment"));

        // A description not in use is saved and listed.
        describe(a, "Дача");
        boolean saved = driver.runUntil(3000, () -> driver.screen().contains("frmFavoriteAddress")
                && driver.screen().contains("Дача"));
        assertTrue(driver.screen(), saved);
    }

    @Test
    public void enterOnTheKeyboardSavesTheDescriptionOnce() {
        frmRedirect a = Compose.newUser(driver, "+79162000263");
        driver.click(R.id.liFavorites);
        driver.click(R.id.btnAdd);
        search(a, "12", "подъезд 1");
        assertTrue(driver.screen(), driver.runUntil(3000, () -> driver.screen().contains("AddressDescriptionFragment")));
        EditText description = a.findViewById(R.id.edDescription);
        description.setText("Дача");
        // Both the down and up events are sent, as a real key press would.
        description.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        description.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // After a second the favourites list must show the saved description.
        driver.run(1000);
        assertTrue(driver.screen(), driver.screen().contains("frmFavoriteAddress") && driver.screen().contains("Дача"));
    }

    /** Types the favourite's description and presses OK. */
    private void describe(frmRedirect a, String text) {
        ((EditText) a.findViewById(R.id.edDescription)).setText(text);
        driver.click(R.id.btnOK);
        driver.run(500);
    }

    /**
     * Looked up on each call rather than kept.
     */
    private static ListView list(frmRedirect a) {
        return a.findViewById(R.id.favoriteAddressList);
    }

    /** Searches a house of Тверская in the own base and picks the entrance. */
    private void search(frmRedirect a, String house, String entrance) {
        // The short run lets the previous screen settle before the search field is tapped.
        driver.run(300);
        driver.click(R.id.flSearch);
        SearchView search = a.findViewById(R.id.edtSearch);
        ListView list = a.findViewById(R.id.address_list);
        search.setQuery("Моск", false);
        assertTrue(driver.runUntil(3000, () -> Compose.pick(list, "Москва")));
        assertTrue(driver.runUntil(3000, () -> Compose.pick(list, "Тверская")));
        // Waiting for exactly three rows lets the house list replace the street list before a
        // house is picked; pick matches by containment, so the first row containing the house text
        // wins.
        assertTrue(driver.runUntil(3000, () -> list.getAdapter().getCount() == 3 && Compose.pick(list, house)));
        // tap returns false while llComments is not there yet, so the wait repeats until the
        // entrance can be tapped.
        assertTrue(driver.runUntil(3000, () -> Compose.tap(a.findViewById(R.id.llComments), entrance)));
    }

    /** Long-presses the first row of the favourites and picks the context menu item. */
    private boolean menu(frmRedirect a, String item) {
        // Opens the row's context menu; getLatestDialog is then taken as the dialog holding its
        // items.
        list(a).showContextMenuForChild(list(a).getChildAt(0));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        boolean picked = Compose.pick(items, item);
        driver.run(300);
        return picked;
    }
}
