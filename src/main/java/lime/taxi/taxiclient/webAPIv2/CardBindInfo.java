package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A card bound to the client: the bank's binding id, the masked card number and the expiry
 * month as "yyyyMM". formattedPan and expired are not bean accessors, so they stay out of the
 * JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardBindInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	String bindingId;
	String maskedPan; // например 427600**1234
	String expiryDate; // yyyyMM

	public CardBindInfo() {
	}

	public String getBindingId() {
		return bindingId;
	}

	public void setBindingId(String bindingId) {
		this.bindingId = bindingId;
	}

	public String getMaskedPan() {
		return maskedPan;
	}

	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	/**
	 * The last four digits after a mask, e.g. "•••• 1234".
	 */
	public String formattedPan() {
		if (maskedPan == null)
			return "";
		// Four characters or fewer are shown whole: "427600**1234" and "1234" both give "••••
		// 1234".
		String last = maskedPan.length() > 4 ? maskedPan.substring(maskedPan.length() - 4) : maskedPan;
		return "\u2022\u2022\u2022\u2022 " + last;
	}

	/**
	 * True once the expiry month has passed; a card without an expiry date never expires.
	 */
	public boolean expired() {
		// Any other length, e.g. "yyMM", also counts as not expired.
		if (expiryDate == null || expiryDate.length() != 6)
			return false;
		Calendar now = Calendar.getInstance();
		// Calendar months count from 0, hence +1, giving a yyyyMM number to compare with
		// expiryDate.
		int current = now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) + 1;
		// Strictly less, so the card stays valid through its expiry month; six non-digit
		// characters make parseInt throw.
		return Integer.parseInt(expiryDate) < current;
	}

	@Override
	public String toString() {
		return "CardBindInfo{" +
				"bindingId=" + bindingId +
				", maskedPan=" + maskedPan +
				", expiryDate=" + expiryDate +
				'}';
	}
}
