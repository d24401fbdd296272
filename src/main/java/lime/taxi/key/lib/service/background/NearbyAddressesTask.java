/*
 * Collects addresses near the last known location together with the saved address history, both as
 * AddressSearchParams lists for the caller.
 */
package lime.taxi.key.lib.service.background;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressSearchParams;
import lime.taxi.key.lib.ngui.address.base.AddressHistoryStore;
import lime.taxi.key.lib.service.OrderManager;

public class NearbyAddressesTask implements Runnable {

    /**
     * Stays an empty list when no location is known.
     */
    public List<AddressSearchParams> nearby = new ArrayList<AddressSearchParams>();
    public List<AddressSearchParams> history = new ArrayList<AddressSearchParams>();

    @Override
    public void run() {
        OrderManager manager = OrderManager.getInstance();

        Location loc = manager.getLastLocation();

        // Without a location the nearby search is skipped, but history is still loaded.
        if (loc != null) {
            // Searches within MAX_RANGE_SEARCH_KM and passes MIN_CLOSEST_SEARCH_COUNT as the final
            // argument.
            List<Address> addresses = manager.getSettings().getAddressProvider().getAddressesNear(loc.getLatitude(), loc.getLongitude(),
                    Settings.MAX_RANGE_SEARCH_KM, Settings.MIN_CLOSEST_SEARCH_COUNT);
            nearby = toItems(addresses);
        }

        history = AddressHistoryStore.getInstance().loadHistory();
    }

    /**
     * Keeps the provider's order, wrapping each address with an empty string and two false flags.
     */
    private List<AddressSearchParams> toItems(List<Address> addresses) {
        List<AddressSearchParams> res = new ArrayList<AddressSearchParams>();

        for (Address address : addresses) {
            res.add(new AddressSearchParams(address, "", false, false));
        }
        return res;
    }
}
