/*
 * Loads the recorded track coordinates of an order, looked up by id, into points.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.Point;

public class PointsLoadTask implements Runnable {

    private final String orderId;
    /**
     * Null until run completes.
     */
    public List<Point> points;

    public PointsLoadTask(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void run() {
        points = OrderManager.getInstance().getTrackData(orderId, null).getCoords();
    }

}
