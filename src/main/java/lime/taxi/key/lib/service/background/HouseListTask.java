/*
 * Fetches house suggestions for a query from the Yandex geocoder instance and stores them in
 * houses.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.ngui.addressitems.ShortPlaceItem;
import lime.taxi.key.lib.service.YandexGeocoder;

public class HouseListTask implements Runnable {

    private final String query;

    /**
     * Null until run completes.
     */
    public List<ShortPlaceItem> houses;

    public HouseListTask(String query) {
        this.query = query;
    }

    @Override
    public void run() {
        houses = YandexGeocoder.Companion.getOrCreateInstance().suggest(query);
    }
}
