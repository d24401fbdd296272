package lime.taxi.jobs;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

@RunWith(AppTestRunner.class)
public class T3ProbeTest {
    @Test
    public void probe() {
        AppDriver d = new AppDriver();
        d.registerNewUser("+79163000001");
        d.run(3000);
        System.out.println("SCREEN1 " + d.screen());
        d.click(lime.taxi.key.id106.R.id.btnOK);
        d.run(3000);
        System.out.println("SCREEN2 " + d.screen());
    }
}
