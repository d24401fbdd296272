package lime.taxi.key.lib.ngui.addressitems;

import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.ngui.address.AddressView;
import lime.taxi.key.lib.ngui.address.BuildingAddress;

/**
 * A building of the own address base, shown as its BuildingAddress: street and number, then city.
 */
public class BuildingItem extends ShownAddressItem {
    private final Building building;

    public BuildingItem(Building building) {
        this.building = building;
    }

    public Building getBuilding() {
        return building;
    }

    @Override
    protected AddressView shown() {
        // A new BuildingAddress is built on each call. ShownAddressItem calls shown() once each
        // for icon, subtitle and extra, so a row builds three.
        return new BuildingAddress(building, null).toItem();
    }

    @Override
    public String toString() {
        // Only idx and name, for logs; equals is not overridden.
        return "BuildingItem [" + building.getIdx() + " " + building.getName() + "]";
    }
}
