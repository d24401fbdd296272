/*
 * Geocodes a free-text query into Yandex address models using the shared geocoder instance.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.service.YandexGeocoder;

public class StreetSearchTask implements Runnable {

    private final String query;

    /**
     * Null until run completes.
     */
    public List<lime.taxi.key.lib.ngui.address.YandexAddressModel> results;

    public StreetSearchTask(String query) {
        this.query = query;
    }

    @Override
    public void run() {
        results = YandexGeocoder.Companion.getOrCreateInstance().geocodeAddress(query);
    }
}
