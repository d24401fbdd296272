/*
 * Request body of two fields, the caller's authrec and an order's refid. Jackson reads and writes
 * it through the getters and setters and skips unknown incoming keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqOrderAction implements Serializable {

	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	String refid; // серверный идентификатор заказа

	public ParamReqOrderAction() {
	}

	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
	}

	public String getRefid() {
		return refid;
	}

	public void setRefid(String refid) {
		this.refid = refid;
	}

	@Override
	public String toString() {
		// Prints the refid in full next to the authrec.
		return "ParamReqOrderAction{" +
				"authrec=" + authrec +
				", refid=" + refid +
				'}';
	}
}
