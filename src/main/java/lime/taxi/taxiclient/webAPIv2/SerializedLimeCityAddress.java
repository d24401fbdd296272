/*
 * Tags an address-base entry as a city; both constructors defer to the parent holding index and
 * comment.
 */
package lime.taxi.taxiclient.webAPIv2;

/**
 * A city of the address base.
 */
public class SerializedLimeCityAddress extends SerializedLimeAddress {

	private static final long serialVersionUID = 1L;

	public SerializedLimeCityAddress() {
	}

	public SerializedLimeCityAddress(int idx, String comment) {
		super(idx, comment);
	}

	@Override
	public String getType() {
		return "city";
	}
}
