/*
 * Yandex back end for address search, working like the Google one but with the Yandex search
 * screen and YandexAddressModel. It returns the detail screen for exact queries whose chosen
 * address has no comment, and gets nearby addresses by reverse geocoding through YandexGeocoder.
 */
package lime.taxi.key.lib.ngui.address.base;

import android.support.v4.app.Fragment;

import java.util.List;

import lime.taxi.key.lib.ngui.AddressDetailFragment;
import lime.taxi.key.lib.ngui.YandexAddressSearchFragment;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.YandexAddressModel;
import lime.taxi.key.lib.ngui.query.AddressQuery;
import lime.taxi.key.lib.service.YandexGeocoder;

public class YandexSearchProvider extends AddressSearchProvider {
    @Override
    public Fragment search(String title, String backStackTag, boolean exact) {
        reset();
        this.query = new AddressQuery(backStackTag, title, exact);
        return YandexAddressSearchFragment.Companion.newInstance();
    }

    @Override
    public Fragment completeAddress() {
        // Needs query to be set first by search or searchWithoutReset. Addresses of other types,
        // or a null address, give null.
        if (query.isExact() && address instanceof YandexAddressModel
                && !((YandexAddressModel) address).hasComment()) {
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
        return YandexGeocoder.Companion.getOrCreateInstance().reverseGeocode(lat,lon);
    }

}
