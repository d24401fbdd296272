/*
 * Turns a card-registration response into a success flag and a short message, and keeps the raw
 * response alongside them.
 */
package lime.taxi.key.lib.ngui;

import lime.taxi.key.lib.web.RegisterCardSBRFResp;

public class CardResponseConverter {
	public CardResult toResult(RegisterCardSBRFResp response) {
		CardResult result = new CardResult();
		// A null response counts as failure.
		result.success = ((response != null) && (response.errorCode == 0)
				&& (response.error == null));
		if ((response != null) && (response.info != null)
				&& (!"".equals(response.info))) {
			int dotIndex = response.info.indexOf(".");
			int commaIndex = response.info.indexOf(",");
			if ((dotIndex >= 0) || (commaIndex >= 0)) {
				// The text is cut at the first comma if there is one, otherwise at the first dot;
				// "Card declined. Retry" gives "Card declined", and "Bad card, code 5." gives "Bad
				// card".
				result.message = response.info.substring(0, commaIndex < 0 ? dotIndex : commaIndex);
			} else {
				result.message = response.info;
			}
		}
		result.response = response;
		return result;
	}

	public static class CardResult {
		public boolean success;
		public RegisterCardSBRFResp response;
		public String message;
	}
}
