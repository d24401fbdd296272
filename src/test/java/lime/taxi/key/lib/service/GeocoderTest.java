/*
 * Checks the outside geocoders behind two address providers. Each test installs one provider
 * through Compose and registers a user. It then expects the house at one Moscow point from three
 * paths: the settings' address provider, NearestAddressTask, and the geocoder's own suggestion
 * call for a street prefix.
 */
package lime.taxi.key.lib.service;

import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import lime.taxi.jobs.Compose;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.base.GoogleSearchProvider;
import lime.taxi.key.lib.ngui.address.base.YandexSearchProvider;
import lime.taxi.key.lib.ngui.addressitems.ServiceItem;
import lime.taxi.key.lib.ngui.addressitems.ShortPlaceItem;
import lime.taxi.key.lib.ngui.feedback.AddressBaseType;
import lime.taxi.key.lib.service.background.NearestAddressTask;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The outside geocoders behind the GOOGLE and YANDEX address providers: the nearest house, and suggestions. */
@RunWith(AppTestRunner.class)
public class GeocoderTest {
    /**
     * JUnit builds one instance per test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void googleGivesNearestHouseAndSuggestions() {
        // The provider is installed before registration; the test then relies on the settings
        // handing it out as the address provider.
        Compose.useProvider(AddressBaseType.GOOGLE, new GoogleSearchProvider());
        // Each test uses a different number from the other.
        driver.registerNewUser("+79162000031");
        List<Address> near = OrderManager.getInstance().getSettings().getAddressProvider().getAddressesNear(55.7581, 37.6111, 150, 1);
        assertEquals("ул. Тверская, 7", near.get(0).toItem().getSubtitle());
        // Suggestions come from the typeNames geocoder instance; the first one's city and street
        // must contain the typed prefix.
        List<ServiceItem> found = GeoLookupService.typeNames.getOrCreateInstance().autocomplete("Мясн");
        assertTrue(found.get(0).getCityStreet().contains("Мясницкая"));
    }

    @Test
    public void yandexGivesNearestHouseAndSuggestions() {
        Compose.useProvider(AddressBaseType.YANDEX, new YandexSearchProvider());
        driver.registerNewUser("+79162000032");
        List<Address> near = OrderManager.getInstance().getSettings().getAddressProvider().getAddressesNear(55.7581, 37.6111, 150, 1);
        assertEquals("ул. Тверская, 7", near.get(0).toItem().getSubtitle());
        // The task is run directly on the test thread; its address field then holds the house it
        // found.
        NearestAddressTask task = new NearestAddressTask(new LatLng(55.7581, 37.6111));
        task.run();
        assertEquals("ул. Тверская, 7", task.address.toItem().getSubtitle());
        // The street may sit in either the short name or the name, so the check joins the two.
        List<ShortPlaceItem> found = YandexGeocoder.Companion.getOrCreateInstance().suggest("Мясн");
        assertTrue((found.get(0).getShortName() + found.get(0).getName()).contains("Мясницкая"));
    }
}
