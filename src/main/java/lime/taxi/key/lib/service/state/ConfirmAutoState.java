/*
 * Handles a found car that waits for the user's confirmation. Handling an order saves it,
 * activates, starts the controller, notifies the user and requests the order image; confirming
 * moves the same order to the arriving state.
 */
package lime.taxi.key.lib.service.state;

import android.content.res.Resources;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class ConfirmAutoState extends OrderStatusState {
    public ConfirmAutoState(StateManager manager) {
        super(manager);
    }


    @Override
    public void onConfirmAuto() {
        // Passes the stored order unchanged, so ArrivingState saves and activates it just as a
        // dispatched status update would.
        manager.arrivingState.handleOrder(order);
        getAppController().getAnalyticsTracker().trackOrderCarConfirm();
    }


    @Override
    public void handleOrder(ParamRespOrderInfo order) {
        super.handleOrder(order);

        getAppController().notifyUser(5);
        getAppController().loadOrderImage(this.order.getRefId(), null);
    }

    @Override
    public void onEnter() {
        super.onEnter();

        getAppController().getAnalyticsTracker().trackOrderCarFound();
    }

    @Override
    public String getDescription() {
        Resources resources = ClientApplication.getInstance().getResources();
        return resources.getString(R.string.state_autoconfirm_descr);
    }
}
