package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Request to pay an order by a bound card (or by cash, then binding is not used).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqCardBindPay implements Serializable {

	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	/**
	 * Nothing here ties binding to the payment way; for cash it is simply not used.
	 */
	String binding;
	String refid;
	/**
	 * Example: with three tip variants, the values sent are 0 to 3.
	 */
	int tip; // номер варианта чаевых (с 1), 0 - без чаевых

	public ParamReqCardBindPay() {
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

	public String getRefid() {
		return refid;
	}

	public void setRefid(String refid) {
		this.refid = refid;
	}

	public int getTip() {
		return tip;
	}

	public void setTip(int tip) {
		this.tip = tip;
	}

	@Override
	public String toString() {
		return "ParamReqCardBindPay{" +
				"authrec=" + authrec +
				", binding=" + binding +
				", refid=" + refid +
				", tip=" + tip +
				'}';
	}
}
