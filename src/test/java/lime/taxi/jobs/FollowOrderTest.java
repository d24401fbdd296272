package lime.taxi.jobs;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class FollowOrderTest {
    private AppDriver driver;

    /** A new user orders any car from Tverskaya 7 to Arbat through frmMain; returns the order's refid. */
    private String placeOrder(String phone) {
        driver = new AppDriver();
        driver.registerNewUser(phone);
        ComposingOrderData order = OrderManager.getInstance().getOrderState().composingState.getComposingOrder();
        order.setAddressFrom(new CustomAddress(55.7580, 37.6110, "Тверская, 7", 10));
        order.setAddressByIdent(new CustomAddress(55.7510, 37.5960, "Арбат, 10", 10), "B");
        ((frmRedirect) driver.current()).showMainFragment();
        driver.runUntil(5000, () -> order.getEstimCostInfo() != null);
        driver.click(R.id.btnCreateOrder);
        System.out.println(driver.screen());
        RecyclerView autos = driver.current().findViewById(R.id.lvNearestAutos);
        autos.getChildAt(0).performClick();
        driver.runUntil(5000, () -> !driver.server.requests("createorder").isEmpty());
        driver.run(500);
        System.out.println(driver.screen());
        return order.getRefid();
    }

    @Test
    public void followsOrder() {
        String refid = placeOrder("+79164000001");
        System.out.println("ORDER " + driver.server.order(refid));
        driver.server.assignCar(refid);
        driver.run(41000);
        System.out.println(driver.screen());
    }
}
