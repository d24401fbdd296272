/*
 * Loads the trip history from the order manager into trips.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

public class TripListTask implements Runnable {

    /**
     * Null until run completes.
     */
    public List<TripInfo> trips;

    @Override
    public void run() {
        trips = OrderManager.getInstance().getTripHistory();
    }
}
