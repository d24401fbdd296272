/*
 * Customer feedback about the app: who sends it, the account name and the text. createFrom builds
 * the webAPIv2 ParamReqFeedback from it, converting the customer record and copying the two
 * strings.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqFeedback implements Serializable { // отзыв о приложении

    private static final long serialVersionUID = 1L;

    ParamReqAuthRec authrec; //	заказчик (ParamReqAuthRec)
	String accountname; //Наименование аккаунта
	String comment; //Текст отзыва

	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String toString() {
		return "ParamReqFeedback [authrec=" + authrec + ", accountname="
				+ accountname + ", comment=" + comment + "]";
	}

	/**
	 * Returns null for a null source; a missing authrec stays null on the result, since
	 * ParamReqAuthRec.createFrom maps null to null.
	 */
	public static lime.taxi.taxiclient.webAPIv2.ParamReqFeedback createFrom(ParamReqFeedback src) {
		if (src == null)
			return null;
		
		lime.taxi.taxiclient.webAPIv2.ParamReqFeedback  dst = new lime.taxi.taxiclient.webAPIv2.ParamReqFeedback ();
		dst.setAuthrec(ParamReqAuthRec.createFrom(src.getAuthrec()));
		dst.setAccountname(src.getAccountname());
		dst.setComment(src.getComment());
		return dst;
	}


}
