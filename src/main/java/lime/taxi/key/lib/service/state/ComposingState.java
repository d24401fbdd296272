package lime.taxi.key.lib.service.state;

import java.util.List;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class ComposingState extends OrderState {

    public ComposingState(StateManager manager){
        super(manager);
    }

    @Override
    public void onEnter() {
        super.onEnter();

        getAppController().getAnalyticsTracker().trackOrderNew();
    }

    private ComposingOrderData composingOrder =  new ComposingOrderData();

    @Override
    public void onNewOrder() {
        startComposing();
    }

    /**
     * Stops polling and clears the saved order before activating, so a restart cannot resume the
     * old order. A fresh draft takes the user's default payment type.
     */
    public void startComposing() {
        getAppController().stop();
        getAppController().getSettings().saveLastOrderData(null);
        activate();
        composingOrder =  new ComposingOrderData();
        composingOrder.setPaymentType(getAppController().getSettings().getUserInfo().getPaymentType());

        // Addresses handed over by another screen fill the draft in list order, starting at ident
        // 1. The list is cleared afterwards so they are used only once. Each goes by its own
        // position, so the same Address twice fills two idents.
        if (getAppController().getSettings().getAddressListRefererCreateOrder().size() > 0) {
            List<Address> addresses = getAppController().getSettings().getAddressListRefererCreateOrder();
            for (int i = 0; i < addresses.size(); i++) {
                composingOrder.setAddressByIdent(addresses.get(i), composingOrder.getNthIdent(i+1));
            }
            addresses.clear();
        }

        composingOrder.checkOrderParamsAsync();




        getAppController().refreshOrderState();

        getAppController().sendClientInfoAsync();
    }

    @Override
    public void onDistrictChanged(DistrictInfo districtInfo) {
        manager.registerPinState.onDistrictSelected(districtInfo);
    }

    public ComposingOrderData getComposingOrder() {
        return composingOrder;
    }


    @Override
    public void onOrderCreated(ParamRespOrderInfo createdOrder)
    {
        // The trip is added to history before dispatch, whatever the server returned.
        getAppController().addTripToHistory(composingOrder);

        // With no server response, the draft itself is shown as searching (state 1).
        if (createdOrder == null){
            manager.searchingState.handleOrder(composingOrder.asParamRespOrderInfo(ParamRespOrderInfo.STATE_SEARCHINGAUTO));
        }
        else {
            // Saved first, so a state that clears the saved order (e.g. cancelled) keeps it cleared.
            getAppController().getSettings().saveLastOrderData(createdOrder);
            dispatchOrderState(createdOrder);

            getManager().postOrderEvent(createdOrder);
        }


    }
}
