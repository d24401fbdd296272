/*
 * Google back end for address search. It opens the search screen, and it asks for the detail
 * screen when the query is exact and the chosen Google address has no comment yet. Nearby
 * addresses come from reverse geocoding through GeoLookupService.
 */
package lime.taxi.key.lib.ngui.address.base;

import android.support.v4.app.Fragment;

import java.util.List;

import lime.taxi.key.lib.ngui.AddressDetailFragment;
import lime.taxi.key.lib.ngui.AddressSearchFragment;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.GoogleAddressModel;
import lime.taxi.key.lib.ngui.query.AddressQuery;
import lime.taxi.key.lib.service.GeoLookupService;

public class GoogleSearchProvider extends AddressSearchProvider {
    @Override
    public Fragment search(String title, String backStackTag, boolean exact) {
        reset();
        this.query = new AddressQuery(backStackTag, title, exact);
        return AddressSearchFragment.Companion.create();
    }

    @Override
    public Fragment completeAddress() {
        // Needs query to be set first by search or searchWithoutReset. Addresses of any other type
        // never get the detail screen.
        if (query.isExact() && address instanceof GoogleAddressModel
                && !((GoogleAddressModel) address).hasComment()) {

            return AddressDetailFragment.newInstance();
        }
        return null;
    }

    @Override
    public Fragment searchWithoutReset(String title, String backStackTag, boolean exact) {
        this.query = new AddressQuery(backStackTag, title, exact);
        return completeAddress();
    }

    @Override
    public List<Address> getAddressesNear(double lat, double lon, double range, int limit) {
        // Only the coordinates are used; range and limit are ignored.
        return GeoLookupService.typeNames.getOrCreateInstance().reverseGeocode(lat,lon);
    }



}
