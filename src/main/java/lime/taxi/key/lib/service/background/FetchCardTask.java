package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

/**
 * Runs registerCard and keeps its response in result for the caller to read after run.
 */
public class FetchCardTask implements Runnable {

	public ParamRespRegisterCard result;

	@Override
	public void run() {
		result = OrderManager.getInstance().registerCard();
	}

}
