/*
 * Sets the default behaviour of every order state: each event handler logs an invalid transition
 * unless a subclass overrides it, while power-on and idle jump to the restore and idle states.
 * States change only through activate, which asks StateManager to switch. dispatchOrderState maps
 * a server order state code to the state whose handleOrder takes the order. onEnter and onLeave
 * are empty hooks that StateManager calls around a switch.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;

public class OrderState {

    protected OrderState(StateManager manager) {
        this.manager = manager;
    }

    StateManager manager;

    /**
     * Final, so every switch goes through StateManager.setState, which runs the leave and enter
     * hooks; activating the current state changes nothing.
     */
    final public void activate() {
        getManager().setState(this);
    }

    /**
     * Any state answers power-on by stopping the controller and making the restore state current.
     */
    public void onPowerOn() {
        manager.restoreState.resetState();
    }

    public void onIdle() {
        manager.idleState.reactivate();
    }

    public void onDistrictChanged(DistrictInfo districtInfo) {
        reportInvalidTransition("districtChanged not handled by state class");
    }

    public void onRegisterPin(String phone, String pin) {
        reportInvalidTransition("registerPin not handled by state class");
    }

    public void onOrderStatusChanged(ParamRespOrderInfo order) {
        reportInvalidTransition("orderStatusChangedOnServer not handled by state class");
    }

    public void onTrackDataReceived(ParamRespTrackData trackData) {
        reportInvalidTransition("trackDataReceived not handled by state class");
    }

    public void onOrderCreated(ParamRespOrderInfo order) {
        reportInvalidTransition("creatingOrderOnServerSuccess not handled by state class");
    }

    public void onConfirmAuto() {
        reportInvalidTransition("confirmAuto not handled by state class");
    }

    public void onNewOrder() {
        reportInvalidTransition("newOrder not handled by state class");
    }

    public void onOrderCanceled() {
        reportInvalidTransition("orderCanceledByUser not handled by state class");
    }

    public void onRestoreState() {
        reportInvalidTransition("restoreState not handled by state class");
    }

    public void onPayByCash() {
        reportInvalidTransition("payByCash not handled by state class");
    }

    public void onPayByCardSuccess() {
        reportInvalidTransition("payByCardOnServerSuccess not handled by state class");
    }

    public void onEnter() {

    }

    public void onLeave() {

    }




    ErrorLogger logger = ErrorLogger.getInstance();
    /**
     * Unhandled events are only logged as warnings; the current state stays as it is.
     */
    public void reportInvalidTransition(String message) {
        logger.warning("Invalid Transition in state " + toString() + " message: " + message);
    }

    public StateManager getManager() {
        return manager;
    }


    /**
     * Returns the OrderManager singleton, so all states share one controller.
     */
    OrderManager getAppController() {
        return OrderManager.getInstance();
    }


    /**
     * Each handleOrder below activates its target state, so this call also switches the current
     * state; codes not listed start a fresh draft through startComposing.
     */
    protected void dispatchOrderState(ParamRespOrderInfo order) {

        switch (order.getState()) {
            case ParamRespOrderInfo.STATE_SEARCHINGAUTO:

                manager.searchingState.handleOrder(order);
                break;

            case ParamRespOrderInfo.STATE_FOUNDAUTO:
                manager.confirmAutoState.handleOrder(order);
                break;

            case ParamRespOrderInfo.STATE_AUTOARRIVING:
            case ParamRespOrderInfo.STATE_PREDVARBOOKED:
                manager.arrivingState.handleOrder(order);
                break;
            case ParamRespOrderInfo.STATE_AUTOARRIVED:
                manager.arrivedState.handleOrder(order);
                break;

            case ParamRespOrderInfo.STATE_AUTOONTHEGO:
                manager.inProgressState.handleOrder(order);
                break;

            // Finished and payment-awaiting orders report the trip cost after the switch,
            // truncated to long, e.g. 12.9 becomes 12.
            case ParamRespOrderInfo.STATE_ENDSUCC:
                manager.assignedState.handleOrder(order);
                getAppController().getAnalyticsTracker().trackOrderTripFinished((long) order.getTripInfo().getCost());
                break;
            // A cancel code goes to the started state, which stops the controller and clears the
            // saved order.
            case ParamRespOrderInfo.STATE_ENDCANCEL:
                manager.startedState.handleOrder(order);
                getAppController().getAnalyticsTracker().trackOrderCancelByServer();
                break;
            case ParamRespOrderInfo.STATE_WAITFORPAYMENT:
                manager.paymentState.handleOrder(order);
                getAppController().getAnalyticsTracker().trackOrderTripFinished((long) order.getTripInfo().getCost());
                break;

            case ParamRespOrderInfo.STATE_PAYMENTSUCCESS:
                manager.finishedState.handleOrder(order);
                break;

            default:
                manager.composingState.startComposing();
                break;

        }
    }

    /**
     * Strips the text ApplicationState_ from the simple class name; log messages use the result.
     */
    public String toString() {
        return this.getClass().getSimpleName().replace("ApplicationState_", "");
    }

}
