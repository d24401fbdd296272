// Stand-in for the map renderer (Mapbox Android SDK): a camera change, resolved against the map's
// current state when it is applied.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
