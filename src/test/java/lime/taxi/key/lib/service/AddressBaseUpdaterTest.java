/*
 * Checks that a stale stored address-base hash makes the updater reload the base and then persist
 * the config the server has just sent. A second field, the taxi phone, shows that the whole config
 * is replaced and not only the hash.
 */
package lime.taxi.key.lib.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class AddressBaseUpdaterTest {

    /** A changed hash reloads the base and keeps the config the server just sent, not the stored one. */
    @Test
    public void reloadSavesTheServersNewConfig() {
        new AppDriver();
        OrderManager manager = OrderManager.getInstance();
        // Fetches the server's config for district 1 with otherwise empty credentials; its hash
        // and phone become the expected values before this copy is altered.
        ParamRespConfig stored = manager.getApiClient().getConfig(new ParamReqAuthRec("", "", 1, "", "", ""));
        String serverHash = stored.getAddressBase_md5hash(), serverPhone = stored.getTaxiphone();
        stored.setAddressBase_md5hash("old");
        stored.setTaxiphone("+70000000000");
        manager.getSettings().setAndSaveCurrentConfig(stored);

        new AddressBaseUpdater().updateAddressBaseIfChanged();
        // Reads the saved config through a fresh Settings instance over the application context.
        ParamRespConfig saved = new Settings(RuntimeEnvironment.getApplication()).getCurrentConfig();
        assertEquals(serverHash, saved.getAddressBase_md5hash());
        assertEquals(serverPhone, saved.getTaxiphone());
    }
}
