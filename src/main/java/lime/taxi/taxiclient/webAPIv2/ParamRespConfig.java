/*
 * Client configuration returned by getConfig. It holds links and contact details, the default city
 * id, and switches for bonuses, coupons, car choice, multiple addresses and direct driver calls.
 * It also nests district, client, bonus, card-payment and coupon data. Jackson creates it through
 * the empty constructor and setters, skipping unknown JSON properties, so any field the response
 * omits keeps the default set here. These defaults make most getters return a usable value: the
 * switches read false, districtInfo and clientInfo are new objects, couponList is empty and
 * FCMSenderId is an empty string.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Created up front, so getDistrictInfo returns an object even when the response has no
	 * district data; a null passed to setDistrictInfo still replaces it.
	 */
	private DistrictInfo districtInfo = new DistrictInfo();
	private  String addressBase_md5hash;
	private  String feedback_email;
	private  String url_abouttaxi;
	private  String url_abouttarrifs;
	private  String taxiphone;
	private  int    defaultcityid;
	
	private boolean bonusEnabled = false;
	private boolean requiredBonusPay = false;
	/**
	 * Unlike districtInfo and clientInfo, bonusInfoRef and payByCardInfo have no default and read
	 * null when the response omits them.
	 */
	private  BonusInfoRef  bonusInfoRef;
	private PayByCardInfo payByCardInfo;	
	private  ClientInfo clientInfo = new ClientInfo();
	private boolean chooseAutoEnabled = false;
	private boolean manyAddresesEnabled = false;
	private String currency;
	private boolean directDriverCall = false;
	private boolean couponEnabled = false;
	/**
	 * Declared without private, so code in the same package can reach it directly as well as
	 * through the getter; it starts as an empty list.
	 */
	List<CouponInfo> couponList = new ArrayList<CouponInfo>();
	private String FCMSenderId = "";

	/**
	 * Has no default, so getUrlAddInfoList returns null rather than an empty list when the
	 * response has no pages.
	 */
	private List<UrlAddInfo> urlAddInfoList;  // внешние и внутренние страницы

	public ParamRespConfig() {
	}

	public String getAddressBase_md5hash() {
		return addressBase_md5hash;
	}
	public void setAddressBase_md5hash(String addressBase_md5hash) {
		this.addressBase_md5hash = addressBase_md5hash;
	}
	public String getFeedback_email() {
		return feedback_email;
	}
	public void setFeedback_email(String feedback_email) {
		this.feedback_email = feedback_email;
	}
	public String getUrl_abouttaxi() {
		return url_abouttaxi;
	}
	public void setUrl_abouttaxi(String url_abouttaxi) {
		this.url_abouttaxi = url_abouttaxi;
	}
	public String getUrl_abouttarrifs() {
		return url_abouttarrifs;
	}
	public void setUrl_abouttarrifs(String url_abouttarrifs) {
		this.url_abouttarrifs = url_abouttarrifs;
	}
	public String getTaxiphone() {
		return taxiphone;
	}
	public void setTaxiphone(String taxiphone) {
		this.taxiphone = taxiphone;
	}
	public int getDefaultcityid() {
		return defaultcityid;
	}
	public void setDefaultcityid(int defaultcityid) {
		this.defaultcityid = defaultcityid;
	}
	public boolean isBonusEnabled() {
		return this.bonusEnabled;
	}
	public void setBonusEnabled(boolean bonusEnabled) {
		this.bonusEnabled = bonusEnabled;
	}
	public boolean isRequiredBonusPay() {
		return requiredBonusPay;
	}
	public void setRequiredBonusPay(boolean requiredBonusPay) {
		this.requiredBonusPay = requiredBonusPay;
	}
	public ClientInfo getClientInfo() {
		return clientInfo;
	}
	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}
	public BonusInfoRef getBonusInfoRef() {
		return bonusInfoRef;
	}
	public void setBonusInfoRef(BonusInfoRef bonusInfoRef) {
		this.bonusInfoRef = bonusInfoRef;
	}

	public DistrictInfo getDistrictInfo() {
		return districtInfo;
	}

	public void setDistrictInfo(DistrictInfo districtInfo) {
		this.districtInfo = districtInfo;
	}

	public PayByCardInfo getPayByCardInfo() {
		return payByCardInfo;
	}

	public void setPayByCardInfo(PayByCardInfo payByCardInfo) {
		this.payByCardInfo = payByCardInfo;
	}

	public boolean isChooseAutoEnabled() {
		return chooseAutoEnabled;
	}

	public void setChooseAutoEnabled(boolean chooseAutoEnabled) {
		this.chooseAutoEnabled = chooseAutoEnabled;
	}

	public boolean isManyAddresesEnabled() {
		return manyAddresesEnabled;
	}

	public void setManyAddresesEnabled(boolean manyAddresesEnabled) {
		this.manyAddresesEnabled = manyAddresesEnabled;
	}

	public List<UrlAddInfo> getUrlAddInfoList() {
		return urlAddInfoList;
	}

	public void setUrlAddInfoList(List<UrlAddInfo> urlAddInfoList) {
		this.urlAddInfoList = urlAddInfoList;
	}

	public String getCurrency() {
		// A null currency is reported as RUB, so this getter never returns null, and serializing
		// through it writes RUB too. The field itself stays null, and toString prints that raw
		// field. For example, a config read from JSON without currency gives getCurrency() equal
		// to "RUB", while toString contains currency='null'.
		return this.currency == null?"RUB":this.currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public boolean isDirectDriverCall() {
		return directDriverCall;
	}

	public void setDirectDriverCall(boolean directDriverCall) {
		this.directDriverCall = directDriverCall;
	}

	public boolean isCouponEnabled() {
		return couponEnabled;
	}

	public void setCouponEnabled(boolean couponEnabled) {
		this.couponEnabled = couponEnabled;
	}

	public List<CouponInfo> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<CouponInfo> couponList) {
		this.couponList = couponList;
	}

	/**
	 * Defaults to an empty string rather than null, so callers get a non-null value when the
	 * response omits it, unless setFCMSenderId is given null.
	 */
	public String getFCMSenderId() {
		return FCMSenderId;
	}

	public void setFCMSenderId(String FCMSenderId) {
		this.FCMSenderId = FCMSenderId;
	}

	@Override
	public String toString() {
		return "ParamRespConfig{" +
				"districtInfo=" + districtInfo +
				", addressBase_md5hash='" + addressBase_md5hash + '\'' +
				", feedback_email='" + feedback_email + '\'' +
				", url_abouttaxi='" + url_abouttaxi + '\'' +
				", url_abouttarrifs='" + url_abouttarrifs + '\'' +
				", taxiphone='" + taxiphone + '\'' +
				", defaultcityid=" + defaultcityid +
				", bonusEnabled=" + bonusEnabled +
				", requiredBonusPay=" + requiredBonusPay +
				", bonusInfoRef=" + bonusInfoRef +
				", payByCardInfo=" + payByCardInfo +
				", clientInfo=" + clientInfo +
				", chooseAutoEnabled=" + chooseAutoEnabled +
				", manyAddresesEnabled=" + manyAddresesEnabled +
				", urlAddInfoList=" + urlAddInfoList +
				", currency='" + currency + '\'' +
				", directDriverCall=" + directDriverCall +
				", couponEnabled=" + couponEnabled +
				", couponList=" + couponList +
				", FCMSenderId=" + FCMSenderId +
				'}';
	}
}
