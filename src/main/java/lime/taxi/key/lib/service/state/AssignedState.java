/*
 * Ends order tracking: it stops the controller and updates trip history, then the parent stores
 * the order, clears the saved order data and activates.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class AssignedState extends OrderBaseState {
    public AssignedState(StateManager manager) {
        super(manager);
    }

    @Override
    public void handleOrder(ParamRespOrderInfo order) {
        getAppController().stop();
        getAppController().updateTripHistory(order);
        super.handleOrder(order);
    }
}
