/*
 * Restores the app after start. Power-on in any state stops the controller and makes this state
 * current, and onRestoreState reloads persisted settings to choose the next state. A missing
 * config, a missing user or a changed address database version goes back to reading configuration.
 * Otherwise a saved order is dispatched by its state code, and with no saved order a new draft
 * starts.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class RestoreState extends OrderState {

    public RestoreState(StateManager manager)
    {
        super(manager);
    }

    protected void resetState() {
        getAppController().stop();
        activate();
    }

    @Override
    public void onRestoreState() {
        logger.init();

        Settings settings = getAppController().getSettings();
        settings.readAllSettingsFromPersistent();
        if (settings.getCurrentConfig() == Settings.NullConfig) {
            manager.readConfState.reactivate();
        }
        else if (settings.getUserInfo() == Settings.NullUserInfo) {
            manager.readConfState.reactivate();
        }
        else {

            ParamRespOrderInfo order = settings.readLastSavedOrderData();
            // open the database before checking for a version change
            LimeTaxiAddressLoadDBHelper.getInstance().getWritableDatabase();
            boolean inactivityTooLong = false;

            if (LimeTaxiAddressLoadDBHelper.getInstance().isVersionChanged()) {
                logger.info("versionchanged");
                manager.readConfState.reactivate();
            }
            else if (order != null)
            {

                Long lastActivityTS = settings.getLastUserActivityTS();

                // With no recorded activity time, the order is never treated as inactive too long.
                if (lastActivityTS!=null ) {
                    long timeFromLastActivity = System.currentTimeMillis() - lastActivityTS;
                    if ((timeFromLastActivity > Settings.TIMEOUT_RUNAPP_LOSTSTATEEXECUTINGONSERVER))
                    {
                        inactivityTooLong = true;
                    }
                }

                logger.info("inactivityTooLong = " + inactivityTooLong);
                // && binds tighter than ||, so an order with getPredvar false that was inactive
                // too long, or any order with the ENDCANCEL_BYOFFERTOAUTO code, starts a new
                // draft.
                if (!order.getPredvar() && inactivityTooLong || order.getState() == ParamRespOrderInfo.STATE_ENDCANCEL_BYOFFERTOAUTO) {
                    manager.composingState.startComposing();
                }
                else {
                    dispatchOrderState(order);
                }
            }
            else {
                manager.composingState.startComposing();
            }
        }
    }

}
