/*
 * Registers a new user, then reads the newest getconfig request the server recorded, which must
 * carry that user's phone and config id 1. The drawer items of the resulting frmRedirect must then
 * match the district's settings.
 */
package lime.taxi.jobs;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J3: composing starts with a config refresh under the user's own authorisation; the drawer follows it. */
@RunWith(AppTestRunner.class)
public class ConfigTest {
    private final AppDriver driver = new AppDriver();

    @Test
    public void composingStartRefreshesTheConfigAndTheDrawerFollowsIt() {
        frmRedirect main = (frmRedirect) driver.registerNewUser("+79161230003");
        assertNotNull(main);
        driver.run(500);
        List<Object> configs = driver.server.requests("getconfig");
        // The last element is the newest request, so any config request sent before registration
        // does not matter.
        ParamReqAuthRec last = (ParamReqAuthRec) configs.get(configs.size() - 1);
        assertEquals("+79161230003", last.getPhone());
        assertEquals(1, last.getConfigid());
        // district 1 runs bonuses and coupons, takes cards, and links its about page
        assertEquals(View.VISIBLE, main.findViewById(R.id.liCoupons).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.liBonusRegisterPromocode).getVisibility());
        // The bonus account item stays hidden while registering a bonus promo code is offered.
        assertEquals(View.GONE, main.findViewById(R.id.liBonusAccount).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.liCardsInfo).getVisibility());
        // texts walks the whole decor view, so the label is found anywhere in the window, drawer
        // included.
        assertTrue(Compose.texts(main.getWindow().getDecorView()).contains("О службе"));
    }
}
