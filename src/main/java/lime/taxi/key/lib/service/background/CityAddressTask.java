/*
 * Suggests addresses that match a query, optionally limited to a city, through the local address
 * base provider.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.ngui.address.AddressView;
import lime.taxi.key.lib.ngui.address.base.AddressBaseManager;
import lime.taxi.key.lib.service.OrderManager;

public class CityAddressTask implements Runnable {

    private final String query;
    private final City city;
    /**
     * Null until run completes, and exposed only through getResults.
     */
    private List<AddressView> results;

    public CityAddressTask(String query, City city) {
        this.query = query;
        this.city = city;
    }

    @Override
    public void run() {
        OrderManager instance = OrderManager.getInstance();
        // Assumes the configured provider is an AddressBaseManager; any other type makes this cast
        // throw.
        AddressBaseManager addressBase = (AddressBaseManager) instance.getSettings().getAddressProvider();
        // A null city is passed on as a null index instead of failing here.
        Integer cityIdx = city == null ? null: city.getIdx();
        results = addressBase.suggestAddresses(cityIdx, query);
    }

    public List<AddressView> getResults() {
        return results;
    }
}
