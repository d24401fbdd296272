/*
 * Determines the device's current address from the last known location and records how far it got
 * as a DetectionState. run first checks that a location provider is usable. It then polls the
 * order manager for a location every 300 ms for about seven seconds. Once a location arrives, it
 * tries an exact address, then the nearest address from the search provider, and falls back to
 * bare coordinates. setState logs each change and reports success or failure to analytics, while
 * nearestAddress and buildingPlaces carry what was found.
 */
package lime.taxi.key.lib.service.background;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.BuildingAddress;
import lime.taxi.key.lib.ngui.address.base.AddressBaseManager;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.service.OrderManager;

public class LocationDetectTask implements Runnable {

    public static enum DetectionState {
        /**
         * Initial value before run decides; setState treats it as neither success nor failure.
         */
        UNKNOWN,
        // Полный адрес
        FOUND_ADDRESS_EXACT,
        // Можно принять этот адрес за полный, если подправить водителю
        FOUND_ADDRESS_NEAREST,
        // Нет совсем адреса, есть только координаты
        FOUND_LOCATION,
        // Координаты не найдены
        FAIL_NO_COORD,
        // Нет ни одного службы геолокации
        FAIL_NO_PROVIDER
    }

    private final ErrorLogger logger = ErrorLogger.getInstance();

    /**
     * Set by the exact or nearest search; it is null when both fail.
     */
    public lime.taxi.key.lib.ngui.address.Address nearestAddress;
    /**
     * Filled only when the nearest search hits a building in the local address base.
     */
    public List<lime.taxi.key.lib.ngui.addressitems.PlaceItem> buildingPlaces;

    /**
     * Starts as UNKNOWN and changes only through setState.
     */
    public DetectionState state = DetectionState.UNKNOWN;

    private void setState(DetectionState state) {
        DetectionState oldState = this.state;
        // Logging and analytics fire only on an actual change, so setting the same state twice
        // reports once.
        if (state != oldState) {
            logger.info("autodetecting state changed from "+this.state+ " to " +state);
            // делаем что-то только в момент установки значений
            switch (state) {
                case FOUND_ADDRESS_EXACT:
                case FOUND_ADDRESS_NEAREST:
                case FOUND_LOCATION:
                    // All three found states count as a locate success, tagged with the state
                    // name.
                    OrderManager.getInstance().getAnalyticsTracker().trackOrderAddressLocateSuccess(state.toString());
                    break;
                case FAIL_NO_PROVIDER:
                case FAIL_NO_COORD:
                    // Both failure states are reported as a locate failure, tagged with the state
                    // name.
                    OrderManager.getInstance().getAnalyticsTracker().trackOrderAddressLocateFail(state.toString());
                    break;
                default: break;
            }
        }
        this.state = state;

    }

    public LocationDetectTask() {
    }

    private boolean findNearestAddress(Location loc) {
        boolean res;
        // если точность в пределах CLOSEST_RANGE_KM, ищем ближайший адрес
        if ((loc.getAccuracy()/1000f) <= Settings.CLOSEST_RANGE_KM) {

            // Reached only when accuracy in kilometers (meters divided by 1000) is within
            // CLOSEST_RANGE_KM, e.g. 800 m gives 0.8; otherwise the method returns false without
            // searching.
            AddressSearchProvider addressProvider = OrderManager.getInstance().getSettings().getAddressProvider();
            List<Address> addresses = addressProvider.getAddressesNear(loc.getLatitude(),
                    loc.getLongitude(), Settings.CLOSEST_RANGE_SEARCH_KM, 1);

            // A null or empty list counts as not found; in run this follows a failed exact search,
            // so nearestAddress is then null.
            if (addresses != null && addresses.size() > 0) {
                nearestAddress = addresses.get(0);
                // Places are fetched only for a local-base provider and a building hit; otherwise
                // buildingPlaces keeps its value, null on a fresh task.
                if (addressProvider instanceof AddressBaseManager && nearestAddress instanceof BuildingAddress) {
                    buildingPlaces = ((AddressBaseManager)addressProvider).getBuildingPlaces((BuildingAddress) nearestAddress);
                }
                logger.info("found nearestAddr adr="+nearestAddress);
                res = true;
            } else {
                res = false;
            }
        } else {
            res = false;
        }
        return res;
    }

    private boolean findExactAddress(Location loc) {
        // Overwrites nearestAddress even when nothing is found, leaving it null on failure.
        nearestAddress = OrderManager.getInstance().findClosestAddress(loc.getLatitude(), loc.getLongitude(), Settings.CLOSEST_RANGE_SEARCH_KM);
        logger.info("r="+nearestAddress);
        return nearestAddress != null;
    }

    @Override
    public void run() {
        logger.info("start");
        // Without a usable provider there is no polling, and the state goes straight to
        // FAIL_NO_PROVIDER.
        if (isLocationAvailable()) {
            OrderManager manager = OrderManager.getInstance();
            // nanoTime divided by 1,000,000 gives a monotonic start time in milliseconds that is
            // unaffected by wall-clock changes.
            long milis = System.nanoTime() / 1000000;
            while (true) {
                logger.info("iter");
                Location location = manager.getLastLocation();
                if (location != null) {
                    logger.info("loc="+location);
                    // Searches only when accuracy in kilometers is strictly below
                    // CLOSEST_RANGE_SEARCH_KM; a coarser fix goes straight to FOUND_LOCATION.
                    if ((location.getAccuracy()/1000f) < Settings.CLOSEST_RANGE_SEARCH_KM) {
                        // The exact match is tried first, then the nearest-address search, then
                        // plain coordinates.
                        if (findExactAddress(location)) {
                            setState(DetectionState.FOUND_ADDRESS_EXACT);
                        } else if (findNearestAddress(location)) {
                            setState(DetectionState.FOUND_ADDRESS_NEAREST);
                        } else {
                            setState(DetectionState.FOUND_LOCATION);
                        }
                    } else {
                        setState(DetectionState.FOUND_LOCATION);
                    }
                    // Any non-null location ends the loop after a single attempt, whatever the
                    // search outcome.
                    break;

                } else {
                    long dMilis = System.nanoTime() / 1000000 - milis;
                    // Gives up after more than 7000 ms without a location; with 300 ms sleeps, the
                    // check near 7200 ms is the first to exceed it.
                    if (dMilis > 7000L) {
                        logger.info("delta > waitPeriod");
                        setState(DetectionState.FAIL_NO_COORD);
                        break;
                    } else {
                        try {
                            // Interruption is swallowed, so polling continues until a location
                            // arrives or the time limit is reached.
                            Thread.sleep(300L);
                        } catch (InterruptedException e) {
                            // ignore
                        }
                        continue;
                    }

                }
            }

            logger.info("finish");
        } else {
            // нет работающих провайдеров, геолокация невозможна
            logger.info("no provider");
            setState(DetectionState.FAIL_NO_PROVIDER);
        }
    }

    /**
     * True when the GPS provider is enabled, or when the network provider is enabled and
     * isNetworkUsable agrees.
     */
    public static boolean isLocationAvailable() {
        LocationManager lm = (LocationManager) ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // && binds tighter than ||, so this reads as (network enabled and network usable) or GPS
        // enabled.
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && isNetworkUsable() || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Scans every network entry by type name, noting whether Wi-Fi is connected or available and
     * whether mobile is connected.
     */
    private static boolean isNetworkUsable() {
        boolean wifiConnected = false;
        boolean wifiAvailable = false;
        boolean mobileConnected = false;
        ConnectivityManager conMan = (ConnectivityManager) ClientApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = conMan.getAllNetworkInfo();
        for (NetworkInfo net : networkInfo) {
            if (net.getTypeName().equalsIgnoreCase("WIFI")) if (net.isConnected()) wifiConnected = true;
            if (net.getTypeName().equalsIgnoreCase("WIFI")) if (net.isAvailable()) wifiAvailable = true;
            if (net.getTypeName().equalsIgnoreCase("MOBILE")) if (net.isConnected()) mobileConnected = true;
        }
        // && binds before ||, so the network is usable when Wi-Fi is connected, or Wi-Fi is
        // available and mobile is connected; e.g. mobile connected with no Wi-Fi entry available
        // gives false.
        return wifiConnected || wifiAvailable && mobileConnected;
    }
}
