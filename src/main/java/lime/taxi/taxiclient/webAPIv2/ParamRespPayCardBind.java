package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Result of a payment by a bound card: success 0 means paid, any other code is the bank's
 * error, described by errorMessage.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespPayCardBind implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These are public fields with no accessors. If the JSON omits success, it stays 0, which
	 * reads as paid.
	 */
	public int success;
	public String errorMessage;

	@Override
	public String toString() {
		return "ParamRespPayCardBind{" +
				"success=" + success +
				", errorMessage=" + errorMessage +
				'}';
	}
}
