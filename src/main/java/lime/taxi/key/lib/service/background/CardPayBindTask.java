/*
 * Pays with a previously bound card, passing the binding id and tip to the order manager and
 * keeping its response.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;

public class CardPayBindTask implements Runnable {

    private final String bindingId;
    private final int tip;

    /**
     * Null until run finishes, then holds whatever payBindCard returned.
     */
    public ParamRespPayCardBind result;

    public CardPayBindTask(String bindingId, int tip) {
        this.bindingId = bindingId;
        this.tip = tip;
    }

    @Override
    public void run() {
        result = OrderManager.getInstance().payBindCard(bindingId, tip);
    }
}
