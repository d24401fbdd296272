package lime.taxi.key.lib.web;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;

import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(AppTestRunner.class)
public class RestTaxiApiTest {

    /** Dates travel in the server's "yyyy-MM-dd HH:mm:ss" text and come back the same. */
    @Test
    public void objectMapperUsesTheServerDateFormat() throws Exception {
        ObjectMapper mapper = RestTaxiApi.createObjectMapper();
        ParamRespOrderInfo order = new ParamRespOrderInfo();
        order.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-12 22:05:30"));
        String json = mapper.writeValueAsString(order);
        assertTrue(json, json.contains("\"createtime\":\"2026-12-12 22:05:30\""));
        assertEquals(order.getCreatetime(), mapper.readValue(json, ParamRespOrderInfo.class).getCreatetime());
    }

    /**
     * HTTP 418 (the server speaks a newer protocol) reaches the caller as WrongAPIProtocolVersionException through
     * ResponseErrorHandler; its 420 branch (NeedReloginError) is run by RestTaxiApiMethodsTest through OrderManager.
     */
    @Test
    public void protocolTooOldReachesTheCaller() {
        AppDriver driver = new AppDriver();
        driver.server.setProtocolTooOld(true);
        try {
            OrderManager.getInstance().getApiClient().getDistricts();
            fail("the server speaks a newer protocol");
        } catch (WrongAPIProtocolVersionException expected) {
        } finally {
            driver.server.setProtocolTooOld(false);
        }
    }
}
