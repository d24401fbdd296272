/*
 * Runs cancelOrder on the order manager and keeps its boolean outcome in result, for the caller to
 * read after run returns.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.OrderManager;

public class CancelOrderTask implements Runnable {

    public boolean result;

    @Override
    public void run() {
        result = OrderManager.getInstance().cancelOrder();
    }

}
