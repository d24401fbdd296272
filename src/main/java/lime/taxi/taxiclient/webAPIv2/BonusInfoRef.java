/*
 * Carries the four server-supplied texts of the referral programme as a mapped bean, with a getter
 * and setter for each String and an explicit no-argument constructor for a JSON mapper. Nothing
 * here fills in, formats or checks the texts; any text missing from the JSON stays null, so
 * callers must allow for null.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Texts of the invite-a-friend bonus programme.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BonusInfoRef implements Serializable {

	private static final long serialVersionUID = 1L;

	String refBonusFriendInfo;
	/**
	 * Stored raw; the arguments are put in wherever the text is used, not in this class.
	 */
	String refBonusInviteInfoBody; // шаблон, 4 аргумента
	String refBonusInviteInfoSubj;
	String refBonusInviterInfo;

	public BonusInfoRef() {
	}

	public String getRefBonusFriendInfo() {
		return refBonusFriendInfo;
	}

	public void setRefBonusFriendInfo(String refBonusFriendInfo) {
		this.refBonusFriendInfo = refBonusFriendInfo;
	}

	public String getRefBonusInviteInfoBody() {
		return refBonusInviteInfoBody;
	}

	public void setRefBonusInviteInfoBody(String refBonusInviteInfoBody) {
		this.refBonusInviteInfoBody = refBonusInviteInfoBody;
	}

	public String getRefBonusInviteInfoSubj() {
		return refBonusInviteInfoSubj;
	}

	public void setRefBonusInviteInfoSubj(String refBonusInviteInfoSubj) {
		this.refBonusInviteInfoSubj = refBonusInviteInfoSubj;
	}

	public String getRefBonusInviterInfo() {
		return refBonusInviterInfo;
	}

	public void setRefBonusInviterInfo(String refBonusInviterInfo) {
		this.refBonusInviterInfo = refBonusInviterInfo;
	}

	@Override
	public String toString() {
		// Prints all four texts unformatted, the invite template included.
		return "BonusInfoRef{" +
				"refBonusFriendInfo=" + refBonusFriendInfo +
				", refBonusInviteInfoBody=" + refBonusInviteInfoBody +
				", refBonusInviteInfoSubj=" + refBonusInviteInfoSubj +
				", refBonusInviterInfo=" + refBonusInviterInfo +
				'}';
	}
}
