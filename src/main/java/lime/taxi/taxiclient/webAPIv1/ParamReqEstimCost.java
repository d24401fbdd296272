/*
 * Request for a cost estimate: customer, start and end addresses, and travel time as a string.
 * createFrom turns it into a webAPIv2 ParamReqCheckOrder rather than a request of its own name.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

import lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder;

public class ParamReqEstimCost implements Serializable {

    private static final long serialVersionUID = 1L;

    ParamReqAuthRec authrec;//		заказчик (ParamReqAuthRec)
	SerializedAddress from;				//		откуда поедем
	SerializedAddress to;					//		куда поедем
	String endtime; //когда поедем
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
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	@Override
	public String toString() {
		return "ParamReqEstimCost [authrec=" + authrec + ", from=" + from
				+ ", to=" + to + ", endtime=" + endtime + "]";
	}
	/**
	 * Returns null for a null source. Each nested part goes through its own converter: the
	 * customer via ParamReqAuthRec.createFrom, which maps null to null, and both addresses via
	 * SerializedAddress.createFrom; endtime is copied as the same string.
	 */
	public static lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder createFrom(ParamReqEstimCost src) {
		if (src == null)
			return null;
		
		ParamReqCheckOrder  dst = new ParamReqCheckOrder ();
		dst.setAuthrec(ParamReqAuthRec.createFrom(src.getAuthrec()));
		dst.setEndtime(src.getEndtime());
		dst.setFrom(SerializedAddress.createFrom(src.getFrom()));
		dst.setTo(SerializedAddress.createFrom(src.getTo()));
		
		return dst;
	}


}
