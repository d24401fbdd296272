// Stand-in for Play services analytics' screen size in pixels.
package com.google.android.gms.analytics.internal;

public class ScreenInfo {
    private final int width;
    private final int height;

    ScreenInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }
}
