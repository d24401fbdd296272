/*
 * Removes a card binding through the order manager and stores the server response in result, while
 * keeping the targeted CardBindInfo readable afterwards.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

/**
 * Deletes the binding identified by cardBindInfo's binding id.
 */
public class DeleteCardBindTask implements Runnable {

    public final CardBindInfo cardBindInfo;

    /**
     * Null until run completes.
     */
    public ParamRespSucces result;

    public DeleteCardBindTask(CardBindInfo cardBindInfo) {
        this.cardBindInfo = cardBindInfo;
    }

    @Override
    public void run() {
        result = OrderManager.getInstance().deleteBindCard(cardBindInfo.getBindingId());
    }

}
