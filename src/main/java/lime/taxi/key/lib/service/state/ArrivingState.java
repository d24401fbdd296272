/*
 * Handles the car on its way: each order goes through the OrderStatusState steps and then requests
 * the order image, and the description depends on getPredvar and the car's waiting value.
 */
package lime.taxi.key.lib.service.state;

import android.content.res.Resources;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.address.FormatHolder;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class ArrivingState extends OrderStatusState
{
    protected ArrivingState(StateManager manager) {
        super(manager);
    }

    @Override
    public void handleOrder(ParamRespOrderInfo order) {
        super.handleOrder(order);

        // super.handleOrder has just set this.order to the argument, so both refer to the same
        // order here.
        getAppController().loadOrderImage(this.order.getRefId(), null);
    }

    @Override
    public String getDescription() {

        Resources resources = ClientApplication.getInstance().getResources();
        FormatHolder formatters = OrderManager.getInstance().getSettings().getFormatters();
        // Orders with getPredvar true show their end time through the settings' date-time
        // formatter instead of a waiting value.
        if (this.order.getPredvar()) {
            return resources.getString(R.string.state_autoarriving_predvar, formatters.dateTimeFormat.format(this.order.getEndtime()));
        }

        int time = this.order.getAutoinfo().getWaiting();
        // A waiting value of zero or below, e.g. 0 or -3, gives the "time now" text; a positive
        // one such as 5 is passed into the time template.
        if (time <=0) {
            return resources.getString(R.string.state_autoarriving_timenow);
        }
        else {
            return resources.getString(R.string.state_autoarriving_time, time);
        }
    }
}
