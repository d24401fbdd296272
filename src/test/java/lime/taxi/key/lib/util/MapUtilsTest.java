/*
 * Checks MapUtils' camera updates against a real MapView laid out at 800x600 pixels. Each test
 * moves or asks for a camera over the same box. It then projects the corners back to screen
 * pixels, or reads the camera position the update would give. The tests cover centring, padding,
 * zoom and clamping.
 */
package lime.taxi.key.lib.util;

import android.graphics.PointF;
import android.app.Activity;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The camera fit the map screens use to show a route or a district: bounds, padding, zoom clamp. */
@RunWith(AppTestRunner.class)
public class MapUtilsTest {
    /**
     * The box is 0.1 degree of latitude by 0.2 degree of longitude.
     */
    private static final LatLng SW = new LatLng(55.70, 37.50), NE = new LatLng(55.80, 37.70);
    /**
     * Set by the getMapAsync callback during setup.
     */
    private MapboxMap map;

    @Before
    public void mapOf800x600() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapView view = new MapView(host);
        FrameLayout frame = new FrameLayout(host);
        // A fixed size gives known pixel targets: the centre is (400, 300), and 50 px of padding
        // puts the edges at x 50 and 750 and y 50 and 550.
        frame.addView(view, new FrameLayout.LayoutParams(800, 600));
        host.setContentView(frame);
        view.getMapAsync(m -> map = m);
        // getMapAsync hands over the map through a posted callback; idling the main looper runs
        // it, so map is set before any test body.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void boundsFitInsideThePaddingOnTheTighterSide() {
        map.moveCamera(MapUtils.newLatLngBoundsWithUniformPadding(bounds(SW, NE), 50));
        PointF sw = map.getProjection().toScreenLocation(SW), ne = map.getProjection().toScreenLocation(NE);
        // The district is wider than high on an 800x600 view only after projection; one side touches the padding.
        assertTrue(sw.x >= 49.5 && ne.x <= 750.5 && ne.y >= 49.5 && sw.y <= 550.5);
        // Within half a pixel, either the west corner meets the left padding or the north corner
        // meets the top padding, depending on which side limits the zoom.
        assertTrue(Math.abs(sw.x - 50) < 0.5 || Math.abs(ne.y - 50) < 0.5);
        // The box's screen midpoint must be the view's centre.
        assertEquals(400, (sw.x + ne.x) / 2, 0.5);
        assertEquals(300, (sw.y + ne.y) / 2, 0.5);
    }

    @Test
    public void boundsLeftOfAndBelowTheViewAreCentredToo() {
        // Starting north-east of the box at zoom 8 puts the box off-screen to the left and below;
        // the fit must still centre it.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(60, 45), 8));
        map.moveCamera(MapUtils.newLatLngBoundsWithUniformPadding(bounds(SW, NE), 50));
        PointF sw = map.getProjection().toScreenLocation(SW), ne = map.getProjection().toScreenLocation(NE);
        assertEquals(400, (sw.x + ne.x) / 2, 0.5);
        assertEquals(300, (sw.y + ne.y) / 2, 0.5);
    }

    @Test
    public void unevenPaddingShiftsTheCentreAwayFromTheWiderSide() {
        // getCameraPosition computes the camera an update would give without moving the map, so
        // both variants start from the same state.
        CameraPosition even = MapUtils.newLatLngBoundsWithPadding(bounds(SW, NE), 0, 0, 0, 0).getCameraPosition(map);
        CameraPosition left = MapUtils.newLatLngBoundsWithPadding(bounds(SW, NE), 300, 0, 0, 0).getCameraPosition(map);
        // With 300 px taken from one side the box has less room, so the zoom must drop.
        assertTrue(left.zoom < even.zoom);
        // The camera target moves west while its latitude stays put, so the extra padding shifts
        // only the horizontal centre.
        assertTrue(left.target.getLongitude() < even.target.getLongitude());
        assertEquals(even.target.getLatitude(), left.target.getLatitude(), 1e-6);
    }

    @Test
    public void zoomIsClampedToTheMapsRange() {
        LatLng p = new LatLng(55.7558, 37.6173);
        // A box about a ten-millionth of a degree wide would need a zoom above the map's maximum,
        // so the result must equal getMaxZoom.
        assertEquals(map.getMaxZoom(), MapUtils.newLatLngBoundsWithUniformPadding(
                bounds(p, new LatLng(55.7558001, 37.6173001)), 10).getCameraPosition(map).zoom, 1e-6);
        // A near-world box with 250 px of padding on each side leaves 300x100 px, which needs a
        // zoom below the minimum, so it clamps to getMinZoom.
        assertEquals(map.getMinZoom(), MapUtils.newLatLngBoundsWithUniformPadding(
                bounds(new LatLng(-80, -179), new LatLng(80, 179)), 250).getCameraPosition(map).zoom, 1e-6);
    }

    private static LatLngBounds bounds(LatLng a, LatLng b) {
        // Builds the smallest bounds that hold both corners, whatever order they come in.
        return new LatLngBounds.Builder().include(a).include(b).build();
    }
}
