/*
 * Tags an address-base entry as a place; both constructors defer to the parent, which keeps the
 * index and comment.
 */
package lime.taxi.taxiclient.webAPIv2;

/**
 * A place (organisation) of the address base.
 */
public class SerializedLimePlaceAddress extends SerializedLimeAddress {

	private static final long serialVersionUID = 1L;

	public SerializedLimePlaceAddress() {
	}

	public SerializedLimePlaceAddress(int idx, String comment) {
		super(idx, comment);
	}

	@Override
	public String getType() {
		return "place";
	}
}
