/*
 * Marks an order point that has no address: getType and toString both return the same fixed tag,
 * and Jackson skips any incoming "type" property.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * No address (an unset point of the order).
 */
@JsonIgnoreProperties(value = "type", ignoreUnknown = true)
public class SerializedEmptyAddress extends SerializedAddress {

	private static final long serialVersionUID = 1L;

	@Override
	public String getType() {
		return "empty";
	}

	@Override
	public String toString() {
		return "empty";
	}
}
