/*
 * Holds one order and, when run, creates and confirms it through the order manager, keeping the
 * response in result, which stays null until run finishes.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class CreateAndConfirmOrderTask implements Runnable {
    public ParamRespSucces result = null;
    /**
     * Set once in the constructor, so every run sends this same order.
     */
    private ComposingOrderData order;

    public CreateAndConfirmOrderTask(ComposingOrderData order) {
        this.order = order;
    }

    @Override
    public void run() {
        result = OrderManager.getInstance().createAndConfirmOrder(order);
    }

}
