package lime.taxi.key.lib.service.background;

import com.mapbox.mapboxsdk.geometry.LatLng;

import lime.taxi.key.lib.service.YandexGeocoder;

/**
 * Reverse-geocodes the location field, which no constructor here sets, so it must be assigned
 * before run.
 */
public class NearestAddressTask implements Runnable {

    public lime.taxi.key.lib.ngui.address.Address address;

    private LatLng location;

    @Override
    public void run() {
        address = YandexGeocoder.Companion.getOrCreateInstance().reverseGeocode(location.getLatitude(), location.getLongitude()).get(0);

        // Only a null first element falls back to EMPTY; get(0) on an empty list throws instead.
        if (address == null) {
            address = lime.taxi.key.lib.ngui.address.Address.EMPTY;
        }
    }
}
