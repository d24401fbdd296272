/*
 * A bean saying whether the order may be paid from the bonus account, plus three texts, with a
 * getter and setter for each and a no-argument constructor for JSON mapping. The flag's getter is
 * named getBonusPayEnabled rather than is…, and it still maps to the property bonusPayEnabled.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Whether an order may be paid from the bonus account, with the texts to show.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BonusInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so it reads as false whenever the JSON omits it.
	 */
	boolean bonusPayEnabled;
	String bonusAccInfo; // сведения по балансу
	String bonusPayInfo; // сведения об операциях с бонусным счётом
	String bonusPayErrorMsg;

	public BonusInfo() {
	}

	public boolean getBonusPayEnabled() {
		return bonusPayEnabled;
	}

	public void setBonusPayEnabled(boolean bonusPayEnabled) {
		this.bonusPayEnabled = bonusPayEnabled;
	}

	public String getBonusAccInfo() {
		return bonusAccInfo;
	}

	public void setBonusAccInfo(String bonusAccInfo) {
		this.bonusAccInfo = bonusAccInfo;
	}

	public String getBonusPayInfo() {
		return bonusPayInfo;
	}

	public void setBonusPayInfo(String bonusPayInfo) {
		this.bonusPayInfo = bonusPayInfo;
	}

	public String getBonusPayErrorMsg() {
		return bonusPayErrorMsg;
	}

	public void setBonusPayErrorMsg(String bonusPayErrorMsg) {
		this.bonusPayErrorMsg = bonusPayErrorMsg;
	}

	@Override
	public String toString() {
		// Prints all four fields in full.
		return "BonusInfo{" +
				"bonusPayEnabled=" + bonusPayEnabled +
				", bonusAccInfo=" + bonusAccInfo +
				", bonusPayInfo=" + bonusPayInfo +
				", bonusPayErrorMsg=" + bonusPayErrorMsg +
				'}';
	}
}
