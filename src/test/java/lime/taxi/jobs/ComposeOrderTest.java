/*
 * Drives the order form end to end for a new user each time: OrderForm opens it, the tests change
 * the route, car class, feature, comment and pickup time, then check both the visible cost and the
 * request objects that the driver's server keeps per method name. pickTime replays the popup menu,
 * date dialog and time dialog in the order the form opens them, with a short run after each step
 * so the next dialog is the latest one shown. The last test swaps in the Google provider through
 * Compose.useProvider before the search screen opens.
 */
package lime.taxi.jobs;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.base.GoogleSearchProvider;
import lime.taxi.key.lib.ngui.feedback.AddressBaseType;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.util.DateSerializer;
import lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderCreate;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J9 compose the order in frmMain, J10 create it; the estimate follows the route; the pre-order time limits. */
@RunWith(AppTestRunner.class)
public class ComposeOrderTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own driver.
     */
    private final AppDriver d = new AppDriver();

    /**
     * Non-breaking spaces are turned into plain ones, so the expected costs can be written with
     * ordinary spaces.
     */
    private String cost() {
        return ((TextView) d.current().findViewById(R.id.tvCostVal)).getText().toString().replace('\u00a0', ' ');
    }

    /**
     * The list grows with every checkorderparams request; the tests compare its size before and
     * after a step and read its last element as the newest check.
     */
    private List<Object> checks() {
        return d.server.requests("checkorderparams");
    }

    /** liTime → "Ко времени…" → the date picker → the time picker. */
    private void pickTime(Calendar at) {
        d.click(R.id.liTime);
        ShadowPopupMenu menu = org.robolectric.Shadows.shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // Calls the menu's listener directly with the second item, which is the scheduled-time
        // entry named above; this depends on that item order.
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(1));
        // Each short run lets the next dialog open, so getLatestDialog returns it and not the
        // previous one.
        d.run(300);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as the date picker expects, so the fields pass through
        // unchanged.
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.run(300);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.run(300);
    }

    @Test
    public void composeWithStopsClassFeaturesTimeAndCreate() {
        OrderForm.open(d, "+79163000101");
        assertEquals("≈ 99 руб", cost());

        // the route grows: destination in Химки, the estimate becomes a fixed cost and is asked again
        int before = checks().size();
        // Point 2 is the destination; the newest check must then carry two addresses, and at least
        // one new check must have been sent.
        OrderForm.setPoint(d, 2, 55.8970, 37.4297, "Химки");
        String toKhimki = cost();
        assertNotEquals("≈ 99 руб", toKhimki);
        assertEquals(2, ((ParamReqCheckOrder) checks().get(checks().size() - 1)).getAddressList().size());
        assertTrue(checks().size() > before);
        d.click(R.id.llAddAdress);
        // llAddAdress adds a third point, filled as point 3; the cost must change again while the
        // Химки stop stays on screen.
        OrderForm.setPoint(d, 3, 55.7558, 37.6173, "Москва");
        assertNotEquals(toKhimki, cost());
        assertTrue(d.screen().contains("Химки"));

        // car class
        d.click(R.id.liOption);
        ListView options = (ListView) d.current().findViewById(R.id.lvOptions);
        options.performItemClick(options.getChildAt(1), 1, 0);
        d.run(500);
        assertTrue(d.screen().contains("Комфорт"));

        // a feature
        d.click(R.id.liFeatures);
        ((CheckBox) ((ListView) d.current().findViewById(R.id.lvFeatures)).getChildAt(0)).setChecked(true);
        // Back closes the features list; the checked feature must then show by name on the form.
        d.current().onBackPressed();
        d.run(500);
        assertTrue(d.screen().contains("Детское кресло"));

        ((EditText) d.current().findViewById(R.id.edOrderComment)).setText("У шлагбаума");

        // Tomorrow at 10:30 is always ahead of now, so the form accepts it as a pre-order time.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 30);
        pickTime(tomorrow);
        // Waits for the estimate update to finish, so the last check already includes the chosen
        // end time.
        d.runUntil(5000, () -> !OrderForm.order().isEstimCostListUpdateInProggress());
        assertNotNull(((ParamReqCheckOrder) checks().get(checks().size() - 1)).getEndtime());
        assertTrue(d.screen(), !d.screen().contains("Как можно скорее"));

        // The count before the click is the index the new createorder request will have.
        int created = d.server.requests("createorder").size();
        d.click(R.id.btnCreateOrder);
        d.runUntil(10000, () -> d.screen().contains("SearchingFragment"));
        assertTrue(d.screen(), d.screen().contains("SearchingFragment"));
        ParamReqOrderCreate sent = (ParamReqOrderCreate) d.server.requests("createorder").get(created);
        assertEquals(3, sent.getAddressList().size());
        assertEquals(2, sent.getOptionid());
        assertEquals("У шлагбаума", sent.getComment());
        // Only the first 16 characters of both serialized times are compared, so any difference
        // past that prefix is tolerated.
        assertEquals(DateSerializer.formatDate(tomorrow.getTime()).substring(0, 16), sent.getEndtime().substring(0, 16));
        assertEquals(Boolean.TRUE, sent.getFeatureInfoList().get(0).getValue());
        assertEquals(false, sent.getWithcard());
        // The server's copy of the new order must be in state 1.
        assertEquals(1, d.server.order(sent.getRefid()).getState());
    }

    @Test
    public void preorderTimeMustBeAheadAndWithinTheLimit() {
        // A time 30 minutes in the past is refused with a toast, and the order keeps no end time.
        OrderForm.open(d, "+79163000102");
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -30);
        pickTime(past);
        assertEquals("Время подачи уже прошло", ShadowToast.getTextOfLatestToast());
        assertNull(OrderForm.order().getEndTime());

        // the date picker ends MAX_PREDVAR_DAYS_IN_FUTURE days ahead; its last evening is still accepted
        Calendar last = Calendar.getInstance();
        // The last day the picker offers, at 23:50, must still be accepted.
        last.add(Calendar.DATE, Settings.MAX_PREDVAR_DAYS_IN_FUTURE);
        last.set(Calendar.HOUR_OF_DAY, 23);
        last.set(Calendar.MINUTE, 50);
        pickTime(last);
        assertNotNull(OrderForm.order().getEndTime());
        // A clone keeps last unchanged; beyond lies two days past the last allowed day.
        Calendar beyond = (Calendar) last.clone();
        beyond.add(Calendar.DATE, 2);
        pickTime(beyond);
        // Only the day of month is compared: if the limit were 7 days from the 10th, last is the
        // 17th, beyond the 19th, and the stored end time must still fall on the 17th.
        assertEquals(last.get(Calendar.DATE), dayOf(OrderForm.order().getEndTime()));
    }

    @Test
    public void aStreetWithoutAHouseAsksForTheNumber() {
        // The provider is set before the search screen opens, so that screen searches through it.
        Compose.useProvider(AddressBaseType.GOOGLE, new GoogleSearchProvider());
        frmRedirect a = Compose.searchScreen(d, "+79163000103");
        SearchView search = a.findViewById(R.id.edtSearch);
        // Passing false only changes the query text without submitting it.
        search.setQuery("Мясн", false);
        ListView list = a.findViewById(R.id.address_list);
        d.runUntil(3000, () -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String row = Compose.texts(list.getAdapter().getView(i, null, list));
            // (?s) lets the dot match the newlines that texts puts between row texts; the wanted
            // row names the street and has no digit, that is, no house number.
            if (row.contains("Мясницкая") && !row.matches("(?s).*\\d.*")) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                break;
            }
        }
        // The query must become the street with a trailing comma and space, ready for a house
        // number; the failure message shows the query and the screen.
        assertTrue(search.getQuery() + "\n" + d.screen(), d.runUntil(3000, () -> search.getQuery().toString().endsWith("Мясницкая, ")));
        assertEquals("Уточните запрос", ShadowToast.getTextOfLatestToast());
        assertTrue(d.screen(), d.screen().contains("AddressSearchFragment"));
    }

    /**
     * Returns the day of month in the default time zone, the same zone the test's calendars use.
     */
    private static int dayOf(java.util.Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DATE);
    }
}
