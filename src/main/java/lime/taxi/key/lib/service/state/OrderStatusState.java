package lime.taxi.key.lib.service.state;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * An order state that persists the order so it can be restored on the next launch, and that
 * supplies a user-facing description.
 */
public abstract class OrderStatusState extends OrderBaseState {


    protected OrderStatusState(StateManager manager) {
        super(manager);
    }

    public abstract String getDescription();

    /**
     * Overrides the base step that clears saved data. Here the order is saved before activation,
     * and start runs after the state is current.
     */
    @Override
    public void handleOrder(ParamRespOrderInfo order) {
        this.order = order;
        getAppController().getSettings().saveLastOrderData(order);

        activate();

        getAppController().start();
    }


    @Override
    public void onOrderStatusChanged(ParamRespOrderInfo newOrder) {

        // A null status means the server no longer has an order, so a new order is started.
        if (newOrder == null) {
            manager.composingState.startComposing();
        }
        else {
            ParamRespOrderInfo orderOld = order;
            order = newOrder;

            int oldStatus = orderOld.getState();
            final int newStatus = order.getState();

            // Saved before any transition, so a state that clears the saved order (a finished,
            // cancelled or unknown code) has the last word and a restart does not restore it.
            getAppController().getSettings().saveLastOrderData(newOrder);

            // Redispatch when the code changes, or while still arriving (3) when the driver's
            // waiting time changes, so the arriving text is rebuilt. With the same code, arriving
            // also requires getAutoinfo to be non-null on both orders.
            if ((oldStatus != newStatus)
                || (oldStatus == ParamRespOrderInfo.STATE_AUTOARRIVING &&
                     orderOld.getAutoinfo().getWaiting() !=
                             newOrder.getAutoinfo().getWaiting())) {

                dispatchOrderState(newOrder);
            }
            // The order event is posted on every update, even when no transition happened.
            getManager().postOrderEvent(newOrder);
        }
    }

    @Override
    public void onOrderCanceled() {
        manager.composingState.startComposing();
    }
}
