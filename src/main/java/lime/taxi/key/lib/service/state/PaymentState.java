/*
 * Waits for payment of a finished trip: entering notifies the user, paying by cash sends the cash
 * request on a new thread and moves to the assigned state, and card success moves to the finished
 * state.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.ClientApplication;

public class PaymentState extends OrderStatusState
{

    protected PaymentState(StateManager manager) {
        super(manager);
    }

    @Override
    public String getDescription()
    {
        return ClientApplication.getInstance().getResources().getString(R.string.state_checktrip_askpayment_descr);
    }

    @Override
    public void onPayByCash() {

        // The request runs on its own thread, so the state change below does not wait for it.
        Thread payByCashThread = new Thread(new Runnable() {
            @Override
            public void run() {
                getAppController().payByCash(order.getRefId());
            }});
        payByCashThread.start();

        manager.assignedState.handleOrder(getOrder());
    }

    @Override
    public void onPayByCardSuccess() {
        manager.finishedState.handleOrder(getOrder());
    }

    @Override
    public void onEnter() {
        super.onEnter();

        getAppController().notifyUser(1);
    }
}
