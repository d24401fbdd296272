package lime.taxi.key.lib.ngui.addressitems;

import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.ngui.address.AddressView;
import lime.taxi.key.lib.ngui.address.PlaceAddress;

/**
 * A public place of the own address base, shown as its PlaceAddress: name, then city and street.
 */
public class PlaceItem extends ShownAddressItem {
    private final Place place;

    public PlaceItem(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }

    @Override
    protected AddressView shown() {
        // The null argument is passed as it stands. A new PlaceAddress is built for each of icon,
        // subtitle and extra.
        return new PlaceAddress(place, null).toItem();
    }
}
