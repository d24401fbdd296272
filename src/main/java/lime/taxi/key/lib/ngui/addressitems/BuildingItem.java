package lime.taxi.key.lib.ngui.addressitems;

import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.ngui.address.AddressView;
import lime.taxi.key.lib.ngui.address.BuildingAddress;

/**
 * A building of the own address base, shown as its BuildingAddress: street and number, then city.
 */
public class BuildingItem extends AddressItem {
    private final Building building;

    public BuildingItem(Building building) {
        this.building = building;
    }

    public Building getBuilding() {
        return building;
    }

    private AddressView shown() {
        return new BuildingAddress(building, null).toItem();
    }

    @Override
    public Integer getIcon() {
        return shown().getIcon();
    }

    @Override
    public String getSubtitle() {
        return shown().getSubtitle();
    }

    @Override
    public String getExtra() {
        return shown().getExtra();
    }

    @Override
    public String toString() {
        return "BuildingItem [" + building.getIdx() + " " + building.getName() + "]";
    }
}
