/*
 * Walks a new user from the launcher to the phone screen and checks registration: phone
 * formatting, the success toast, the map screen, the saved phone, the composing state, the
 * district and the loaded address base. The other two tests stay on frmRegister and check
 * refusals: a wrong PIN answered by the server, and empty or short phones refused before any PIN
 * request is counted on the driver's server.
 */
package lime.taxi.jobs;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.address.AddressView;
import lime.taxi.key.lib.ngui.address.base.AddressBaseManager;
import lime.taxi.key.lib.ngui.frmFromMap;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.ngui.frmRegister;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J1 first run and J2 registration, as a new user goes through them from the launcher. */
@RunWith(AppTestRunner.class)
public class FirstRunTest {
    private final AppDriver driver = new AppDriver();

    private EditText field(int id) {
        return (EditText) driver.current().findViewById(id);
    }

    @Test
    public void newUserRegistersAndGetsTheAddressBase() {
        driver.toPhoneScreen();
        assertTrue(driver.current() instanceof frmRegister);
        field(R.id.edPhone).setText("89161230001");
        // The field reformats an 8-prefixed number as typed, here into "8 916 123-00-01".
        assertEquals("8 916 123-00-01", field(R.id.edPhone).getText().toString());
        frmRedirect main = (frmRedirect) driver.register("+79161230001");
        assertNotNull(main);
        assertEquals("Регистрация завершена", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof frmFromMap);

        OrderManager app = OrderManager.getInstance();
        assertEquals("+79161230001", app.getSettings().getUserInfo().getPhone());
        assertTrue(app.getOrderState().getCurrentState() == app.getOrderState().composingState);
        assertEquals(1, app.getSettings().getCurrentConfig().getDistrictInfo().getIdx());
        // The address provider must be the address base manager, and its suggestions must already
        // hold the street, proving the base was loaded.
        List<AddressView> found = ((AddressBaseManager) app.getSettings().getAddressProvider()).suggestAddresses(1, "Тверская");
        assertTrue(String.valueOf(found), !found.isEmpty() && "Тверская".equals(found.get(0).getSubtitle()));
    }

    @Test
    public void wrongPinIsRefusedWithTheServersMessage() {
        driver.toPhoneScreen();
        field(R.id.edPhone).setText("+79161230002");
        driver.click(R.id.btnRequestPin);
        assertTrue(driver.runUntil(5000, () -> driver.current().findViewById(R.id.btnRegister).isEnabled()));
        String pin = driver.server.lastPin("+79161230002");
        // The entered PIN always differs from the sent one: 1111 when the real PIN is 0000,
        // otherwise 0000.
        field(R.id.edPin).setText(pin.equals("0000") ? "1111" : "0000");
        driver.click(R.id.btnRegister);
        assertTrue(driver.runUntil(5000, () -> "Неверный PIN-код".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(driver.current() instanceof frmRegister);
        assertTrue(driver.current().findViewById(R.id.btnRegister).isEnabled());
        // After a refused PIN the stored PIN stays empty.
        assertEquals("", OrderManager.getInstance().getSettings().getUserInfo().getPinCode());
    }

    @Test
    public void emptyOrInvalidPhoneIsRefusedBeforeAnyRequest() {
        driver.toPhoneScreen();
        // The request count taken first proves that neither the empty nor the short phone sends a
        // PIN request.
        int before = driver.server.requests("requestpin").size();
        field(R.id.edPhone).setText("");
        driver.click(R.id.btnRequestPin);
        assertEquals("Неверный номер телефона", ShadowToast.getTextOfLatestToast());
        field(R.id.edPhone).setText("+7916123");
        driver.click(R.id.btnRequestPin);
        driver.run(500);
        assertEquals(before, driver.server.requests("requestpin").size());
        // After the refusals the request button stays enabled for another try.
        assertTrue(driver.current().findViewById(R.id.btnRequestPin).isEnabled());
    }
}
