/*
 * Builds the detail items offered for an address: building details and places, place details, or a
 * fixed set of entrance hints. The source depends on the configured address base type. For LIME
 * the provider is cast to AddressBaseManager and queried according to the address subtype.
 * Otherwise, or when a building-like address yields nothing, the default text items are used.
 * Results accumulate in the public items list, which run only appends to.
 */
package lime.taxi.key.lib.service.background;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.BuildingAddress;
import lime.taxi.key.lib.ngui.address.GoogleAddressModel;
import lime.taxi.key.lib.ngui.address.PlaceAddress;
import lime.taxi.key.lib.ngui.address.YandexAddressModel;
import lime.taxi.key.lib.ngui.address.base.AddressBaseManager;
import lime.taxi.key.lib.ngui.addressitems.AddressItem;
import lime.taxi.key.lib.ngui.addressitems.TextItem;
import lime.taxi.key.lib.ngui.feedback.AddressBaseType;
import lime.taxi.key.lib.service.OrderManager;

public class AddressItemsTask implements Runnable {

    public List<AddressItem> items = new ArrayList<AddressItem>();
    private final Address address;

    public AddressItemsTask(Address address) {
        this.address = address;
    }

    @Override
    public void run() {
        AddressBaseType addressBaseType = OrderManager.getInstance().getSettings().addressBaseType;
        if (addressBaseType == AddressBaseType.LIME) {
            // Assumes that a LIME base always comes with an AddressBaseManager provider; any other
            // provider type makes this cast throw ClassCastException.
            AddressBaseManager manager = (AddressBaseManager) OrderManager.getInstance().getSettings().getAddressProvider();

            // Yandex and Google models get no lookup here, so for them items stay empty and the
            // default hints are added below.
            if (address instanceof BuildingAddress || address instanceof YandexAddressModel || address instanceof GoogleAddressModel) {

                if (address instanceof BuildingAddress) {
                    BuildingAddress addr = (BuildingAddress) address;
                    items.addAll(manager.getBuildingDetails(addr));
                    items.addAll(manager.getBuildingPlaces(addr));
                }

                // Defaults are added only when the building lookups returned nothing.
                if (items.isEmpty()) {
                    addDefaultEntrances();
                }
            }

            // Place details are appended here without the default fallback used above.
            if (address instanceof PlaceAddress) {
                PlaceAddress addr = (PlaceAddress) address;
                items.addAll(manager.getPlaceDetails(addr));
            }
        } else {
            // Any non-LIME base type always gets just the default hints, whatever the address
            // type.
            addDefaultEntrances();
        }
    }

    /**
     * Appends seven fixed hints as plain text items: entrances one to five, "to the barrier" and
     * "private house".
     */
    private void addDefaultEntrances() {
        items.add(new TextItem("подъезд 1"));
        items.add(new TextItem("подъезд 2"));
        items.add(new TextItem("подъезд 3"));
        items.add(new TextItem("подъезд 4"));
        items.add(new TextItem("подъезд 5"));
        items.add(new TextItem("к шлагбауму"));
        items.add(new TextItem("частный дом"));
    }

}
