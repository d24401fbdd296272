/*
 * Identifies an action on one existing order by the customer record and the server-side order id
 * refid; createFrom converts it to the webAPIv2 ParamReqOrderAction, converting the customer
 * record and copying refid.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqOrderAction implements Serializable {// Параметры идентификации действия с заказом

    private static final long serialVersionUID = 1L;

    ParamReqAuthRec authrec; //		заказчик (ParamReqAuthRec)
	String  refid; //		серверный идентификатор заказа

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
		return "ParamReqOrderAction [authrec=" + authrec + ", refid=" + refid
				+ "]";
	}

	/**
	 * A null source gives null; refid is copied as the same string, with no checks on its content.
	 */
	public static lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction createFrom(ParamReqOrderAction src) {
		if (src == null)
			return null;
		
		lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction  dst = new lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction ();
		dst.setAuthrec(ParamReqAuthRec.createFrom(src.getAuthrec()));
		dst.setRefid(src.getRefid());
		return dst;
	}


}
