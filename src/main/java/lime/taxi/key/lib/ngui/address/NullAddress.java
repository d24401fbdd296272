/*
 * Empty address: it serializes to SerializedEmptyAddress, has no point, and shows a place icon
 * with empty texts.
 */
package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.id106.R;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedEmptyAddress;

/**
 * Нулевой адрес
 */
public class NullAddress extends Address {
	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public SerializedAddress toSerialized() {
		return new SerializedEmptyAddress();
	}

	@Override
	public Point getPoint() {
		return null;
	}

	@Override
	public Address copy() {
		// Returns itself, since the empty address has no state to copy.
		return this;
	}

	@Override
	public AddressItem toItem() {
		return new AddressItem(
				R.drawable.ic_place_grey600_24dp,
				"",
				"",
				"");
	}

	@Override
	public String toString() {
		// A fixed text, unlike the base toString, which prints the serialized form.
		return "NullAddress: []";
	}
}
