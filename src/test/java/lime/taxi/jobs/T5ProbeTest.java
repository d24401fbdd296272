package lime.taxi.jobs;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

@RunWith(AppTestRunner.class)
public class T5ProbeTest {
    @Test
    public void probe() {
        AppDriver d = new AppDriver();
        d.registerNewUser("+79165550001");
        d.run(3000);
        System.out.println("PROBE1 " + d.screen());
        System.out.println("PROBE state " + OrderManager.getInstance().getOrderState().getCurrentState());
        System.out.println("PROBE from " + OrderManager.getInstance().getOrderState().composingState.getComposingOrder().getAddressFrom());
        d.click(R.id.btnOK);
        d.run(3000);
        System.out.println("PROBE2 " + d.screen());
    }
}
