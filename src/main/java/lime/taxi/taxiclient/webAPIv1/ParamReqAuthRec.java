/*
 * Customer credentials (phone, pin code, configuration id) carried by the other request classes
 * here, with conversion in both directions between this class and the webAPIv2 ParamReqAuthRec;
 * those classes call the v1-to-v2 direction for their authrec field.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

/**
 * Параметры идентификации заказчика в web-запросах
 * 
 **/
public class ParamReqAuthRec  implements Serializable {

    private static final long serialVersionUID = 1L;

    String phone; //		телефон
	String pincode;	//Пин-код
	int configid;  //	Параметр конфигурации

	public ParamReqAuthRec() {
	}

	public ParamReqAuthRec(String phone, String pincode, int configid) {
		this.phone = phone;
		this.pincode = pincode;
		this.configid = configid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPincode() {
		return pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public int getConfigid() {
		return configid;
	}

	public void setConfigid(int configid) {
		this.configid = configid;
	}

	@Override
	public String toString() {
		return "ParamReqAuthRec [phone=" + phone + ", pincode=" + pincode + ", configid=" + configid + "]";
	}

	public static ParamReqAuthRec createFrom(lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec src) {
		if (src == null)
			return null;
		
		ParamReqAuthRec  dst = new ParamReqAuthRec ();
		dst.setPhone(src.getPhone());
		dst.setPincode(src.getPincode());
		dst.setConfigid(src.getConfigid());

		return dst;
	}

	/**
	 * The overload is chosen by argument type. Only phone, pincode and configid carry over; the
	 * three trailing arguments of the v2 constructor are given as null. A null source yields null,
	 * so a request without an authrec converts to one whose authrec is null.
	 */
	public static lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec createFrom(ParamReqAuthRec src) {
		if (src == null)
			return null;


		return new lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec(src.getPhone(), src.getPincode(), src.getConfigid(), null, null, null);
	}
	
}
