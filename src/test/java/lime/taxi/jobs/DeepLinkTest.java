/*
 * Opens links the way the system does, by resolving a browsable view intent and launching the
 * activity that takes it, then checks the promo code stored in Settings and the composing order's
 * route. Each link test starts from a newly registered user and dismisses the friend's-code offer
 * if it appears. The referrer test needs no user: it sends the broadcast, idles the main looper so
 * it is delivered, and reads the stored code and the analytics log.
 */
package lime.taxi.jobs;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.frmExternalLinkReceiver;
import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.key.lib.ngui.frmTop;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J32: links opened in a browser or another app, and the install-referrer broadcast. */
@RunWith(AppTestRunner.class)
public class DeepLinkTest {

    /** Opens a link as the system does: the activity whose intent filter takes it. */
    private static void open(AppDriver d, String link) {
        // The browsable category matches what a browser adds, so only activities whose filters
        // accept browser links resolve.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // The link is the assertion message, so a failure names the link that resolved elsewhere.
        assertEquals(link, frmExternalLinkReceiver.class.getName(), r.activityInfo.name);
        // Setting the class name makes the intent explicit, so it starts exactly the resolved
        // activity.
        d.launch(view.setClassName(r.activityInfo.packageName, r.activityInfo.name));
    }

    @Test
    public void promoLinksOfferTheirCodeAndOtherPathsAreIgnored() {
        AppDriver d = new AppDriver();
        d.registerNewUser("+79166000031");
        // runUntil returns whether the condition was met in time, so the cancel tap happens only
        // when the offer did show.
        if (d.runUntil(8000, () -> d.current() instanceof frmInputPromoCode))
            d.click(R.id.btnCancel);
        // A promo path stores the code from its last segment, shows frmTop, and then offers the
        // code on frmInputPromoCode.
        open(d, "https://lime.taxi/promo/abc12");
        assertEquals("abc12", OrderManager.getInstance().getSettings().getPromoCode());
        assertTrue(d.screen(), d.current() instanceof frmTop);
        assertTrue(d.screen(), d.runUntil(8000, () -> d.current() instanceof frmInputPromoCode));
        d.click(R.id.btnCancel);
        // Clearing the code lets the next step show that the link set none.
        OrderManager.getInstance().getSettings().setPromoCode(null);
        android.app.Activity shown = d.current();
        // A path other than promo is ignored even though it carries taxipromo: the shown screen
        // stays and no code is stored.
        open(d, "limetaxi://lime.taxi.key.id106/news?taxipromo=no");
        assertTrue(d.screen(), d.current() == shown);
        assertNull(OrderManager.getInstance().getSettings().getPromoCode());

        // With the app scheme the code comes from the taxipromo parameter.
        open(d, "limetaxi://lime.taxi.key.id106/promo?taxipromo=xyz7");
        assertEquals("xyz7", OrderManager.getInstance().getSettings().getPromoCode());
        assertTrue(d.screen(), d.current() instanceof frmTop);
    }

    @Test
    public void orderLinkFillsTheRouteOfANewOrder() {
        AppDriver d = new AppDriver();
        d.registerNewUser("+79166000032");
        if (d.runUntil(8000, () -> d.current() instanceof frmInputPromoCode))
            d.click(R.id.btnCancel);
        // Without an end address name, the destination gets the app's default custom-address name,
        // checked below.
        open(d, "https://lime.taxi/order?start_latitude=55.751&start_longitude=37.612&from_address=%D0%90%D1%80%D0%B1%D0%B0%D1%82%2010"
                + "&end_latitude=55.761&end_longitude=37.641");
        List<Address> route = OrderManager.getInstance().getOrderState().composingState.getComposingOrder().getAddressList();
        assertEquals(2, route.size());
        CustomAddress from = (CustomAddress) route.get(0), to = (CustomAddress) route.get(1);
        assertEquals("Арбат 10", from.getDisplayName());
        // 1e-9 is the tolerance for comparing the parsed coordinates as doubles.
        assertEquals(55.751, from.getLatitude(), 1e-9);
        assertEquals(37.641, to.getLongitude(), 1e-9);
        assertEquals(d.current().getString(R.string.custom_address_default_name), to.getDisplayName());
    }

    @Test
    public void installReferrerStoresThePromoCodeAndReachesAnalytics() {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=site&taxipromo=REF42");
        RuntimeEnvironment.getApplication().sendBroadcast(referrer);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("REF42", OrderManager.getInstance().getSettings().getPromoCode());
        boolean forwarded = false;
        // Any GAv4 log line carrying the referrer's code counts as forwarded to analytics.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4"))
            forwarded |= item.msg.contains("taxipromo=REF42");
        assertTrue(forwarded);
    }
}
