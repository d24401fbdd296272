/*
 * Finds the address nearest to a map point within a given radius using the configured address
 * provider. For a local-base building it also fetches the places inside that building. An empty or
 * null search result becomes Address.EMPTY. The places are stored in buildingPlaces.
 */
package lime.taxi.key.lib.service.background;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.key.lib.ngui.address.BuildingAddress;
import lime.taxi.key.lib.ngui.address.base.AddressBaseManager;
import lime.taxi.key.lib.service.OrderManager;

public class ReverseGeocodeTask implements Runnable {

    private final LatLng location;
    /**
     * Passed unchanged as the search radius to getAddressesNear.
     */
    private final double radius;

    public lime.taxi.key.lib.ngui.address.Address address;
    public List<lime.taxi.key.lib.ngui.addressitems.PlaceItem> buildingPlaces;
    private ErrorLogger logger = ErrorLogger.getInstance();

    public ReverseGeocodeTask(LatLng location, double radius) {
        this.location = location;
        this.radius = radius;
    }

    @Override
    public void run() {
        // Being final, the address must be assigned exactly once, by one of the two branches
        // below.
        final    lime.taxi.key.lib.ngui.address.Address nearestAddr;


        lime.taxi.key.lib.ngui.address.base.AddressSearchProvider addressProvider = OrderManager.getInstance().getSettings().getAddressProvider();
        List<lime.taxi.key.lib.ngui.address.Address> addresses = addressProvider.getAddressesNear(location.getLatitude(),
                location.getLongitude(), radius, 1);

        // Results are kept in locals and copied to the fields together at the end.
        List<lime.taxi.key.lib.ngui.addressitems.PlaceItem> addressDetails = null;
        if (addresses != null && addresses.size() > 0) {
            nearestAddr = addresses.get(0);
            // Places are only fetched when both the provider and the hit are local-base types;
            // otherwise buildingPlaces stays null.
            if (addressProvider instanceof AddressBaseManager && nearestAddr instanceof BuildingAddress) {
                addressDetails = ((AddressBaseManager)addressProvider).getBuildingPlaces((BuildingAddress)nearestAddr);
            }
        } else {
            // No hit yields the shared EMPTY address instead of null, and buildingPlaces is then
            // set to null.
            nearestAddr = lime.taxi.key.lib.ngui.address.Address.EMPTY;
        }

        logger.info("found adr="+nearestAddr);
        address = nearestAddr;
        // Overwrites any places from an earlier run, including with null.
        this.buildingPlaces = addressDetails;

    }

}
