/*
 * Reloads the address base when the server's copy differs from the one in the stored config. The
 * stored config comes from the settings and the fresh one from the API client, using the stored
 * auth record. Their address base md5 hashes decide whether to reload, and OrderManager's updating
 * flag stays raised while the load runs.
 */
package lime.taxi.key.lib.service;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class AddressBaseUpdater {
    ErrorLogger logger = ErrorLogger.getInstance();
    OrderManager controller = OrderManager.getInstance();

    public void updateAddressBaseIfChanged(){
        boolean needUpdate=false;
        ParamRespConfig oldconfig=controller.getSettings().getCurrentConfig();
        // This compares by reference against the settings' null-config sentinel. With no stored
        // config there is nothing to compare, so no server request is made.
        if(oldconfig==Settings.NullConfig) {
            logger.info("config=null, no need to download adb");
            return;
        }
        logger.log(true, "try get new config");
        ParamRespConfig newconfig=controller.getApiClient().getConfig(controller.getSettings().getAuthRec());

        logger.log(true, "try found currentconfig="+oldconfig);
        if(newconfig!=null)
        {
            logger.log(true, "founded currentconfig md5="+oldconfig.getAddressBase_md5hash()+", server md5="+newconfig.getAddressBase_md5hash());
            needUpdate=!newconfig.getAddressBase_md5hash().equals(oldconfig.getAddressBase_md5hash());
        }
        else
            needUpdate=true; // server response is not ok -> need update anyway

        if(needUpdate) {
            logger.log(true,"start download adb");
            try {
                controller.setAddressBaseUpdating(true);
                // When the server gave no config, the stored one is reloaded instead. The finally
                // block clears the updating flag even if loading throws.
                controller.loadAddressBase(newconfig != null ? newconfig : oldconfig);
            }
            finally {
                controller.setAddressBaseUpdating(false);
            }
        }
        else
            logger.info("md5 same. No need to download adb");
    }
}
