/*
 * Loads the district list from the order manager and leaves districts null when the response
 * itself is null.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;

public class DistrictLoadTask implements Runnable {
    public List<DistrictInfo> districts;
    @Override
    public void run() {
        ParamRespDistricts res = OrderManager.getInstance().getDistricts();
        if (res != null) {
            districts = res.getDistrictList();
        } else {
            // The explicit null also clears a list left over from an earlier run of the same task.
            districts = null;
        }
    }
}
