/*
 * Fetches autocomplete suggestions for a query from the GeoLookupService instance as ServiceItem
 * entries.
 */
package lime.taxi.key.lib.service.background;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.addressitems.ServiceItem;
import lime.taxi.key.lib.service.GeoLookupService;

public class StreetListTask implements Runnable {

    private String query;
    /**
     * Starts as an empty list, so getStreets returns an empty list rather than null before run;
     * afterwards it holds whatever autocomplete returned.
     */
    private List<ServiceItem> streets = new ArrayList<ServiceItem>();

    public StreetListTask(String query) {
        this.query = query;
    }

    @Override
    public void run() {
        streets = GeoLookupService.typeNames.getOrCreateInstance().autocomplete(query);
    }

    public List<ServiceItem> getStreets() {
        return streets;
    }
}
