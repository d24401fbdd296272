package lime.taxi.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;

import android.app.AlertDialog;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.messaging.RemoteMessage;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.TripProgressFragment;
import lime.taxi.key.lib.ngui.frmFcmMessage;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.LimeFirebaseMessagingService;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.OrderService;
import lime.taxi.key.lib.service.state.OrderState;
import lime.taxi.key.lib.service.state.StateManager;
import lime.taxi.testing.AppDriver;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12-J16, J30: an order followed from the search to the trip, moved by the server's drivers' control; push messages. */
@RunWith(AppTestRunner.class)
public class FollowOrderTest {
    private AppDriver driver;
    private StateManager states;
    private ServiceController<OrderService> service;
    private String refid;

    /** A new user orders any car from Tverskaya 7 to Arbat 10 through frmMain (refid: the order's). */
    private void placeOrder(String phone) {
        driver = new AppDriver();
        frmRedirect redirect = Compose.newUser(driver, phone);
        states = OrderManager.getInstance().getOrderState();
        ComposingOrderData order = states.composingState.getComposingOrder();
        order.setAddressFrom(new CustomAddress(55.7580, 37.6110, "Тверская, 7", 10));
        order.setAddressByIdent(new CustomAddress(55.7510, 37.5960, "Арбат, 10", 10), "B");
        redirect.showMainFragment();
        driver.runUntil(10000, () -> order.getEstimCostInfo() != null && !order.isEstimCostListUpdateInProggress());
        driver.click(R.id.btnCreateOrder);
        driver.runUntil(5000, () -> driver.screen().contains(" км"));
        ((RecyclerView) driver.current().findViewById(R.id.lvNearestAutos)).getChildAt(0).performClick();
        driver.runUntil(60000, () -> states.getCurrentState() == states.searchingState);
        driver.run(500);
        refid = order.getRefid();
    }

    /** The dispatcher cancels the test's order, so its car is free again for the other tests. */
    @After
    public void freeCar() {
        if (refid != null)
            driver.server.cancel(refid);
    }

    /** The text of the order service's foreground notification; starts the services the app asked for, as the system would. */
    private String notification() {
        Intent start;
        while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service = service == null ? Robolectric.buildService(OrderService.class, start).create() : service.withIntent(start);
            service.startCommand(0, 1);
        }
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The user taps the order notification (frmRedirect checks the order at once) until the state is reached. */
    private void await(OrderState state) {
        for (int i = 0; i < 5 && states.getCurrentState() != state; i++) {
            notification();
            driver.launch(shadowOf(activeNotification().contentIntent).getSavedIntent());
            driver.runUntil(2000, () -> states.getCurrentState() == state);
        }
        driver.run(500);
        assertEquals(state, states.getCurrentState());
    }

    private static Notification activeNotification() {
        return ((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()[0].getNotification();
    }

    /** J12, J13, J14: searching; the user taps the order notification and the app fetches the found car; he confirms it. */
    @Test
    public void carFoundAndConfirmed() {
        placeOrder("+79164000001");
        assertTrue(driver.screen(), driver.screen().contains("SearchingFragment"));
        assertEquals("Идёт поиск машины", notification());
        String car = driver.server.assignCar(refid).getAutoinfo().getAuto_model();
        await(states.confirmAutoState);
        driver.run(1000);
        String screen = driver.screen();
        assertTrue(screen, screen.contains("frmAutoConfirm") && screen.contains(car));
        ScrollView page = driver.current().findViewById(R.id.svContainer);
        assertTrue(page.getScrollY() > 0); // opened at its end, by the buttons
        page.scrollTo(0, 0); // the user scrolls up to the car; a later layout leaves him there
        page.requestLayout();
        driver.run(300);
        assertEquals(0, page.getScrollY());
        assertEquals("Машина найдена, ожидается подтверждение", notification());
        assertTrue(driver.server.requests("getorderimage").contains("refid=" + refid));
        driver.click(R.id.btnConfirmOrder);
        driver.runUntil(3000, () -> states.getCurrentState() == states.arrivingState);
        driver.run(500);
        assertEquals(3, driver.server.order(refid).getState());
        assertTrue(driver.screen().contains("AutoArriveFragment"));
    }

    /** J15: the car is on its way (the waiting time, the call items), then on the spot (the dialog confirms it to the server). */
    @Test
    public void carArrivingThenArrived() {
        placeOrder("+79164000002");
        driver.server.assignCar(refid);
        ParamRespOrderInfo order = driver.server.arriving(refid);
        await(states.arrivingState);
        String screen = driver.screen();
        assertTrue(screen, screen.contains("AutoArriveFragment")
                && screen.contains("Машина приедет через " + order.getAutoinfo().getWaiting() + " мин"));
        shadowOf(driver.current()).clickMenuItem(R.id.menu_callvoditel);
        driver.run(100);
        shadowOf(driver.current()).clickMenuItem(R.id.menu_calldisp);
        driver.run(100);
        List<String> dialled = new java.util.ArrayList<>();
        for (Intent i : driver.external)
            if (Intent.ACTION_DIAL.equals(i.getAction()))
                dialled.add(i.getDataString());
        String taxiphone = OrderManager.getInstance().getSettings().getCurrentConfig().getTaxiphone();
        assertEquals(java.util.Arrays.asList("tel:" + order.getAutoinfo().getVoditel_phone(), "tel:" + taxiphone), dialled);
        driver.server.arrived(refid);
        await(states.arrivedState);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Машина ожидает вас по адресу подачи.", shadowOf(dialog).getMessage().toString());
        int confirmed = driver.server.requests("doconfirmautoarrived").size();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(driver.runUntil(3000, () -> driver.server.requests("doconfirmautoarrived").size() > confirmed));
    }

    /** J16: on the way the app fetches the car's track and draws it on the trip screen's map. */
    @Test
    public void tripDrawsTrack() {
        placeOrder("+79164000003");
        driver.server.assignCar(refid);
        ParamRespOrderInfo order = driver.server.onTheWay(refid);
        order.getAddressList().get(1).setCoord(null); // a stop known by its text alone gets no marker
        await(states.inProgressState);
        TripProgressFragment trip = null;
        for (android.app.Fragment f : driver.current().getFragmentManager().getFragments())
            if (f instanceof TripProgressFragment)
                trip = (TripProgressFragment) f;
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) trip.getView().findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        driver.runUntil(20000, () -> map[0] != null && !lines(map[0]).isEmpty());
        List<LatLng> drawn = ((Polyline) lines(map[0]).get(0)).getPoints();
        assertEquals(4, drawn.size());
        assertEquals(order.getAutoinfo().getCoord().getLat(), drawn.get(3).getLatitude(), 1e-9);
        assertTrue(driver.screen(), driver.screen().contains(order.getAutoinfo().getAuto_model()));
    }

    private static List<?> lines(MapboxMap map) {
        try {
            Method m = MapboxMap.class.getDeclaredMethod("getPolylines");
            m.setAccessible(true);
            return (List<?>) m.invoke(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** J30: a push message with a text opens the message screen with its title and body. */
    @Test
    public void textPushOpensMessage() {
        driver = new AppDriver();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Скидка");
        data.put("body", "Сегодня поездки дешевле");
        data.put("payloadtype", "0");
        push(data);
        assertTrue(driver.screen(), driver.current() instanceof frmFcmMessage
                && driver.screen().contains("Скидка") && driver.screen().contains("Сегодня поездки дешевле"));
    }

    /** J12 rules: a pushed order answer older than the one held is ignored, a newer one moves the order at once; codes map to states. */
    @Test
    public void orderAnswersByTimestampAndCode() throws Exception {
        placeOrder("+79164000004");
        notification();
        int asked = driver.server.requests("getorderinfo").size();
        driver.launch(shadowOf(activeNotification().contentIntent).getSavedIntent());
        driver.runUntil(3000, () -> driver.server.requests("getorderinfo").size() > asked);
        driver.run(500);
        long held = states.getCurrentOrder().getTimestamp();
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode found = mapper.valueToTree(driver.server.assignCar(refid));
        Map<String, String> data = new HashMap<>();
        data.put("payloadtype", "3");
        data.put("payload", mapper.writeValueAsString(found.put("timestamp", held - 1)));
        push(data);
        assertEquals(states.searchingState, states.getCurrentState());
        data.put("payload", mapper.writeValueAsString(found.put("timestamp", held + 1)));
        push(data);
        assertEquals(states.confirmAutoState, states.getCurrentState());
        int[] codes = {3, 4, 8, 5, 7};
        OrderState[] expected = {states.arrivingState, states.arrivedState, states.arrivingState,
                states.inProgressState, states.startedState};
        for (int i = 0; i < codes.length; i++) {
            states.onOrderStatusChanged(mapper.treeToValue(found.put("state", codes[i]), ParamRespOrderInfo.class));
            assertEquals("code " + codes[i], expected[i], states.getCurrentState());
        }
    }

    /** A push message as Firebase hands it to the app's messaging service. */
    private void push(Map<String, String> data) {
        Robolectric.buildService(LimeFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("server", data, null));
        driver.run(500);
    }
}
