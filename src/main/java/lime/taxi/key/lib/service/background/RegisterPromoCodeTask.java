/*
 * Submits one promo code through the order manager when run and keeps the response in result,
 * which is null until then.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class RegisterPromoCodeTask implements Runnable {
	public ParamRespSucces result = null;
	private final String promoCode;

	public RegisterPromoCodeTask(String promoCode) {
		this.promoCode = promoCode;
	}

	@Override
	public void run() {
		result = OrderManager.getInstance().registerPromoCode(promoCode);
	}

}
