/*
 * Request body for sending app feedback: the caller's authrec, an account name and a free-text
 * comment. Jackson maps them to the keys "authrec", "accountname" and "comment" through the
 * getters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * App feedback.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqFeedback implements Serializable {

	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	String accountname;
	String comment;

	public ParamReqFeedback() {
	}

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
		// The whole comment text is included, so a long message makes a long log line.
		return "ParamReqFeedback{" +
				"authrec=" + authrec +
				", accountname=" + accountname +
				", comment=" + comment +
				'}';
	}
}
