/*
 * Owns one instance of every order state and routes each outside event to the current one. Each
 * public event method remembers the current state and calls the matching handler, which may switch
 * states through setState. It then reports the pair to EventBus and to the registered listeners.
 * Status and track updates report only a real switch; the other events report every time, even
 * when from and to are the same. The manager starts in the restore state.
 */
package lime.taxi.key.lib.service.state;

import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;

public class StateManager {

    /**
     * Each state gets this manager at construction and reaches the others through these fields,
     * e.g. manager.composingState.
     */
    public final ReadConfState readConfState = new ReadConfState(this);
    public final RegisterPinState registerPinState = new RegisterPinState(this);
    public final ComposingState composingState = new ComposingState(this);

    public final SearchingAutoState searchingState = new SearchingAutoState(this);
    public final ConfirmAutoState confirmAutoState = new ConfirmAutoState(this);
    public final ArrivingState arrivingState = new ArrivingState(this);
    public final ArrivedState arrivedState = new ArrivedState(this);
    public final InProgressState inProgressState = new InProgressState(this);
    public final AssignedState assignedState = new AssignedState(this);
    public final PaymentState paymentState = new PaymentState(this);
    public final FinishedState finishedState = new FinishedState(this);
    public final StartedState startedState = new StartedState(this);
    public final RestoreState restoreState = new RestoreState(this);

    public final IdleState idleState = new IdleState(this);

    /**
     * Starts at restoreState, so the first power-on or restore event is handled by RestoreState.
     */
    private  OrderState currentState = restoreState;

    /**
     * Copy-on-write lets listeners be added while a notification is looping over the list.
     */
    private CopyOnWriteArrayList<StateChangeListener> listeners = new CopyOnWriteArrayList<StateChangeListener>();

    public void addListener(StateChangeListener listener) {
        listeners.add(listener);
    }


    /**
     * Posts a StatePair on the default EventBus first, then calls the listeners in the order they
     * were added.
     */
    protected void notifyStateChanged(OrderState from, OrderState to) {
        EventBus.getDefault().post(new StatePair(from, to));

        for (StateChangeListener listener : listeners) {
            listener.onStateChanged(from, to);
        }
    }

    /**
     * The event carries no data; the order argument is not used here.
     */
    protected void postOrderEvent(ParamRespOrderInfo order) {
        EventBus.getDefault().post(new OrderChangedEvent());
    }


    public static class StatePair {

        public final OrderState from;
        public final OrderState to;

        public StatePair(OrderState from, OrderState to) {
            this.from = from;
            this.to = to;
        }

    }

    public static class OrderChangedEvent {

    }



    /**
     * Power-on in any state stops the controller and switches to restoreState; the pair is
     * reported even if restoreState was already current.
     */
    public void start() {
        OrderState fromState = this.currentState;
        this.currentState.onPowerOn();
        notifyStateChanged(fromState, currentState);
    }

    /**
     * The default onIdle switches to idleState.
     */
    public void goIdle() {
        OrderState fromState = this.currentState;
        this.currentState.onIdle();
        notifyStateChanged(fromState, currentState);
    }



    public void onDistrictChanged(DistrictInfo districtInfo) {
        OrderState fromState = this.currentState;
        this.currentState.onDistrictChanged(districtInfo);
        notifyStateChanged(fromState, currentState);
    }

    public void onRegisterPin(String phone, String pin) {
        OrderState fromState = this.currentState;
        this.currentState.onRegisterPin(phone, pin);
        notifyStateChanged(fromState, currentState);
    }

    /**
     * Only a real switch is reported here; order data changes reach subscribers through
     * postOrderEvent instead.
     */
    public void onOrderStatusChanged(ParamRespOrderInfo order) {
        OrderState fromState = this.currentState;
        this.currentState.onOrderStatusChanged(order);
        if (fromState != this.currentState) {
            notifyStateChanged(fromState, currentState);
        }
    }

    public void onTrackDataReceived(ParamRespTrackData trackData) {
        OrderState fromState = this.currentState;
        this.currentState.onTrackDataReceived(trackData);
        if (fromState != this.currentState) {
            notifyStateChanged(fromState, currentState);
        }
    }

    public void onOrderCreated(ParamRespOrderInfo order) {
        OrderState fromState = this.currentState;
        this.currentState.onOrderCreated(order);
        notifyStateChanged(fromState, currentState);
    }

    public void onConfirmAuto() {
        OrderState fromState = this.currentState;
        this.currentState.onConfirmAuto();
        notifyStateChanged(fromState, currentState);
    }

    public void onNewOrder() {
        OrderState fromState = this.currentState;
        this.currentState.onNewOrder();
        notifyStateChanged(fromState, currentState);
    }

    public void onOrderCanceled() {
        OrderState fromState = this.currentState;
        this.currentState.onOrderCanceled();
        notifyStateChanged(fromState, currentState);
    }

    public void onRestoreState() {
        OrderState fromState = this.currentState;
        this.currentState.onRestoreState();
        notifyStateChanged(fromState, currentState);
    }

    public void onPayByCash() {
        OrderState fromState = this.currentState;
        this.currentState.onPayByCash();
        notifyStateChanged(fromState, currentState);
    }

    public void onPayByCardSuccess() {
        OrderState fromState = this.currentState;
        this.currentState.onPayByCardSuccess();
        notifyStateChanged(fromState, currentState);
    }

    ErrorLogger logger = ErrorLogger.getInstance();
    
    /**
     * Switching to the current state does nothing. Otherwise the old state's onLeave runs before
     * the field changes and the new state's onEnter runs after it, so onEnter already sees its own
     * state as current.
     */
    protected void setState(OrderState nextState) {
        

        if (nextState != this.currentState) {
            // Logs each real transition with both names from OrderState.toString.
            logger.info("Transition from line state: " + this.currentState + " to: " + nextState);

            this.currentState.onLeave();
            this.currentState = nextState;
            this.currentState.onEnter();           
        }
    }

    public OrderState getCurrentState() {
        return this.currentState;
    }

    @Override
    public String toString() {
        return String.format("ApplicationManager currentState=(%s)", getCurrentState().toString());
    }

    /**
     * States without an order, such as composing or idle, give a new empty ParamRespOrderInfo
     * instead of null.
     */
    public ParamRespOrderInfo getCurrentOrder() {
        OrderState currentState = getCurrentState();

        return currentState instanceof OrderBaseState
                ? ((OrderBaseState)currentState).getOrder()
                : new ParamRespOrderInfo();
    }
}
