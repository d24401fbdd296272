/*
 * Asks the order manager to check the configuration and stores the boolean outcome in available.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.OrderManager;

public class CheckConfigTask implements Runnable {
    public boolean available;
    @Override
    public void run() {
        available = OrderManager.getInstance().checkConfig();
    }
}
