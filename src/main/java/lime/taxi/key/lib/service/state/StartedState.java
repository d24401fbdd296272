/*
 * Takes a cancelled order: it stores the order and stops the controller, then the parent clears
 * the saved order data and activates.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class StartedState extends OrderBaseState {

    public StartedState(StateManager manager) {
        super(manager);
    }

    @Override
    public void handleOrder(ParamRespOrderInfo order) {
        this.order = order;

        getAppController().stop();
        super.handleOrder(order);
    }
}
