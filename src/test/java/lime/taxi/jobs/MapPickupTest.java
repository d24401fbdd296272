/*
 * Drives the map pickup screen through Robolectric. The location permission request is answered
 * and a GPS fix is simulated. The test then watches the pickup's first address line and the
 * nearby-car markers as the reverse lookup answers. A second test drags the map with synthetic
 * touch events. It checks that the line shows the searching text while a finger is down and until
 * the lookup for the new centre answers. grantLocation and fix are package-visible. grantLocation
 * reads the permission request from the driver's list of external intents, so the app must have
 * made that request first.
 */
package lime.taxi.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the pickup on the map screen (frmFromMap) from the location fix, and from moving the map. */
@RunWith(AppTestRunner.class)
public class MapPickupTest {
    private final AppDriver driver = new AppDriver();

    @Test
    public void locationFixGivesPickupAndNearbyCars() {
        frmRedirect a = Compose.newUser(driver, "+79162000011");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                permissionAsked(driver).getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        grantLocation(driver, a);
        fix(55.7581, 37.6111);

        assertTrue(driver.screen(), driver.runUntil(15000, () -> text(a, R.id.tvFirstLine).contains("Тверская")));
        assertTrue(driver.runUntil(8000, () -> markers(a).size() > 1));
        // The last checkorderparams request sent after the fix must carry the pickup as address
        // index 1.
        List<Object> checks = driver.server.requests("checkorderparams");
        ParamReqCheckOrder last = (ParamReqCheckOrder) checks.get(checks.size() - 1);
        assertEquals(1, ((SerializedLimeBuildingAddress) last.getAddressList().get(0)).getIdx());
    }

    @Test
    public void draggingTheMapMovesThePickup() {
        frmRedirect a = Compose.newUser(driver, "+79162000012");
        grantLocation(driver, a);
        fix(55.7581, 37.6111);
        assertTrue(driver.screen(), driver.runUntil(15000, () -> text(a, R.id.tvFirstLine).contains("Тверская")));
        driver.run(1500);

        // The user drags Мясницкая 13 (55.7600, 37.6330) to the middle of the map.
        MapView mapView = a.findViewById(R.id.mapView);
        // Projects the target street's coordinates to screen pixels so the drag starts on it.
        // Moving that point to the view's centre puts it under the pickup pin.
        PointF from = map(a).getProjection().toScreenLocation(new LatLng(55.7600, 37.6330));
        float cx = mapView.getWidth() / 2f, cy = mapView.getHeight() / 2f;
        touch(mapView, MotionEvent.ACTION_DOWN, from.x, from.y);
        // A halfway point and then the centre make the drag. For example, going from (100, 200) to
        // a centre of (500, 400) passes through (300, 300).
        touch(mapView, MotionEvent.ACTION_MOVE, (from.x + cx) / 2, (from.y + cy) / 2);
        touch(mapView, MotionEvent.ACTION_MOVE, cx, cy);
        // While the finger is still down, the first line already shows the searching text instead
        // of an address.
        assertEquals(a.getString(R.string.frmfrommap_addresssearching), text(a, R.id.tvFirstLine));
        touch(mapView, MotionEvent.ACTION_UP, cx, cy);
        driver.run(250);
        assertEquals(a.getString(R.string.frmfrommap_addresssearching), text(a, R.id.tvFirstLine));
        // The search starts 300 ms after the lift; the user takes the map again before it answers.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The user touches again 60 ms into the 300 ms delay. The searching text must then hold
        // for the whole second that follows, and only the second lift lets the lookup end on
        // Мясницкая.
        touch(mapView, MotionEvent.ACTION_DOWN, cx, cy);
        touch(mapView, MotionEvent.ACTION_MOVE, cx + 5, cy + 5);
        driver.run(1000);
        assertEquals(a.getString(R.string.frmfrommap_addresssearching), text(a, R.id.tvFirstLine));
        touch(mapView, MotionEvent.ACTION_UP, cx + 5, cy + 5);
        assertTrue(driver.screen(), driver.runUntil(5000, () -> text(a, R.id.tvFirstLine).contains("Мясницкая")));
    }

    /**
     * The last intent the app sent outside itself must be the system permission request. It is
     * returned so callers can read the names asked for, or answer the request.
     */
    private static Intent permissionAsked(AppDriver driver) {
        Intent ask = driver.external.get(driver.external.size() - 1);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        return ask;
    }

    /** The user allows the location in the system's permission dialog. */
    static void grantLocation(AppDriver driver, Activity a) {
        Intent ask = permissionAsked(driver);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED});
        // Delivers the granted result to the activity as the permission dialog would. The shadow
        // application already holds the permission at this point, so any check made on receiving
        // the result sees it granted.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, answer);
        driver.run(100);
    }

    /**
     * Feeds the shadow location manager one GPS fix with 20 m accuracy, stamped with the current
     * wall-clock time and elapsed-realtime.
     */
    static void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(20);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the asynchronous map for up to 20 rounds of 50 ms of main-looper idling, so at
     * most 1 s of looper time. Returns null if the map never arrives.
     */
    private static MapboxMap map(Activity a) {
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) a.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        for (int i = 0; i < 20 && map[0] == null; i++)
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        return map[0];
    }

    /**
     * Reads the map's markers through its non-public getMarkers method by reflection. Any
     * reflection failure becomes an assertion error.
     */
    private static List<?> markers(Activity a) {
        try {
            java.lang.reflect.Method m = MapboxMap.class.getDeclaredMethod("getMarkers");
            m.setAccessible(true);
            return (List<?>) m.invoke(map(a));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void touch(MapView v, int action, float x, float y) {
        // Each event uses the same uptime as both its down time and its event time, with meta
        // state 0.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
