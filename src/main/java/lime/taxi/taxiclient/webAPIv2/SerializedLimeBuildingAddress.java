/*
 * Tags an address-base entry as a building; both constructors defer to the parent, which keeps the
 * index and the comment.
 */
package lime.taxi.taxiclient.webAPIv2;

/**
 * A building of the address base.
 */
public class SerializedLimeBuildingAddress extends SerializedLimeAddress {

	private static final long serialVersionUID = 1L;

	public SerializedLimeBuildingAddress() {
	}

	public SerializedLimeBuildingAddress(int idx, String comment) {
		super(idx, comment);
	}

	@Override
	public String getType() {
		return "building";
	}
}
