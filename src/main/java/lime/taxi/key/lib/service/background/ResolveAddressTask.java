/*
 * Looks up place details for the given string through the GeoLookupService instance and keeps the
 * resulting GoogleAddressModel.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.GeoLookupService;

public class ResolveAddressTask implements Runnable {

    /**
     * Null until run completes.
     */
    public lime.taxi.key.lib.ngui.address.GoogleAddressModel result;

    String address;

    public ResolveAddressTask(String address) {
        this.address = address;
    }

    @Override
    public void run() {
        result = GeoLookupService.typeNames.getOrCreateInstance().getPlaceDetails(address);
    }
}
