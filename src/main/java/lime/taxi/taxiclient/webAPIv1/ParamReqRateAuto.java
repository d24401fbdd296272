/*
 * Driver rating for one order: customer record, server-side order id, numeric rating and review
 * text. createFrom converts it to the webAPIv2 ParamReqRateAuto field by field, with the customer
 * record going through ParamReqAuthRec.createFrom.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqRateAuto implements Serializable {	// Параметр передачи оценки водителя по заказу

    private static final long serialVersionUID = 1L;

    ParamReqAuthRec authrec; //	заказчик (ParamReqAuthRec)
	String refid; //		серверный идентификатор заказа
	/**
	 * Any int is stored and converted as is; no range is checked in this class.
	 */
	int rating; //Оценка водителя
	String commentTrip; //Текст отзыва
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
	public int getRating() {
		return rating;
	}
	public void setRating(int rating) {
		this.rating = rating;
	}
	public String getCommentTrip() {
		return commentTrip;
	}
	public void setCommentTrip(String commentTrip) {
		this.commentTrip = commentTrip;
	}
	@Override
	public String toString() {
		return "ParamReqRateAuto [authrec=" + authrec + ", refid=" + refid
				+ ", rating=" + rating + ", commentTrip=" + commentTrip + "]";
	}

	/**
	 * A null source gives null; refid, rating and commentTrip are copied unchanged onto the new v2
	 * object.
	 */
	public static lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto createFrom(ParamReqRateAuto src) {
		if (src == null)
			return null;
		
		lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto  dst = new lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto ();
		dst.setAuthrec(ParamReqAuthRec.createFrom(src.getAuthrec()));
		dst.setRefid(src.getRefid());
		dst.setRating(src.getRating());
		dst.setCommentTrip(src.getCommentTrip());
		return dst;
	}
	
}
