/*
 * Base for the address search back ends. Each subclass returns the screens for finding and
 * completing an address and does reverse geocoding. The object keeps the current AddressQuery, the
 * chosen address and the last query text between calls. search sets up the query, and
 * completeAddress then reads it along with the chosen address, which is set from outside through
 * setAddress.
 */
package lime.taxi.key.lib.ngui.address.base;

import android.support.v4.app.Fragment;

import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.GoogleAddressModel;
import lime.taxi.key.lib.ngui.address.YandexAddressModel;
import lime.taxi.key.lib.ngui.query.AddressQuery;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedGoogleAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress;

public abstract class AddressSearchProvider {
    private String lastQuery;

    /**
     * Package-private so the subclasses in this package can read it directly in completeAddress.
     */
    Address address;

    /**
     * Null until a subclass's search or searchWithoutReset sets it.
     */
    protected AddressQuery query;

    /**
     * The title is shown on the search screens; backStackTag names the screen to return to once an
     * address is chosen; exact asks for the address details too. All three go into AddressQuery.
     */
    public abstract Fragment search(String title, String backStackTag, boolean exact);

    /**
     * Replaces the query but keeps the chosen address and the last query text.
     */
    public abstract Fragment searchWithoutReset(String title, String backStackTag, boolean exact);

    /**
     * Returns the next screen needed to finish the chosen address, or null when none is needed.
     */
    public abstract Fragment completeAddress();

    public abstract List<Address> getAddressesNear(double lat, double lon, double range, int limit);

    public String getLastQuery() { return lastQuery; }

    public void setLastQuery(String lastQuery) {
        this.lastQuery = lastQuery;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public AddressQuery getQuery() { return query; }

    /**
     * Clears the chosen address. The last query text is cleared only if a query was set earlier;
     * the query itself is kept.
     */
    public void reset() {
        address = null;
        if (query != null) {
            setLastQuery(null);
        }
    }

    /**
     * Custom addresses become Address.EMPTY instead of being rebuilt. Any value that is not
     * custom, base-manager or Yandex is cast to the Google form.
     */
    public Address toAddress(SerializedAddress serialized) {
        if (serialized instanceof SerializedCustomAddress) {
            return Address.EMPTY;
        } else if (serialized instanceof SerializedLimeAddress) {
            return AddressBaseManager.fromSerialized((SerializedLimeAddress) serialized);
        } else if (serialized instanceof SerializedYandexAddress) {
            return new YandexAddressModel((SerializedYandexAddress) serialized);
        } else return new GoogleAddressModel((SerializedGoogleAddress) serialized);
    }
}
