/*
 * Checks that finished trips land in the drawer's history, where they can be opened and deleted
 * together, and that trips still save after a database upgrade. trip() places an order through
 * ComposeOrderTask and lets the test server finish it. It then prods the app to poll until its
 * state manager is back in the assigned state, and starts a new draft so the next trip can follow.
 * The schema test rewrites the database file in the older layout before the app's helper opens it
 * again.
 */
package lime.taxi.jobs;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ActionMode;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.HistoryTripHeader;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.TripHistoryDBHelper;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.background.ComposeOrderTask;
import lime.taxi.key.lib.service.state.StateManager;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction;
import lime.taxi.taxiclient.webAPIv2.ParamReqTrackData;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J25: finished trips in the drawer's history, a trip's detail, and deleting several at once. */
@RunWith(AppTestRunner.class)
public class TripHistoryTest {

    /** Places an order for the drawn route as the any-car button does; the server ends the trip; back to a new draft. */
    private static String trip(AppDriver d, String from, String to, double cost) {
        // Each call fills the current draft. onNewOrder at the end replaces that draft, so two
        // calls give two separate orders.
        ComposingOrderData o = OrderManager.getInstance().getOrderState().composingState.getComposingOrder();
        o.setAddressFrom(new CustomAddress(55.75, 37.61, from, 1));
        o.setAddressByIdent(new CustomAddress(55.76, 37.64, to, 1), o.getNthIdent(2));
        d.runUntil(10000, () -> o.getEstimCostInfo() != null);
        OrderManager.getInstance().getExecutor().execute(new ComposeOrderTask(o));
        // Waiting until the server knows the refid makes sure the order was sent before the server
        // is told to move it.
        assertTrue(d.screen(), d.runUntil(10000, () -> d.server.order(o.getRefid()) != null));
        d.server.assignCar(o.getRefid());
        d.server.onTheWay(o.getRefid());
        d.server.finish(o.getRefid(), cost);
        StateManager sm = OrderManager.getInstance().getOrderState();
        // At most 20 pause and resume rounds, each waiting up to 1.5 s, so about 30 s in all
        // before the loop gives up.
        for (int i = 0; i < 20 && sm.getCurrentState() != sm.assignedState; i++) { // back in the app: it polls at once
            ShadowInstrumentation.getInstrumentation().callActivityOnPause(d.current());
            ShadowInstrumentation.getInstrumentation().callActivityOnResume(d.current());
            d.runUntil(1500, () -> sm.getCurrentState() == sm.assignedState);
        }
        // The finished refid stays in o and is returned, while the next call works on the fresh
        // draft.
        OrderManager.getInstance().getOrderState().onNewOrder();
        d.run(500);
        return o.getRefid();
    }

    @Test
    public void finishedTripsAreListedShownAndDeleted() throws Exception {
        AppDriver d = new AppDriver();
        d.registerNewUser("+79166000001");
        if (d.runUntil(8000, () -> d.current() instanceof frmInputPromoCode))
            d.click(R.id.btnCancel);
        String first = trip(d, "Арбат 1", "Покровка 2", 300);
        String second = trip(d, "Лубянка 3", "Мясницкая 4", 450);
        List<String> stored = new ArrayList<>();
        for (HistoryTripHeader h : TripHistoryDBHelper.getInstance().getTripHistory())
            stored.add(h.getRefId());
        // Compared as sets, since the order of the stored headers is not what this check is about.
        assertEquals(java.util.Set.of(second, first), new java.util.HashSet<>(stored));

        d.click(R.id.liHistory);
        d.run(1000);
        ListView list = d.current().findViewById(R.id.listTrip);
        assertEquals(2, list.getCount());

        // Row 0 is the later trip: its detail shows 450, and the track request asks for the second
        // refid.
        list.performItemClick(list.getChildAt(0), 0, 0);
        d.run(1000);
        String screen = d.screen();
        assertTrue(screen, screen.contains("frmTripHistoryRec") && screen.contains("450"));
        assertEquals(second, ((ParamReqTrackData) last(d.server.requests("gettrackdata"))).getRefId());

        d.current().onBackPressed();
        d.run(500);
        list = d.current().findViewById(R.id.listTrip);
        // A long click on row 0 starts the multi-select action mode, and a click on row 1 adds
        // that row, so both trips are selected.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The running action mode is taken from the decor view's private mPrimaryActionMode field
        // so that its delete item can be invoked.
        Field f = d.current().getWindow().getDecorView().getClass().getDeclaredField("mPrimaryActionMode");
        f.setAccessible(true);
        ((ActionMode) f.get(d.current().getWindow().getDecorView())).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        d.run(1000);
        List<String> deleted = new ArrayList<>();
        for (Object r : d.server.requests("deletehistorytrip"))
            deleted.add(((ParamReqOrderAction) r).getRefid());
        // Each deleted trip sends a deletehistorytrip request with its refid. With both gone, the
        // list shows its empty text.
        assertTrue(deleted.toString(), deleted.contains(first) && deleted.contains(second));
        assertTrue(d.screen().contains(d.current().getString(R.string.frmtriphistory_empty)));
    }

    /** A phone updated from the app's schema 4 (trips without their address list) still saves its trips. */
    @Test
    public void tripIsSavedAfterAnUpdateFromSchema4() {
        // The helper is closed and the file deleted so that the next open finds only the version-4
        // file written below and has to upgrade it.
        LimeTaxiDBHelper.getInstance().close();
        RuntimeEnvironment.getApplication().deleteDatabase("limetaxiclientdb");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("limetaxiclientdb"), null);
        old.execSQL("create table addresshistory ( createtime double, fromto TEXT, idx integer, type TEXT, lat double, lon double, comment TEXT, selected integer )");
        // The version-4 triphistory table has no addresslist column; a trip saved after the
        // upgrade must fill that column.
        old.execSQL("create table triphistory ( refid TEXT, endtime double, tromtype TEXT, tromidx int, tromcomment TEXT, totype TEXT, toidx int, tocomment TEXT, tripinfo TEXT )");
        old.setVersion(4);
        old.close();
        ComposingOrderData order = new ComposingOrderData();
        // A fresh ComposingOrderData is enough, since only a non-null addresslist in the saved row
        // is checked.
        TripHistoryDBHelper.getInstance().addAddressTripToHistory(order);
        Cursor c = LimeTaxiDBHelper.getInstance().getReadableDatabase()
                .rawQuery("select addresslist from triphistory where refid = ?", new String[] {order.getRefid()});
        assertTrue(c.moveToFirst() && c.getString(0) != null);
        c.close();
    }

    /**
     * Throws on an empty list, since index -1 is then read.
     */
    private static Object last(List<Object> l) {
        return l.get(l.size() - 1);
    }
}
