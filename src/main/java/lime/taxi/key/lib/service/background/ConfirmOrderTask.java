package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.OrderManager;

/**
 * The confirmed flag holds whatever confirmOrder returns; false until run completes.
 */
public class ConfirmOrderTask implements Runnable {
    public boolean confirmed;
    @Override
    public void run() {
        // Read confirmed only after the thread running this task has ended.
        confirmed = OrderManager.getInstance().confirmOrder();
    }
}
