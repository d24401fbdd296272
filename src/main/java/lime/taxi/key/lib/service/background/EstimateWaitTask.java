/*
 * Waits up to ten seconds for the composing order to receive its cost estimate, and reports
 * whether it gave up through timedOut.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.OrderManager;

public class EstimateWaitTask implements Runnable {

    public boolean timedOut = false;
    private static int timeoutMillis = 10000;

    @Override
    public void run() {
        long timeStart = System.currentTimeMillis();

        // Polls continuously without sleeping and exits as soon as the estimate becomes non-null.
        while (OrderManager.getInstance().getOrderState().composingState.getComposingOrder().getEstimCostInfo() == null) {
            long currentTime = System.currentTimeMillis();
            // Times out once more than timeoutMillis have passed, e.g. start at 0 and now at
            // 10001.
            if (timeoutMillis + timeStart < currentTime) {
                timedOut = true;
                return ;
            }
        }

        timedOut = false;
        return;
    }
}
