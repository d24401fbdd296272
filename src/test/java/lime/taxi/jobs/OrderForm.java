/*
 * Brings a new user to the order form in a known state. The location permission is granted and a
 * GPS fix at Тверская 7 is fed in. The pickup is then accepted and entrance 1 chosen, until
 * frmMain shows a cost estimate. The other helpers act on the one composing order held by the
 * order manager, so they expect open to have run. setPoint sets route point n and waits for the
 * recalculated estimate.
 */
package lime.taxi.jobs;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.testing.AppDriver;

import static org.robolectric.Shadows.shadowOf;

/** The way to the order form (frmMain) a new user takes: located at Тверская 7, pickup from the map, entrance 1. */
final class OrderForm {
    private OrderForm() {
    }

    static void open(AppDriver d, String phone) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.7580);
        here.setLongitude(37.6110);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        Compose.newUser(d, phone);
        // The fix must appear as the pickup address within 20 s before OK accepts it.
        d.runUntil(20000, () -> d.screen().contains("Тверская 7"));
        d.click(R.id.btnOK);
        d.runUntil(20000, () -> d.screen().contains("подъезд 1"));
        ((ViewGroup) d.current().findViewById(R.id.llComments)).getChildAt(0).performClick();
        d.runUntil(5000, () -> d.screen().contains("frmMain") && d.screen().contains("≈"));
    }

    static ComposingOrderData order() {
        return OrderManager.getInstance().getOrderState().composingState.getComposingOrder();
    }

    /** A route point set through the composing order, as the address screens would (n = 2, 3 ...). */
    static void setPoint(AppDriver d, int n, double lat, double lon, String name) {
        // The address goes in under the ident the order gives to point n. The wait then holds
        // until the estimate is recalculated, and 300 ms more let the screen catch up.
        order().setAddressByIdent(new CustomAddress(lat, lon, name, 0), order().getNthIdent(n));
        d.runUntil(5000, () -> !order().isEstimCostListUpdateInProggress() && order().getEstimCostInfo() != null);
        d.run(300);
    }
}
