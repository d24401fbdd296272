/*
 * Tests the periodic address base update. fireAlarm finds the scheduled alarm whose intent targets
 * a given receiver and fires it as the system would. The test counts getadb and getconfig requests
 * before and after two alarms. The first, with nothing changed on the server, must refresh the
 * config without downloading the base. After a street is added on the server and the map has
 * refreshed the config again, the second must download it exactly once and make both the new and
 * the old street searchable.
 */
package lime.taxi.jobs;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import lime.taxi.key.lib.ngui.address.base.AddressBaseManager;
import lime.taxi.key.lib.ngui.frmTop;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.updater.LimeUpdateAddressReceiver;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: the address base update alarm reloads the base when the server's copy changed, and only then, config refreshes between. */
@RunWith(AppTestRunner.class)
public class AddressUpdateTest {
    private final AppDriver driver = new AppDriver();

    /** Fires the app's alarm for the receiver, as the system would when it is due. */
    static void fireAlarm(Class<?> receiver) {
        // Works on the Robolectric shadow of the app's alarm service, which lists every alarm
        // still scheduled.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms are matched by the class name of the component in the pending intent's saved
            // intent; the first match is fired.
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarms.fireAlarm(alarm);
                return;
            }
        }
        // Reached only when no scheduled alarm targets the receiver.
        throw new AssertionError("no alarm for " + receiver);
    }

    private static boolean findsStreet(String name) {
        // Casts the settings' provider, so this assumes the app uses its own address base; any
        // other provider throws ClassCastException.
        AddressBaseManager base = (AddressBaseManager) OrderManager.getInstance().getSettings().getAddressProvider();
        return !base.suggestAddresses(1, name).isEmpty();
    }

    @Test
    public void alarmReloadsTheBaseOnlyWhenTheServersHashChanged() {
        assertNotNull(driver.registerNewUser("+79161230005"));
        // Baseline counts taken after registration, so only requests caused by the alarms are
        // compared.
        int loads = driver.server.requests("getadb").size();
        int configs = driver.server.requests("getconfig").size();

        fireAlarm(LimeUpdateAddressReceiver.class);
        // A config refresh shows the alarm ran; the extra second gives any download time to start.
        assertTrue(driver.runUntil(5000, () -> driver.server.requests("getconfig").size() > configs));
        driver.run(1000);
        // The server's base has not changed yet, so no new base download may have happened.
        assertEquals(loads, driver.server.requests("getadb").size());

        driver.server.addStreet(1, "Ясеневая");
        // The server now has the street, but the loaded copy does not until a reload.
        assertTrue(!findsStreet("Ясеневая"));
        // back from the launcher: the map refreshes the config, which must keep the loaded base's hash
        int refreshed = driver.server.requests("getconfig").size();
        driver.launch(new Intent(RuntimeEnvironment.getApplication(), frmTop.class));
        assertTrue(driver.runUntil(5000, () -> driver.server.requests("getconfig").size() > refreshed));
        driver.run(500);
        // Second alarm: the server's base now differs from the loaded one, so a reload is
        // expected.
        fireAlarm(LimeUpdateAddressReceiver.class);
        assertTrue(driver.runUntil(10000, () -> findsStreet("Ясеневая")));
        // Exactly one more download, and the old street must survive the reload.
        assertEquals(loads + 1, driver.server.requests("getadb").size());
        assertTrue(findsStreet("Тверская"));
    }
}
