/*
 * Request body that names one bound card to remove by its binding string, together with the
 * caller's authrec. Unknown keys in incoming JSON are ignored.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Request to remove a bound card.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqCardBindDelete implements Serializable {

	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	String binding; // bindingId карты

	public ParamReqCardBindDelete() {
	}

	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	@Override
	public String toString() {
		// The binding is printed as is, so the card's binding id appears in any log line that
		// prints this object.
		return "ParamReqCardBindDelete{" +
				"authrec=" + authrec +
				", binding=" + binding +
				'}';
	}
}
