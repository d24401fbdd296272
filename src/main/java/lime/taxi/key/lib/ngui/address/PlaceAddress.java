/*
 * Address of a place record with an optional name. Its icon comes from its category, and its
 * location may fall back to its building. It serializes to the place's index plus the name. Its
 * item shows the place name as the subtitle and the city, street and house as the extra.
 */
package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;

public class PlaceAddress extends NamedAddress {
	Place place;

	@Override
	public SerializedAddress toSerialized() {
		return toSerializedLime();
	}

	@Override
	public BaseAddress getBaseAddress() {
		return getPlaceRef();
	}

	public PlaceAddress(Place place, String name) {
		this.place = place;
		this.name = name;
	}

	public Place getPlace() {
		return place;
	}

	public SerializedLimeAddress toSerializedLime() {
		return new SerializedLimePlaceAddress(place.getIdx(), name);
	}

	@Override
	public Point getPoint() {
		// Prefers the place's own coordinates when both are non-zero, then the building's, and
		// otherwise null. Example: a place at (0, 37.6) with a building at (55.7, 37.6) gives the
		// building's point; the building's coordinates are not checked for zero.
		return place != null && place.getLatitude() != 0 && place.getLongitude() != 0 ?
				new Point(place.getLatitude(), place.getLongitude()) :
				place != null && place.getBuildingRef() != null ?
						new Point(place.getBuildingRef().getLatitude(), place.getBuildingRef().getLongitude()) :
						null;
	}

	private String buildStreetName() {
		Building buildingRef = place.getBuildingRef();
		// Returns "" when there is no building or no street reference, and buildSubtitle then
		// skips the street part.
		return buildingRef == null ? "" :
				buildingRef.getUlicaRef() == null ? "" :
						buildingRef.getUlicaRef().getName().trim();
	}

	private String buildBuildingName() {
		return place.getBuildingRef() != null && place.getBuildingRef().getName() != null ?
				place.getBuildingRef().getName().trim() :
				null;
	}

	@Override
	public Address copy() {
		return new PlaceAddress(place, name);
	}

	public Place getPlaceRef() {
		return place;
	}

	@Override
	public AddressItem toItem() {
		return new AddressItem(
				placeIconRes(),
				"",
				buildTitle(),
				buildSubtitle());
	}

	private Integer placeIconRes() {
		// The category's icon file name is matched exactly against PlaceCategory constant names.
		// "cafe" gives the cafe icon, while "Cafe" or an unknown name throws
		// IllegalArgumentException, which falls through to the default place icon.
		if (getPlace().getPlacesCatRef() != null && getPlace().getPlacesCatRef().getIconfilename() != null) {
			String iconfilename = getPlace().getPlacesCatRef().getIconfilename();
			try {
				PlaceCategory placeCategory = PlaceCategory.valueOf(iconfilename);
				return placeCategory.getIconRes();
			} catch (IllegalArgumentException ignored) {
			}
		}
		return R.drawable.ic_place_grey600_24dp;
	}

	private String buildTitle() {
		String res = place.getName();
		if (name != null && !name.equals(""))
			res = res + ", " + name;
		return res;
	}

	private String buildSubtitle() {
		String res = place.getCityRef().getName();
		String street = buildStreetName();
		String building = buildBuildingName();
		// Street and house are appended only together, and only when both are non-empty. Example:
		// city "Kazan", street " Lenina " and house "5" give "Kazan, Lenina, 5".
		if (street != null && building != null && !street.equals("") && !building.equals(""))
			res = res + ", " + street + ", " + building;
		return res;
	}

	@Override
	public Object clone() {
		return copy();
	}
}
