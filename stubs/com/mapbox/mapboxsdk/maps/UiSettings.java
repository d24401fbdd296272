// Stand-in for the map renderer (Mapbox Android SDK): the map view's size and the margins kept for
// the maker's logo (the stand-in draws no logo).
package com.mapbox.mapboxsdk.maps;

import android.view.View;

public class UiSettings {

    private final View mapView;
    private final int[] logoMargins = new int[4];

    UiSettings(View mapView) {
        this.mapView = mapView;
    }

    public float getWidth() {
        return mapView.getWidth();
    }

    public float getHeight() {
        return mapView.getHeight();
    }

    public void setLogoMargins(int left, int top, int right, int bottom) {
        logoMargins[0] = left;
        logoMargins[1] = top;
        logoMargins[2] = right;
        logoMargins[3] = bottom;
    }

    public int getLogoMarginLeft() {
        return logoMargins[0];
    }

    public int getLogoMarginTop() {
        return logoMargins[1];
    }

    public int getLogoMarginRight() {
        return logoMargins[2];
    }

    public int getLogoMarginBottom() {
        return logoMargins[3];
    }
}
