/*
 * Order creation request: customer, pickup and destination addresses, comment on the pickup
 * address, option code, time, order id, device type, client app, and whether to pay from the bonus
 * account. Callers fill it through the nine-argument constructor or setters, then createFrom maps
 * it onto the wider webAPIv2 ParamReqOrderCreate.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqOrderCreate implements Serializable { // Параметр создания заказа

    private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec; //	заказчик (ParamReqAuthRec)
	SerializedAddress from; //		откуда поедем
	SerializedAddress to; //		куда поедем
	String comment; //		комментарий заказчика к адресу посадки
	int optionid; //		код опции обслуживания
	String endtime; //когда поедем
	String refid; //		Идентификатор заказа
	String useragent_type; //		Тип устройства заказчика
	String useragent; //		Клиентское приложение заказчика
	/**
	 * Boxed Boolean, unlike the other flags, so it can be null as well as true or false;
	 * createFrom passes a null on unchanged.
	 */
	Boolean withbonus; //	Оплатить бонусным счетом

	/**
	 * Sets every field except authrec, which stays null until setAuthrec is called; without that
	 * call, createFrom gives the v2 request a null authrec.
	 */
	public ParamReqOrderCreate(SerializedAddress from, SerializedAddress to, String comment, int optionid,
			String endtime, String refid, String useragent_type, String useragent, Boolean withbonus) {
		this.from = from;
		this.to = to;
		this.comment = comment;
		this.optionid = optionid;
		this.endtime = endtime;
		this.refid = refid;
		this.useragent_type = useragent_type;
		this.useragent = useragent;
		this.withbonus = withbonus;
	}

	public ParamReqOrderCreate() {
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

	@Override
	public String toString() {
		return "ParamReqOrderCreate [authrec=" + authrec + ", from=" + from
				+ ", to=" + to + ", comment=" + comment + ", optionid="
				+ optionid + ", endtime=" + endtime + ", refid=" + refid
				+ ", useragent_type=" + useragent_type + ", useragent="
				+ useragent + ", withbonus=" + withbonus + "]";
	}
	
	/**
	 * Returns null for a null source. Arguments are matched by position: the third slot of the v2
	 * constructor and the six after withbonus (two false, then four null) have no counterpart in
	 * this class. Both addresses go through SerializedAddress.createFrom, the other values are
	 * passed as they stand.
	 */
	public static lime.taxi.taxiclient.webAPIv2.ParamReqOrderCreate createFrom(ParamReqOrderCreate src) {
		if (src == null) 
			return null;
		
		lime.taxi.taxiclient.webAPIv2.ParamReqOrderCreate dst = new lime.taxi.taxiclient.webAPIv2.ParamReqOrderCreate (
				SerializedAddress.createFrom(src.getFrom()),
				SerializedAddress.createFrom(src.getTo()),
				null,
				src.getComment(), 
				src.getOptionid(), 
				src.getEndtime(), 
				src.getRefid(),
				src.getUseragent_type() , 
				src.getUseragent(), 
				src.getWithbonus(),
				false,
				false,
				null,
				null,
				null,
				null) ;
		// The v2 constructor call above takes no customer record, so it is converted and set
		// afterwards; ParamReqAuthRec.createFrom keeps a missing one null.
		dst.setAuthrec(ParamReqAuthRec.createFrom(src.getAuthrec()));


		return dst;
	}



	
}
