/*
 * Builds the body of an order-creation request: the route (from, to and the full addressList),
 * time, service option, device info, payment choice, card binding, chosen car, features and
 * coupon. A caller fills it either with the 16-argument constructor or with setters. In both cases
 * authrec stays null until setAuthrec is called. Jackson reads and writes every field through the
 * getters and setters, with keys taken from the getter names such as "useragent_type".
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Create-order request. The constructor does not take authrec; it is set separately.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqOrderCreate implements Serializable {

	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	SerializedAddress from; // откуда поедем
	SerializedAddress to; // куда поедем
	List<SerializedAddress> addressList; // все адреса заказа по порядку
	String comment; // комментарий заказчика к адресу посадки
	/**
	 * optionid is a primitive int, so the no-argument constructor leaves it at 0 until setOptionid
	 * runs.
	 */
	int optionid; // код опции обслуживания
	String endtime; // когда поедем
	String refid; // идентификатор заказа
	String useragent_type; // тип устройства заказчика
	String useragent; // клиентское приложение заказчика
	/**
	 * withbonus is a Boolean that may be null, while withcard and withdogovor are primitives that
	 * default to false. The three are independent fields, and nothing here stops more than one of
	 * them being true.
	 */
	Boolean withbonus; // оплатить бонусным счетом
	boolean withcard; // оплата картой
	boolean withdogovor; // оплата по договору
	String binding; // bindingId карты
	Integer autoid; // выбранная машина
	List<FeatureInfo> featureInfoList;
	Long couponid;

	public ParamReqOrderCreate() {
	}

	/**
	 * Parameters follow the field declaration order, without authrec. Several neighbouring
	 * parameters share a type (String, boolean), so swapping two of them, for example withcard and
	 * withdogovor, still compiles but sends the wrong values.
	 */
	public ParamReqOrderCreate(SerializedAddress from,
			SerializedAddress to,
			List<SerializedAddress> addressList,
			String comment,
			int optionid,
			String endtime,
			String refid,
			String useragent_type,
			String useragent,
			Boolean withbonus,
			boolean withcard,
			boolean withdogovor,
			String binding,
			Integer autoid,
			List<FeatureInfo> featureInfoList,
			Long couponid) {
		this.from = from;
		this.to = to;
		// Both lists are stored by reference, not copied, so if a caller changes its list after
		// construction, the request that is sent changes too.
		this.addressList = addressList;
		this.comment = comment;
		this.optionid = optionid;
		this.endtime = endtime;
		this.refid = refid;
		this.useragent_type = useragent_type;
		this.useragent = useragent;
		// withbonus may be passed null here. The getter then returns null, and a caller that
		// unboxes it to a boolean gets a NullPointerException.
		this.withbonus = withbonus;
		this.withcard = withcard;
		this.withdogovor = withdogovor;
		this.binding = binding;
		this.autoid = autoid;
		this.featureInfoList = featureInfoList;
		this.couponid = couponid;
	}

	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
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

	public List<SerializedAddress> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<SerializedAddress> addressList) {
		this.addressList = addressList;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getOptionid() {
		return optionid;
	}

	public void setOptionid(int optionid) {
		this.optionid = optionid;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getRefid() {
		return refid;
	}

	public void setRefid(String refid) {
		this.refid = refid;
	}

	public String getUseragent_type() {
		return useragent_type;
	}

	public void setUseragent_type(String useragent_type) {
		this.useragent_type = useragent_type;
	}

	public String getUseragent() {
		return useragent;
	}

	public void setUseragent(String useragent) {
		this.useragent = useragent;
	}

	public Boolean getWithbonus() {
		return withbonus;
	}

	public void setWithbonus(Boolean withbonus) {
		this.withbonus = withbonus;
	}

	public boolean getWithcard() {
		return withcard;
	}

	public void setWithcard(boolean withcard) {
		this.withcard = withcard;
	}

	public boolean getWithdogovor() {
		return withdogovor;
	}

	public void setWithdogovor(boolean withdogovor) {
		this.withdogovor = withdogovor;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public Integer getAutoid() {
		return autoid;
	}

	public void setAutoid(Integer autoid) {
		this.autoid = autoid;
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
		// Every field is printed, including the card binding, the refid and the user agent
		// strings.
		return "ParamReqOrderCreate{" +
				"authrec=" + authrec +
				", from=" + from +
				", to=" + to +
				", addressList=" + addressList +
				", comment=" + comment +
				", optionid=" + optionid +
				", endtime=" + endtime +
				", refid=" + refid +
				", useragent_type=" + useragent_type +
				", useragent=" + useragent +
				", withbonus=" + withbonus +
				", withcard=" + withcard +
				", withdogovor=" + withdogovor +
				", binding=" + binding +
				", autoid=" + autoid +
				", featureInfoList=" + featureInfoList +
				", couponid=" + couponid +
				'}';
	}
}
