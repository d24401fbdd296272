package lime.taxi.jobs;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

@RunWith(AppTestRunner.class)
public class TripHistoryTest {

    @Test
    public void probe() {
        AppDriver d = new AppDriver();
        d.registerNewUser("+79166000001");
        d.run(2000);
        System.out.println("S1>> " + d.screen());
        ComposingOrderData o = OrderManager.getInstance().getOrderState().composingState.getComposingOrder();
        o.setAddressFrom(new CustomAddress(55.75, 37.61, "Откуда", 1));
        o.setAddressByIdent(new CustomAddress(55.76, 37.63, "Куда", 1), o.getNthIdent(2));
        ((frmRedirect) d.current()).showMainFragment();
        System.out.println("EST " + d.runUntil(10000, () -> o.getEstimCostInfo() != null));
        System.out.println("S2>> " + d.screen());
        d.click(R.id.btnCreateOrder);
        d.run(3000);
        System.out.println("S3>> " + d.screen());
        String ref = o.getRefid();
        System.out.println("ORDER " + d.server.order(ref));
        long t = System.currentTimeMillis();
        d.server.assignCar(ref);
        d.server.onTheWay(ref);
        d.server.finish(ref, 300);
        System.out.println("FIN " + d.runUntil(90000, () -> OrderManager.getInstance().getOrderState().getCurrentState()
                == OrderManager.getInstance().getOrderState().assignedState) + " " + (System.currentTimeMillis() - t));
        System.out.println("S4>> " + d.screen());
        d.click(R.id.liHistory);
        d.run(2000);
        System.out.println("S5>> " + d.screen());
        ListView list = d.current().findViewById(R.id.listTrip);
        list.performItemClick(list.getChildAt(0), 0, 0);
        d.run(2000);
        System.out.println("S6>> " + d.screen());
    }
}
