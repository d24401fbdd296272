/*
 * Base for states that hold a server order: handleOrder stores it, clears the saved order data and
 * makes the state current, and a new order from any of these states starts composing.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public abstract class OrderBaseState extends OrderState {

    protected OrderBaseState(StateManager manager) {
        super(manager);
    }

    protected ParamRespOrderInfo order;

    @Override
    public void onNewOrder() {
        manager.composingState.startComposing();
    }

    public ParamRespOrderInfo getOrder() {
        return order;
    }

    public  void handleOrder(ParamRespOrderInfo order) {
        this.order = order;

        getAppController().getSettings().saveLastOrderData(null);
        activate();
    }



}
