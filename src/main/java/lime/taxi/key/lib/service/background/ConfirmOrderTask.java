package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.OrderManager;

/**
 * The ready flag holds whatever confirmOrder returns; false until run completes.
 */
public class ConfirmOrderTask implements Runnable {
    public boolean ready;
    @Override
    public void run() {
        ready = OrderManager.getInstance().confirmOrder();
    }
}
