/*
 * A bean with the client's inviter code, the canBecomeFriend flag, a bonus sum and an extra
 * message, each with a getter and setter for JSON mapping.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	String refInviterCode;
	boolean canBecomeFriend;
	/**
	 * A double, so the sum carries binary rounding; 0.1, for example, is not stored exactly.
	 */
	double bonusSum;
	String addMessage;

	/**
	 * The no-argument constructor a JSON mapper uses before calling the setters.
	 */
	public ClientInfo() {
	}

	public String getRefInviterCode() {
		return refInviterCode;
	}

	public void setRefInviterCode(String refInviterCode) {
		this.refInviterCode = refInviterCode;
	}

	public boolean getCanBecomeFriend() {
		return canBecomeFriend;
	}

	public void setCanBecomeFriend(boolean canBecomeFriend) {
		this.canBecomeFriend = canBecomeFriend;
	}

	public double getBonusSum() {
		return bonusSum;
	}

	public void setBonusSum(double bonusSum) {
		this.bonusSum = bonusSum;
	}

	public String getAddMessage() {
		return addMessage;
	}

	public void setAddMessage(String addMessage) {
		this.addMessage = addMessage;
	}

	@Override
	public String toString() {
		return "ClientInfo{" +
				"refInviterCode=" + refInviterCode +
				", canBecomeFriend=" + canBecomeFriend +
				", bonusSum=" + bonusSum +
				", addMessage=" + addMessage +
				'}';
	}
}
