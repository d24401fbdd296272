// Stand-in for the map renderer (Mapbox Android SDK): a plain View (no tiles, nothing fetched) that
// draws a plain background with the lines and markers of its MapboxMap where the camera puts them,
// and pans the camera when dragged. The map is ready once the view has a size; getMapAsync then
// calls back on the main thread.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    /**
     * Only these five camera changes exist and are reported here, while the real MapView also
     * reports map and style loading and rendering events to the same listeners.
     */
    public static final int REGION_WILL_CHANGE = 0;
    public static final int REGION_WILL_CHANGE_ANIMATED = 1;
    public static final int REGION_IS_CHANGING = 2;
    public static final int REGION_DID_CHANGE = 3;
    public static final int REGION_DID_CHANGE_ANIMATED = 4;

    private static final int BACKGROUND_COLOR = 0xFFF2EFE9;
    private static final int MARKER_COLOR = 0xFFD32F2F;

    private final MapboxMap mapboxMap;
    private final List<OnMapReadyCallback> onMapReadyCallbacks = new ArrayList<>();
    private final List<OnMapChangedListener> onMapChangedListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mapboxMap = new MapboxMap(this);
    }

    /**
     * The Bundle is ignored and nothing happens here, whereas the real MapView restores its saved
     * state from it in onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        mapboxMap.cancelCameraAnimation();
        onMapReadyCallbacks.clear();
        onMapChangedListeners.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        onMapReadyCallbacks.add(callback);
        if (getWidth() > 0 && getHeight() > 0) {
            post(this::deliverMapReady);
        }
    }

    public void addOnMapChangedListener(OnMapChangedListener listener) {
        onMapChangedListeners.add(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && !onMapReadyCallbacks.isEmpty()) {
            post(this::deliverMapReady);
        }
    }

    private void deliverMapReady() {
        // A callback may ask for the map again; that call is answered in this same loop.
        while (getWidth() > 0 && getHeight() > 0 && !onMapReadyCallbacks.isEmpty()) {
            onMapReadyCallbacks.remove(0).onMapReady(mapboxMap);
        }
    }

    void onMapChanged(int change) {
        invalidate();
        for (OnMapChangedListener listener : new ArrayList<>(onMapChangedListeners)) {
            listener.onMapChanged(change);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag is handled, as a pan, and every touch is consumed; the real
        // MapView also zooms on pinch and double-tap, rotates, tilts and flings.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapboxMap.cancelCameraAnimation();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    onMapChanged(REGION_WILL_CHANGE);
                }
                mapboxMap.scrollBy(event.getX() - lastTouchX, event.getY() - lastTouchY);
                onMapChanged(REGION_IS_CHANGING);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onMapChanged(REGION_DID_CHANGE);
                }
                break;
        }
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND_COLOR);
        Projection projection = mapboxMap.getProjection();
        float density = getResources().getDisplayMetrics().density;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline polyline : mapboxMap.getPolylines()) {
            Path path = new Path();
            boolean first = true;
            for (LatLng latLng : polyline.getPoints()) {
                PointF point = projection.toScreenLocation(latLng);
                if (first) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
                first = false;
            }
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth() * density);
            canvas.drawPath(path, paint);
        }

        // A marker's image stands on its point (bottom centre); one without an image is a dot.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MARKER_COLOR);
        for (Marker marker : mapboxMap.getMarkers()) {
            PointF point = projection.toScreenLocation(marker.getPosition());
            Bitmap bitmap = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, point.x - bitmap.getWidth() / 2f, point.y - bitmap.getHeight(), null);
            } else {
                // A marker without an icon gets this plain circle, where the real SDK draws its
                // default pin image.
                canvas.drawCircle(point.x, point.y, 6 * density, paint);
            }
        }
    }

    public interface OnMapChangedListener {
        void onMapChanged(int change);
    }
}
