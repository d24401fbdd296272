/*
 * Carries what the server needs to price and check a trip before the order is placed: the stops,
 * the time, the payment flags, the chosen option, the features and a coupon. Every field is set
 * through a setter. Jackson derives the JSON keys from the getter names, so the boolean getters
 * named getBydogovor and getBonustrip still map to "bydogovor" and "bonustrip".
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Check of an order before it is created: the server answers with cost estimates, the
 * route and the cars nearby. from and to are set only by the version 1 conversion; the
 * app sends addressList.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqCheckOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	/**
	 * Nothing here checks this list, so it may be null or empty. When it is filled, the stops are
	 * kept in list order.
	 */
	List<SerializedAddress> addressList;
	SerializedAddress from;
	SerializedAddress to;
	String endtime; // когда поедем
	/**
	 * These flags are primitive booleans, so a request built or read without them means false.
	 * Nothing here stops both flags from being true.
	 */
	boolean bydogovor; // оплата по договору
	boolean bonustrip; // оплата бонусами
	String refid;
	Integer orderoptionid; // выбранная опция, null - не выбрана
	List<FeatureInfo> featureInfoList;
	/**
	 * couponid is a Long, so it stays null when unset. The primitive fields default to 0 or false
	 * instead.
	 */
	Long couponid;

	public ParamReqCheckOrder() {
	}

	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
	}

	public List<SerializedAddress> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<SerializedAddress> addressList) {
		this.addressList = addressList;
	}

	public SerializedAddress getFrom() {
		return from;
	}

	public void setFrom(SerializedAddress from) {
		this.from = from;
	}

	public SerializedAddress getTo() {
		return to;
	}

	public void setTo(SerializedAddress to) {
		this.to = to;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public boolean getBydogovor() {
		return bydogovor;
	}

	public void setBydogovor(boolean bydogovor) {
		this.bydogovor = bydogovor;
	}

	public boolean getBonustrip() {
		return bonustrip;
	}

	public void setBonustrip(boolean bonustrip) {
		this.bonustrip = bonustrip;
	}

	public String getRefid() {
		return refid;
	}

	public void setRefid(String refid) {
		this.refid = refid;
	}

	public Integer getOrderoptionid() {
		return orderoptionid;
	}

	public void setOrderoptionid(Integer orderoptionid) {
		this.orderoptionid = orderoptionid;
	}

	public List<FeatureInfo> getFeatureInfoList() {
		return featureInfoList;
	}

	public void setFeatureInfoList(List<FeatureInfo> featureInfoList) {
		this.featureInfoList = featureInfoList;
	}

	public Long getCouponid() {
		return couponid;
	}

	public void setCouponid(Long couponid) {
		this.couponid = couponid;
	}

	@Override
	public String toString() {
		// Lists are printed through their own toString, so the output grows with every stop and
		// feature.
		return "ParamReqCheckOrder{" +
				"authrec=" + authrec +
				", addressList=" + addressList +
				", from=" + from +
				", to=" + to +
				", endtime=" + endtime +
				", bydogovor=" + bydogovor +
				", bonustrip=" + bonustrip +
				", refid=" + refid +
				", orderoptionid=" + orderoptionid +
				", featureInfoList=" + featureInfoList +
				", couponid=" + couponid +
				'}';
	}
}
