/*
 * Carries the caller's phone, pin code, configuration id and device details, which identify the
 * client to the server. ITaxiClientAPI takes it directly for config, pin registration, card and
 * history calls, and ParamReqRateAuto embeds it. Build it either with all six values through the
 * full constructor or with the empty constructor plus setters, which is the path Jackson takes
 * when reading JSON.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqAuthRec implements Serializable {

	private static final long serialVersionUID = 1L;
	String phone; 		     // Phone
	String pincode; 	     // Pin code
	int configid; 			 // id конфигурации
	String deviceid;         // Id устр-ва
	String account; 		 // Аккаунт
	String devicemodel;		 // Модель устр-ва

	/**
	 * Needed for Jackson deserialization, which creates the object empty and then calls the
	 * setters; configid stays 0 and the strings stay null until they are set.
	 */
	public ParamReqAuthRec() {}
	
	public ParamReqAuthRec(String phone,
						   String pincode,
						   int configid,
						   String deviceid,
						   String account,
						   String devicemodel) {
		this.phone = phone;
		this.pincode  = pincode;
		this.configid = configid;	
		this.deviceid = deviceid;
		this.account = account;
		this.devicemodel = devicemodel;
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
	public String getDeviceid() {
		return deviceid;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getDevicemodel() {
		return devicemodel;
	}

	public void setDevicemodel(String devicemodel) {
		this.devicemodel = devicemodel;
	}

	@Override
	public String toString() {
		return "ParamReqAuthRec [phone=" + phone + ", pincode=" + pincode
				+ ", configid=" + configid + ", deviceid=" + deviceid
				+ ", account=" + account + ", devicemodel=" + devicemodel + "]";
	}

}
