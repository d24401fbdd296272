package lime.taxi.key.lib.util;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.maps.UiSettings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Mapbox camera helpers and device-specific MapView cleanup.
 */
public class MapUtils {
    // devices on which the map view is not destroyed
    static String[] excludedDevices = new String[]{
            "ville",
            "villec2",
            "ASUS_Z007",
            "ASUS_Z00D",
            "msm8x25q_i2",
            "C1905",
            "arubaslim",
            "E5823",
            "u0",
            "P731A20",
            "t03g",
            "vivo",
            "LT26w",
            "vee7ds",
            "delos3geur",
            "cp3dug",
            "ST26i",
            "Fly",
            "GT-I9100",
            "primou",
            "msm8625_d9",
            "ASUS_T00I",
    };
    /**
     * Lookups use this set, built once from the array when the class loads; later changes to the
     * array are not seen.
     */
    static Set<String> excludedDeviceSet = new HashSet<>(Arrays.asList(excludedDevices));


    /**
     * Skips onDestroy on devices whose Build.DEVICE is listed above; the match is exact and
     * case-sensitive.
     */
    public static void destroyUnlessExcluded(MapView mapView){
        String device = android.os.Build.DEVICE;

        if (!excludedDeviceSet.contains(device)) {
            mapView.onDestroy();
        }
    }

    /**
     * Builds a camera update that fits the bounds with the given padding.
     * Tilt and bearing are set to 0.
     *
     * @param bounds  the bounds to build the camera position from
     * @param padding the padding to add around the bounds
     * @return the CameraUpdate
     */
    public static CameraUpdate newLatLngBoundsWithRectPadding(LatLngBounds bounds, RectF padding) {
        return new BoundsCameraUpdate(bounds, padding);
    }

    /**
     * Builds a camera update that fits the bounds with the given padding.
     * Tilt and bearing are set to 0.
     *
     * @param bounds  the bounds to build the camera position from
     * @param padding the padding to add around the bounds
     * @return the CameraUpdate
     */
    public static CameraUpdate newLatLngBoundsWithUniformPadding(LatLngBounds bounds, int padding) {
        return newLatLngBoundsWithPadding(bounds, padding, padding, padding, padding);
    }

    /**
     * Builds a camera update that fits the bounds with the given padding.
     * Tilt and bearing are set to 0.
     *
     * @param bounds the bounds to build the camera position from
     * @return the CameraUpdate
     */
    public static CameraUpdate newLatLngBoundsWithPadding(LatLngBounds bounds, int left, int top, int right, int bottom) {
        return new BoundsCameraUpdate(bounds, left, top, right, bottom);
    }

    /**
     * Fits the bounds into the map view minus the padding, working in screen pixels under the
     * current projection.
     */
    static final class BoundsCameraUpdate implements CameraUpdate {

        private LatLngBounds bounds;
        private RectF padding;

        public BoundsCameraUpdate(LatLngBounds bounds, RectF padding) {
            this.bounds = bounds;
            this.padding = padding;
        }

        public BoundsCameraUpdate(LatLngBounds bounds, int[] value) {
            // The array order is left, top, right, bottom, matching the RectF constructor.
            this(bounds, new RectF(value[0], value[1], value[2], value[3]));
        }

        public BoundsCameraUpdate(LatLngBounds bounds, int left, int top, int right, int bottom) {
            this(bounds, new int[]{left, top, right, bottom});
        }

        public LatLngBounds getBounds() {
            return bounds;
        }

        public RectF getPadding() {
            return padding;
        }

        @Override
        public CameraPosition getCameraPosition(MapboxMap mapboxMap) {

            Projection projection = mapboxMap.getProjection();
            UiSettings uiSettings = mapboxMap.getUiSettings();
            RectF padding = getPadding();

            PointF bottomLeft;
            PointF topRight;
            // Starting at the extremes lets the first corner set both min and max.
            PointF min = new PointF(Float.MAX_VALUE, Float.MAX_VALUE);
            PointF max = new PointF(-Float.MAX_VALUE, -Float.MAX_VALUE);

            // Screen y grows downward. Subtracting from the view height makes it grow upward, so
            // top padding extends max.y and bottom padding extends min.y.
            float top = (float) uiSettings.getHeight();

            for (LatLng latLng : getBounds().toLatLngs()) {

                PointF point = projection.toScreenLocation(latLng);
                min.x = Math.min(min.x, point.x);
                max.x = Math.max(max.x, point.x);
                min.y = Math.min(min.y, top - point.y);
                max.y = Math.max(max.y, top - point.y);
            }

            float xDiff = max.x - min.x;
            float yDiff = max.y - min.y;
            // Scale is available pixels per currently spanned pixel, and the smaller axis wins so
            // both fit. Example: width 1000, padding 50+50, span 450 gives 2.0. A zero span gives
            // an infinite scale.
            float scaleX = (uiSettings.getWidth() - padding.left - padding.right) / xDiff;
            float scaleY = (uiSettings.getHeight() - padding.top - padding.bottom) / yDiff;
            float scale = scaleX < scaleY ? scaleX : scaleY;

            // The result is kept within the map's min and max zoom.
            double zoom = com.mapbox.mapboxsdk.d.MathUtils.clamp(projection.calculateZoom(scale), (float) mapboxMap.getMinZoom(), (float) mapboxMap.getMaxZoom());

            // move top right in screen reference by padding
            topRight = new PointF(max.x + padding.right / scale, max.y + padding.top / scale);
            // move bottom left in screen reference by padding
            bottomLeft = new PointF(min.x - padding.left / scale, min.y - padding.bottom / scale);

            // calculate center from padding and zoom
            PointF newCenterScreen = new PointF(((topRight.x + bottomLeft.x) / 2), ((topRight.y + bottomLeft.y) / 2));

            // invert y value
            newCenterScreen.y = top - newCenterScreen.y;
            // y is flipped back above, since fromScreenLocation expects downward screen
            // coordinates.
            LatLng newCenterLatLng = projection.fromScreenLocation(newCenterScreen);

            // Tilt and bearing are reset to 0, as documented on the factory methods.
            return new CameraPosition.Builder()
              .target(newCenterLatLng)
              .zoom((float) zoom)
              .tilt(0.0)
              .bearing(0.0)
              .build();
        }
    }
}
