package lime.taxi.jobs;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

@RunWith(AppTestRunner.class)
public class T2SmokeTest {
    @Test
    public void smoke() {
        AppDriver driver = new AppDriver();
        driver.registerNewUser("+79162000001");
        driver.run(3000);
        System.out.println("SCREEN>> " + driver.screen());
    }
}
