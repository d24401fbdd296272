/*
 * Handles the car-arrived stage: it keeps the OrderStatusState steps, which save the order,
 * activate and start the controller, then marks the arrival and notifies the user. The description
 * shows the car's colour, model and number.
 */
package lime.taxi.key.lib.service.state;

import android.content.res.Resources;

import de.greenrobot.event.EventBus;
import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class ArrivedState extends OrderStatusState {

    protected ArrivedState(StateManager manager) {
        super(manager);
    }

    @Override
    public String getDescription() {

        Resources res = ClientApplication.getInstance().getResources();
        AutoInfo i = order.getAutoinfo();
        return res.getString(R.string.state_autoarrived_descr, i.getAuto_color(), i.getAuto_model(), i.getAuto_number());
    }

    @Override
    public void handleOrder(ParamRespOrderInfo order) {
        super.handleOrder(order);

        // Posted as sticky, so subscribers that register later still receive the latest marker.
        EventBus.getDefault().postSticky(new ArrivedState.ArrivedMarker());

        getAppController().notifyUser(1);
    }


    public static class ArrivedMarker {

    }
}
