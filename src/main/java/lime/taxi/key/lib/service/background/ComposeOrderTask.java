/*
 * Creates an order from the composed order data, keeps the creation response in result, and then
 * asks for client info to be sent.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class ComposeOrderTask implements Runnable {

    private ComposingOrderData order;

    public ComposeOrderTask(ComposingOrderData order) {
        this.order = order;
    }

    public ParamRespSucces result;

    @Override
    public void run() {
        result = OrderManager.getInstance().createOrderManual(order);
        // Called after createOrderManual whatever that call returned, including a null result.
        OrderManager.getInstance().sendClientInfoAsync();
    }
}
