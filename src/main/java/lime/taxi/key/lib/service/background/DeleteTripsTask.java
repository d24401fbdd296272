/*
 * Deletes the given trip ids from history one at a time, then reloads the remaining trip history
 * into trips.
 */
package lime.taxi.key.lib.service.background;

import java.util.Collection;
import java.util.List;

import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

public class DeleteTripsTask implements Runnable {

    Collection<String> ids;
    public List<TripInfo> trips;

    public DeleteTripsTask(Collection<String> ids) {
        this.ids = ids;
    }

    @Override
    public void run() {
        OrderManager instance = OrderManager.getInstance();
        for (String id : ids) {
            instance.deleteHistoryTrip(id);
        }
        // Fetched only after every deletion call has returned; with no ids it simply reloads the
        // history.
        trips = instance.getTripHistory();
    }
}
