/*
 * Address of a building record with an optional name. It serializes to the building's index plus
 * the name and takes its point from the building's coordinates. Its item shows street and house as
 * the subtitle and the city as the extra.
 */
package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;

public class BuildingAddress extends NamedAddress {
	Building building;

	@Override
	public SerializedAddress toSerialized() {
		return toSerializedBuilding();
	}

	@Override
	public BaseAddress getBaseAddress() {
		return getBuilding();
	}

	public BuildingAddress(Building building, String name) {
		this.building = building;
		this.name = name;
	}

	public SerializedLimeAddress toSerializedBuilding() {
		// Needs a non-null building, unlike getPoint, which returns null when there is none.
		return new SerializedLimeBuildingAddress(building.getIdx(), name);
	}

	@Override
	public Point getPoint() {
		return building != null ? new Point(building.getLatitude(), building.getLongitude()) : null;
	}

	@Override
	public Address copy() {
		return new BuildingAddress(building, name);
	}

	@Override
	public AddressItem toItem() {
		return new AddressItem(
				getIconRes(),
				"",
				buildTitle(),
				buildSubtitle());
	}

	public Integer getIconRes() {
		return R.drawable.ic_home_grey600_24dp;
	}

	private String buildTitle() {
		// Example: street name "Lenina", building "5" and name "gate 2" give "Lenina 5, gate 2"; a
		// null or empty name adds nothing.
		String res = building.getUlicaRef().getName() + " " + building.getName();
		if (name != null && !name.equals("")) res = res + ", " + name;
		return res;
	}

	private String buildSubtitle() {
		String res = "";
		// The city is reached through the building's getUlicaRef() reference.
		res = res + building.getUlicaRef().getCityRef().getName();
		return res;
	}

	@Override
	public Object clone() {
		return copy();
	}

	public Building getBuilding() {
		return building;
	}
}
