/*
 * Address of a whole city with an optional name. It serializes to the city's index plus the name
 * and uses the city's coordinates as its point. Its item shows the city and name as the subtitle
 * and a fixed string resource from the application as the extra.
 */
package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;

public class CityAddress extends NamedAddress {
	private City city;

	@Override
	public SerializedAddress toSerialized() {
		return toSerializedCity();
	}

	@Override
	public BaseAddress getBaseAddress() {
		return getCity();
	}

	public CityAddress(City city, String name) {
		this.city = city;
		this.name = name;
	}

	public City getCity() {
		return city;
	}

	public SerializedLimeAddress toSerializedCity() {
		// Needs a non-null city, while getPoint returns null when there is none.
		return new SerializedLimeCityAddress(getCity().getIdx(), name);
	}

	@Override
	public Point getPoint() {
		return getCity() != null ? new Point(getCity().getLatitude(), getCity().getLongitude()) : null;
	}

	@Override
	public Address copy() {
		return new CityAddress(city, name);
	}

	@Override
	public AddressItem toItem() {
		return new AddressItem(
				getIconRes(),
				"",
				buildTitle(),
				buildSubtitle());
	}

	private Integer getIconRes() {
		return R.drawable.ic_location_city_grey600_24dp;
	}

	private String buildTitle() {
		String res = getCity().getName();
		// Example: city "Kazan" and name "centre" give "Kazan, centre"; a null or empty name
		// leaves just the city.
		if (name != null && !name.equals("")) res = res + ", " + name;
		return res;
	}

	private String buildSubtitle() {
		// Read through the ClientApplication singleton, so the application instance must exist.
		return ClientApplication.getInstance().getString(R.string.address_notspecified_exact);
	}

	@Override
	public Object clone() {
		return copy();
	}
}
