/*
 * Request body for rateAuto: authrec identifies the client, refid names the order being rated, and
 * rating and commentTrip carry the score and free text. Nothing here bounds rating or requires a
 * comment, so any int and a null comment pass through unchanged.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Параметры для отправки серверу оценки автомобиля и комента поездки
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqRateAuto implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Has no default and stays null unless setAuthrec is called.
	 */
	ParamReqAuthRec authrec;
	String refid;
	int rating;
	String commentTrip;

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
		return "ParamReqRateAuto [authrec=" + authrec
				+ ", refid=" + refid
				+ ", rating=" + rating
				+ ", commentTrip=" + commentTrip + "]";
	}

}
