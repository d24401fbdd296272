// Stand-in for the map renderer (Mapbox Android SDK): a marker on the map; a change redraws the view
// that shows it.
package com.mapbox.mapboxsdk.annotations;

import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {

    private final View mapView;
    private LatLng position;
    private Icon icon;

    public Marker(MarkerOptions options, View mapView) {
        this.mapView = mapView;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.invalidate();
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        mapView.invalidate();
    }
}
