// Stand-in for the map renderer (Mapbox Android SDK): its generated resource class R, as the project's
// own com.mapbox.mapboxsdk.d.ColorUtils reads it. The attribute is the framework's.
package com.mapbox.mapboxsdk;

public final class R {

    public static final class attr {
        public static final int colorPrimary = android.R.attr.colorPrimary;
    }
}
