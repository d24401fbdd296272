// Stand-in for the map renderer (Mapbox Android SDK): its generated resource class, under the
// obfuscated name the project's own com.mapbox.mapboxsdk.d.con reads. The attribute is the framework's.
package com.mapbox.mapboxsdk;

public final class con {

    public static final class con_2 {
        public static final int colorPrimary = android.R.attr.colorPrimary;
    }
}
