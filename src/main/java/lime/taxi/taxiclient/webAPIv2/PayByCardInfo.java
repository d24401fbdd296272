/*
 * Server settings for card payment: the tip mode, the tip choices as one string, and the text held
 * in messageBeforeAddCard. Jackson reads them through the setters and skips unknown keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Card payment settings: tip mode (0 - no tips, 1 - percent, otherwise money) and the
 * comma-separated tip variants.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayByCardInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * tipMode is a primitive, so a body missing it reads as 0, the no-tips mode.
	 */
	int tipMode;
	/**
	 * This is a single string, not a list, so a caller has to split it on commas; for example,
	 * "5,10,15" gives three variants.
	 */
	String tipVariants;
	String messageBeforeAddCard;

	public PayByCardInfo() {
	}

	public int getTipMode() {
		return tipMode;
	}

	public void setTipMode(int tipMode) {
		this.tipMode = tipMode;
	}

	public String getTipVariants() {
		return tipVariants;
	}

	public void setTipVariants(String tipVariants) {
		this.tipVariants = tipVariants;
	}

	public String getMessageBeforeAddCard() {
		return messageBeforeAddCard;
	}

	public void setMessageBeforeAddCard(String messageBeforeAddCard) {
		this.messageBeforeAddCard = messageBeforeAddCard;
	}

	@Override
	public String toString() {
		return "PayByCardInfo{" +
				"tipMode=" + tipMode +
				", tipVariants=" + tipVariants +
				", messageBeforeAddCard=" + messageBeforeAddCard +
				'}';
	}
}
