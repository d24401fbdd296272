/*
 * Reached when the config or user is missing or the version changed: entering resets the logger
 * and the district list, loads districts on the executor and tracks first run. Choosing a district
 * passes control to RegisterPinState.
 */
package lime.taxi.key.lib.service.state;

import java.util.List;

import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;

public class ReadConfState extends OrderState {


    public ReadConfState(StateManager manager) {
        super(manager);
    }

    private volatile List<DistrictInfo> districts = null;

    @Override
    public void onDistrictChanged(DistrictInfo districtInfo) {
        manager.registerPinState.onDistrictSelected(districtInfo);
    }

    public void reactivate() {
        activate();
    }

    @Override
    public void onEnter() {

        logger.init();

        this.districts = null;
        super.onEnter();
        // Districts are fetched on the executor. The result is written from that thread to the
        // volatile field, so readers on other threads see it.
        getAppController().getExecutor().execute(readConfTask);
        getAppController().getAnalyticsTracker().trackFirstRun();
    }

    @Override
    public void onLeave() {
        logger.init();

        // Leaving clears the list, so a later entry starts empty until its own load finishes.
        this.districts = null;
    }

    public List<DistrictInfo> getDistricts() {
        return districts;
    }



    /**
     * Runs on the executor; a null response stores null, the same value readers see while the load
     * is still running.
     */
    Runnable readConfTask = new Runnable() {
        @Override
        public void run() {
            logger.init();
            ParamRespDistricts res = getAppController().getDistricts();

            if (res != null) {
                districts = res.getDistrictList();
            }
            else {
                districts = null;
            }
            logger.info("mReadConfListRunnable res=" +String.valueOf(ReadConfState.this.districts));
        }
    };


}
