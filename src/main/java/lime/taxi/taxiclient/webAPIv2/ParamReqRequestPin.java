/*
 * Request body holding a phone number and a configid, set either through the two-argument
 * constructor or through the setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Request for a PIN by phone number; the only request without an authrec.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqRequestPin implements Serializable {

	private static final long serialVersionUID = 1L;

	String phone;
	/**
	 * configid is a primitive int, so the no-argument constructor leaves it at 0 until setConfigid
	 * is called.
	 */
	int configid;

	public ParamReqRequestPin() {
	}

	public ParamReqRequestPin(String phone, int configid) {
		this.phone = phone;
		this.configid = configid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getConfigid() {
		return configid;
	}

	public void setConfigid(int configid) {
		this.configid = configid;
	}

	@Override
	public String toString() {
		// The phone number is printed in full.
		return "ParamReqRequestPin{" +
				"phone=" + phone +
				", configid=" + configid +
				'}';
	}
}
