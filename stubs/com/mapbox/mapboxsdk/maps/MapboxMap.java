// Stand-in for the map renderer (Mapbox Android SDK): the map's camera, markers and lines. Camera
// changes are told to the view's OnMapChangedListeners; eased and animated ones run on a
// ValueAnimator.
package com.mapbox.mapboxsdk.maps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapboxMap {

    static final double MIN_ZOOM = 0;
    static final double MAX_ZOOM = 20;
    static final int EASE_DURATION_MS = 300;

    private final MapView mapView;
    private final Projection projection;
    private final UiSettings uiSettings;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private ValueAnimator cameraAnimator;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView);
        this.uiSettings = new UiSettings(mapView);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The zoom limits are fixed here, while the real map lets them be changed with
     * setMinZoomPreference and setMaxZoomPreference.
     */
    public double getMinZoom() {
        return MIN_ZOOM;
    }

    public double getMaxZoom() {
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cancelCameraAnimation();
        mapView.onMapChanged(MapView.REGION_WILL_CHANGE);
        setCameraPosition(update.getCameraPosition(this));
        mapView.onMapChanged(MapView.REGION_DID_CHANGE);
    }

    public void easeCamera(CameraUpdate update) {
        animateCamera(update, EASE_DURATION_MS);
    }

    public void easeCamera(CameraUpdate update, int durationMs) {
        animateCamera(update, durationMs);
    }

    /**
     * Target, zoom, tilt and bearing each move linearly with the animated fraction, whereas the
     * real animateCamera flies along a zoom-out-and-in arc.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        cancelCameraAnimation();
        final CameraPosition start = cameraPosition;
        final CameraPosition end = update.getCameraPosition(this);
        mapView.onMapChanged(MapView.REGION_WILL_CHANGE_ANIMATED);
        cameraAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMs);
        cameraAnimator.addUpdateListener(animation -> {
            double f = animation.getAnimatedFraction();
            setCameraPosition(new CameraPosition(
                    new LatLng(lerp(start.target.getLatitude(), end.target.getLatitude(), f),
                            lerp(start.target.getLongitude(), end.target.getLongitude(), f)),
                    lerp(start.zoom, end.zoom, f), lerp(start.tilt, end.tilt, f), lerp(start.bearing, end.bearing, f)));
            mapView.onMapChanged(MapView.REGION_IS_CHANGING);
        });
        cameraAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mapView.onMapChanged(MapView.REGION_DID_CHANGE_ANIMATED);
            }
        });
        cameraAnimator.start();
    }

    /**
     * The marker gets no id and opens no info window here; it is only kept in the list and drawn
     * by MapView.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mapView);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public List<Marker> addMarkers(List<MarkerOptions> optionsList) {
        List<Marker> added = new ArrayList<>();
        for (MarkerOptions options : optionsList) {
            added.add(addMarker(options));
        }
        return added;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        mapView.invalidate();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        mapView.invalidate();
        return polyline;
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
        mapView.invalidate();
    }

    public void removeAnnotations() {
        markers.clear();
        polylines.clear();
        mapView.invalidate();
    }

    public void removeAnnotations(List<?> annotations) {
        markers.removeAll(annotations);
        polylines.removeAll(annotations);
        mapView.invalidate();
    }

    List<Marker> getMarkers() {
        return markers;
    }

    List<Polyline> getPolylines() {
        return polylines;
    }

    /** Moves the camera so that the map follows a finger moved by (dx, dy) pixels. */
    void scrollBy(float dx, float dy) {
        LatLng target = projection.fromScreenLocation(
                new PointF(mapView.getWidth() / 2f - dx, mapView.getHeight() / 2f - dy));
        setCameraPosition(new CameraPosition(target, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing));
    }

    void cancelCameraAnimation() {
        if (cameraAnimator != null) {
            cameraAnimator.cancel();
            cameraAnimator = null;
        }
    }

    private void setCameraPosition(CameraPosition position) {
        double zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        cameraPosition = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        mapView.invalidate();
    }

    private static double lerp(double from, double to, double fraction) {
        return from + (to - from) * fraction;
    }
}
