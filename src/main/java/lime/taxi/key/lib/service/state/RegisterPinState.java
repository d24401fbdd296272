/*
 * Handles PIN registration. Selecting a district drops a config for another district, starts a
 * PinRegistrationFlow for the stored phone, downloads its address base and clears the saved user.
 * Registering when the flow is at step 7 saves the new user and moves on to composing.
 */
package lime.taxi.key.lib.service.state;

import de.greenrobot.event.EventBus;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.service.background.PinRegistrationFlow;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class RegisterPinState extends OrderState {


    public RegisterPinState(StateManager manager) {
        super(manager);
    }

    PinRegistrationFlow registration;

    public void onDistrictSelected(DistrictInfo district) {
        ParamRespConfig pc = getAppController().getSettings().getCurrentConfig();
        // A saved config for a different district index is replaced by NullConfig; NullConfig
        // itself and a matching district are kept.
        if (pc != Settings.NullConfig  && pc.getDistrictInfo().getIdx()!= district.getIdx()) {
            getAppController().getSettings().setAndSaveCurrentConfig(Settings.NullConfig);
        }

        String phone = getAppController().getSettings().getUserInfo().getPhone();
        registration = new PinRegistrationFlow(phone, "", district);
        registration.downloadAddressBase();
        activate();
        // The user is cleared only after the phone was read above, so the flow still gets the
        // stored phone.
        getAppController().getSettings().setAndSaveUserInfo(Settings.NullUserInfo);
    }


    @Override
    public void onRegisterPin(String phone, String pin)
    {
        if (getRegistration().getStep() == 7) {
            getAppController().getAnalyticsTracker().trackRegistrationSuccess();
            UserInfo userInfo = new UserInfo(phone, pin, null, 1);
            getAppController().getSettings().setAndSaveUserInfo(userInfo);
            manager.composingState.startComposing();
            EventBus.getDefault().postSticky(new RegistrationMarker());
        }
    }


    public PinRegistrationFlow getRegistration(){
        // Creates an empty flow on first use, so callers never get null, even before any district
        // is chosen.
        if (registration == null) {
            registration = new PinRegistrationFlow("", "", null);
        }
        return registration;
    }

    public static class RegistrationMarker {

    }

    @Override
    public void onEnter() {
        super.onEnter();

        getAppController().getAnalyticsTracker().trackRegistrationBegin();
    }
}
