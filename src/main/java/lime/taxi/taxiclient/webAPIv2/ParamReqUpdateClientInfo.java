/*
 * Request body of two fields, the caller's authrec and a push token string, sent under the JSON
 * keys "authrec" and "tokenpush". Unknown incoming keys are ignored.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Saves client data (the push token) on the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqUpdateClientInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	String tokenpush;

	public ParamReqUpdateClientInfo() {
	}

	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
	}

	public String getTokenpush() {
		return tokenpush;
	}

	public void setTokenpush(String tokenpush) {
		this.tokenpush = tokenpush;
	}

	@Override
	public String toString() {
		// The token is printed in full.
		return "ParamReqUpdateClientInfo{" +
				"authrec=" + authrec +
				", tokenpush=" + tokenpush +
				'}';
	}
}
