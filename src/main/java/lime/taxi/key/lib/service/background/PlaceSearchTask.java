/*
 * Suggests buildings on a street, given by its code and a city index, from the local address base.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.ngui.address.base.AddressBaseManager;
import lime.taxi.key.lib.ngui.addressitems.BuildingItem;
import lime.taxi.key.lib.service.OrderManager;

public class PlaceSearchTask implements Runnable {

    private String streetCode;
    private List<BuildingItem> results;

    private final Integer cityIndex;

    public PlaceSearchTask(String streetCode, Integer cityIndex) {
        // если код задан как '00004139', убираем всё нулевые символы в начале
        if (streetCode != null) {
            // The lookahead (?!$) keeps the last character, so an all-zero code such as '000'
            // becomes '0' rather than empty.
            this.streetCode = streetCode.replaceFirst("^0+(?!$)", "");
        } else {
            // A null code is kept as null and passed on unchanged to the search.
            this.streetCode = null;
        }

        this.cityIndex = cityIndex;
    }

    @Override
    public void run() {
        // Assumes the provider is an AddressBaseManager; any other type makes this cast throw
        // ClassCastException.
        AddressBaseManager addressBase = (AddressBaseManager) OrderManager.getInstance().getSettings().getAddressProvider();
        results = addressBase.suggestBuildings(cityIndex, streetCode);
    }

    /**
     * Null until run completes.
     */
    public List<BuildingItem> getResults() {
        return results;
    }
}
