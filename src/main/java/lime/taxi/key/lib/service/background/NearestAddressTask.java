package lime.taxi.key.lib.service.background;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

import lime.taxi.key.lib.service.YandexGeocoder;

/**
 * Reverse-geocodes the location given to the constructor.
 */
public class NearestAddressTask implements Runnable {

    public lime.taxi.key.lib.ngui.address.Address address;

    private LatLng location;

    public NearestAddressTask(LatLng location) {
        this.location = location;
    }

    @Override
    public void run() {
        List<lime.taxi.key.lib.ngui.address.Address> found = YandexGeocoder.Companion.getOrCreateInstance().reverseGeocode(location.getLatitude(), location.getLongitude());
        address = found.isEmpty() ? null : found.get(0);

        // No result, or a null first element, falls back to EMPTY.
        if (address == null) {
            address = lime.taxi.key.lib.ngui.address.Address.EMPTY;
        }
    }
}
