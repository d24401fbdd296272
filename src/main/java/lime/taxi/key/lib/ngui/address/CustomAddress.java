/*
 * Address given by raw coordinates, an optional name and an accuracy value rather than by a
 * database record. It converts to and from SerializedCustomAddress. Its item shows a place icon
 * with the name, or a fixed fallback text, as the subtitle.
 */
package lime.taxi.key.lib.ngui.address;

import android.support.annotation.NonNull;

import lime.taxi.key.id106.R;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;

/**
 * Адрес, выбранный на карте
 */
public final class CustomAddress extends Address {
	private final String name;
	private final double longitude;
	private final double latitude;
	/**
	 * Not final, but set only by the constructors.
	 */
	private int accuracy;

	/**
	 * @see Address#toSerialized()
	 */
	@Override
	public SerializedAddress toSerialized() {
		return this.toSerializedCustom();
	}

	public final double getLongitude() {
		return this.longitude;
	}

	public final double getLatitude() {
		return this.latitude;
	}

	public final Integer getIconRes() {
		return R.drawable.ic_place_grey600_24dp;
	}

	public final String getDisplayName() {
		StringBuilder sb = new StringBuilder();
		// Spring's isEmpty treats both null and "" as empty, so either one yields the fallback
		// text.
		if (!org.springframework.util.StringUtils.isEmpty(this.name)) {
			sb.append(this.name);
		} else {
			sb.append("Точка на карте");
		}

		return sb.toString();
	}

	public final String getDescription() {
		// Always null, so the item's extra is empty and its display text is the display name
		// alone.
		return null;
	}

	public CustomAddress(double latitude, double longitude, String name, int accuracy) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.accuracy = accuracy;
	}

	public CustomAddress(@NonNull SerializedCustomAddress s) {
		this.latitude = s.getLatitude();
		this.longitude = s.getLongitude();
		this.name = s.getName();
		this.accuracy = s.getAccuracy();
	}

	public SerializedCustomAddress toSerializedCustom() {
		// The serialized constructor takes accuracy before name, the reverse of this class's
		// constructor.
		return new SerializedCustomAddress(this.latitude, this.longitude, this.accuracy, this.name);
	}

	/**
	 * @see Address#getPoint()
	 */
	@Override
	public Point getPoint() {
		// A zero in either coordinate counts as unset: (55.7, 37.6) gives a point, while (55.7,
		// 0.0) gives null.
		return this.latitude != 0.0 && this.longitude != 0.0 ? new Point(this.latitude, this.longitude) : null;
	}

	/**
	 * @see Address#copy()
	 */
	@Override
	public Address copy() {
		return new CustomAddress(this.latitude, this.longitude, this.name, this.accuracy);
	}

	/**
	 * @see Address#toItem()
	 */
	@Override
	public AddressItem toItem() {
		return new AddressItem(
				this.getIconRes(),
				"",
				this.getDisplayName(),
				this.getDescription());
	}
}
