/*
 * A map screen for choosing the pickup address of the order being composed. Three sources feed one
 * address bar: a repeating device-location search, a delayed reverse geocode of the map centre
 * after the user drags the map, and a chosen address handed back through the address provider.
 * Results come back through onTaskUpdate, which drops any result whose task id no longer matches
 * the current request id. The bar then writes the address into the shared composing order. Two
 * flags steer the flow: cameraSearchPending marks a map move that should be geocoded, and
 * detectionStopped ends the location retry loop.
 */
package lime.taxi.key.lib.ngui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.UiSettings;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressView;
import lime.taxi.key.lib.ngui.address.AddressSearchParams;
import lime.taxi.key.lib.ngui.address.NamedAddress;
import lime.taxi.key.lib.ngui.address.YandexAddressModel;
import lime.taxi.key.lib.ngui.address.GoogleAddressModel;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.address.base.AddressHistoryStore;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.ngui.addressitems.PlaceItem;
import lime.taxi.key.lib.ngui.feedback.PermissionHelper;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.background.CheckConfigTask;
import lime.taxi.key.lib.service.background.LocationDetectTask;
import lime.taxi.key.lib.service.background.NearestAddressTask;
import lime.taxi.key.lib.service.background.ReverseGeocodeTask;
import lime.taxi.key.lib.util.MapUtils;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.Point;

public class frmFromMap extends BaseFragment {

    /**
     * At most one of the coupon and bonus bars is created, chosen from the config in onCreateView.
     */
    private CouponBarController couponBar;
    private BonusBarController bonusBar;
    @Bind(R.id.mapView) MapView mapView;
    @Bind(R.id.tvFirstLine) TextView tvFirstLine;
    @Bind(R.id.tvSecondLine) TextView tvSecondLine;
    @Bind(R.id.ivIcon) ImageView ivIcon;
    @Bind(R.id.ivCurrent) ImageView ivCurrent;
    private MapboxMap mapboxMap;
    private MapOverlays mapOverlay;
    private LocationManager locationManager;
    private ParamRespConfig config;
    /**
     * Address.EMPTY means nothing is selected yet, and onOkClick refuses to continue while it
     * holds.
     */
    private Address selectedAddress = Address.EMPTY;
    /**
     * Set only by the user lifting a finger from the map. Programmatic camera moves clear it, so
     * their REGION_DID_CHANGE does not start another geocode.
     */
    private boolean cameraSearchPending = false;
    /**
     * -999 matches no submitted task, so results arriving while an id holds it are ignored by
     * onTaskUpdate.
     */
    private int geoRequestId = -999;
    private int cameraRequestId = -999;
    private int addressRequestId = -999;

    public static frmFromMap newInstance() {
        return new frmFromMap();
    }

    @Override
    public View getHeaderView() {
        // Returns null while the fragment is hidden; if both bars existed, the coupon bar would
        // win.
        View headerView = null;
        if (isVisible()) {
            if (couponBar != null)
                headerView = couponBar.bar;
            else if (bonusBar != null)
                headerView = bonusBar.bar;
        }
        return headerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring the flag keeps a recreated screen from restarting the location loop after the
        // user has already taken over.
        detectionStopped = false;
        if (savedInstanceState != null)
            detectionStopped = savedInstanceState.getBoolean("isDetectingLoopStopped", false);

        addressProvider = getServices().getSettings().getAddressProvider();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null)
            outState.putBoolean("isDetectingLoopStopped", detectionStopped);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cameraSearchPending = false;

        // Any view from an earlier onCreateView is replaced, so the pending map search is reset
        // before the new map exists.
        View rootView = inflater.inflate(R.layout.frmfrommap, container, false);
        ButterKnife.bind(this, rootView);

        config = getServices().getSettings().getCurrentConfig();

        if (config.isCouponEnabled())
            couponBar = new CouponBarController(getActivity(), inflater, container);
        else if (config.isBonusEnabled())
            bonusBar = new BonusBarController(getActivity(), inflater, container);

        // A null bundle means the map restores no saved state; the camera is placed later by
        // onMapReady and onStart.
        mapView.onCreate(null);

        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch stops automatic location detection, so the retry loop cannot pull the
                // camera away from the user.
                detectionStopped = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        cancelMapChangeCheck();
                        // While dragging, outstanding results are cancelled and the bar shows the
                        // searching state.
                        showAddress(null, null);
                        break;
                    case MotionEvent.ACTION_UP:
                        cameraSearchPending = true;
                        onCameraSettled();
                        break;
                }
                // Returning false leaves the event to the map, so pan and zoom gestures still
                // work.
                return false;
            }
        });

        mapView.addOnMapChangedListener(new MapView.OnMapChangedListener() {
            @Override
            public void onMapChanged(int change) {
                // WILL_CHANGE and IS_CHANGING cancel any queued search. DID_CHANGE runs
                // onCameraSettled, which only searches when cameraSearchPending is set.
                switch (change) {
                    case MapView.REGION_WILL_CHANGE:
                    case MapView.REGION_WILL_CHANGE_ANIMATED:
                    case MapView.REGION_IS_CHANGING:
                        cancelMapChangeCheck();
                        break;
                    case MapView.REGION_DID_CHANGE:
                    case MapView.REGION_DID_CHANGE_ANIMATED:
                        onCameraSettled();
                        break;
                }
                logger.info("onMapChanged " + change);
            }
        });

        mapOverlay = new MapOverlays(mapView);

        ivCurrent.setImageDrawable(getResources().getDrawable(R.drawable.map_man));

        startLocationUpdates();

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap map) {
                mapboxMap = map;
                moveCameraToSelectedAddress();

                UiSettings uiSettings = map.getUiSettings();
                // The right logo margin is scaled by 2.6 and truncated, for example 10 px becomes
                // 26 px.
                int logoMarginRight = uiSettings.getLogoMarginRight();

                uiSettings.setLogoMargins(uiSettings.getLogoMarginLeft(), uiSettings.getLogoMarginTop(),
                        (int) (logoMarginRight * 2.6), uiSettings.getLogoMarginBottom());
            }
        });

        // Without the permission, locationManager stays null until onRequestPermissionsResult
        // grants it, and startLocationUpdates returns false meanwhile.
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            locationManager = (LocationManager) ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        else
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MapUtils.destroyUnlessExcluded(mapView);
        mapView = null;
        mapboxMap = null;
        mapOverlay = null;
        bonusBar = null;
        couponBar = null;
        ButterKnife.unbind(this);
    }

    @Override
    public String getTitle() {
        return getString(R.string.config_app_name);
    }

    @OnClick(R.id.fbCurrentLocation)
    void onCurrentLocationClick() {
        requestCurrentLocation();
    }

    @OnClick(R.id.btnOK)
    void onOkClick() {
        if (selectedAddress == Address.EMPTY)
            SnackbarUtils.showSnackbar(getView(), getString(R.string.frmfrommap_addressnotchoosed));
        else
            applySelectedAddress(selectedAddress);
    }

    @OnClick(R.id.fbSearch)
    void onSearchClick() {
        openAddressPicker();
    }

    @OnClick(R.id.llAddress)
    void onAddressBarClick() {
        openAddressPicker();
    }

    @Override
    public void onResume() {
        super.onResume();

        mapView.onResume();

        // When no provider is enabled, the warning dialog appears at most once per
        // TIME_BETWEEN_GEOWARNING_MINUTE minutes; a value of N gives a gap of N*60000 ms, and the
        // time is stored in settings.
        if (!startLocationUpdates()) {
            long now = System.currentTimeMillis();
            if (now - getServices().getSettings().getLastShowGeoWarningTime() > Settings.TIME_BETWEEN_GEOWARNING_MINUTE * 60 * 1000) {
                getServices().getSettings().setLastShowGeoWarningTime(now);
                showLocationDisabledDialog();
            }
        }

        updateBar();

        pollOrderParams();

        submitTaskQuietly(new CheckConfigTask());

        // Any address waiting in the provider is moved into the order first, so the next line
        // shows the newest from-address.
        saveSelectedAddress();

        ComposingOrderData composingOrderData = getServices().getOrderState().composingState.getComposingOrder();
        showAddress(composingOrderData.getAddressFrom(), null);
    }

    @Override
    public void onPause() {
        super.onPause();

        mapView.onPause();

        // Stops the 3 s location retry. The map-change runnable checks isStarted instead, and the
        // poll runnable checks isResumed.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();

        ComposingOrderData composingOrderData = getServices().getOrderState().composingState.getComposingOrder();
        // An existing from-address wins over detection: the camera animates to it at zoom 15.5
        // over 1000 ms. Before the map is ready it is skipped, and onMapReady places the camera
        // instead.
        if (composingOrderData.getAddressFrom() != Address.EMPTY) {
            detectionStopped = true;
            Address addressFrom = getServices().getOrderState().composingState.getComposingOrder().getAddressFrom();
            if (mapboxMap != null)
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(addressFrom.getPoint().getLat(), addressFrom.getPoint().getLon()), 15.5F),
                        1000);
        }

        if (!detectionStopped)
            startLocationSearch();
    }

    @Override
    public void onStop() {
        super.onStop();

        timeoutHandler.removeCallbacksAndMessages(null);

        stopLocationUpdates();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    /**
     * Runs whenever the composing order changes, which includes new check-order results carrying
     * nearby cars.
     */
    public void onEventMainThread(ComposingOrderData.ComposingOrderChangedEvent event) {
        updateNearestAutos();
    }

    @Override
    protected void onTaskUpdate(int taskId, Runnable task) {
        // The id checks drop results of superseded tasks. CheckConfigTask has no id check, so any
        // finished instance refreshes the bar.
        if (task instanceof LocationDetectTask && taskId == geoRequestId)
            onLocationResult(taskId, (LocationDetectTask)task);
        if (task instanceof ReverseGeocodeTask && taskId == cameraRequestId)
            onCameraSearchResult((ReverseGeocodeTask)task);
        if (task instanceof NearestAddressTask && taskId == addressRequestId)
            onAddressFound(((NearestAddressTask)task).address);
        // CheckConfigTask results are used only when its available flag is set.
        if (task instanceof CheckConfigTask && ((CheckConfigTask)task).available)
            updateBar();
        super.onTaskUpdate(taskId, task);
    }

    /**
     * Registers the shared listener on both the network and GPS providers with zero time and
     * distance limits, and seeds the last known location from each. Returns true if at least one
     * provider was enabled.
     */
    private boolean startLocationUpdates() {
        logger.init();
        boolean result = false;
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, getServices().getLocationListener());

                Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                getServices().updateLastKnownLocation(lastKnownLocation);

                result = true;
            }

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, getServices().getLocationListener());

                // Initialize the location fields
                Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                getServices().updateLastKnownLocation(lastKnownLocation);

                result = true;
            }
        }
        return result;
    }

    private void stopLocationUpdates() {
        if (locationManager != null)
            locationManager.removeUpdates(getServices().getLocationListener());
    }

    /**
     * Marks the map selection as finished before handing the address to the provider. If the
     * provider returns a follow-up fragment, that fragment opens; otherwise the address is saved
     * to the order at once.
     */
    private void applySelectedAddress(Address selectedAddress) {
        detectionStopped = true;

        setSelectFromAddressOnMap(true);

        addressProvider.setAddress(selectedAddress);
        android.support.v4.app.Fragment fragment = addressProvider.searchWithoutReset(getString(R.string.address_from), "top", true);

        if (fragment != null)
            openFragment(fragment);
        else
            saveSelectedAddress();
    }

    private void openAddressPicker() {
        detectionStopped = true;

        // Clearing the flag means saveSelectedAddress skips the main-screen redirect when the
        // picker returns an address. The cast requires the host activity to be a frmRedirect.
        setSelectFromAddressOnMap(false);

        ((frmRedirect)getActivity()).showFragment(frmFromPre.newInstance("top"));
    }

    private void setSelectFromAddressOnMap(boolean selectFromAddressOnMap) {
        getServices().getOrderState().composingState.getComposingOrder().setSelectFromAddressOnMapFinished(selectFromAddressOnMap);
    }

    /**
     * null shows the searching state, Address.EMPTY shows not found, and any other address is
     * selected. All three cases also write the result to the order's from-address.
     */
    protected void showAddress(Address address, List<PlaceItem> addressItems) {
        ComposingOrderData order = getServices().getOrderState().composingState.getComposingOrder();
        if (address == null) {
            selectedAddress = Address.EMPTY;
            order.setAddressFrom(Address.EMPTY);
            showBarContent(searchingBarContent);
        } else if (address == Address.EMPTY) {
            selectedAddress = Address.EMPTY;
            getServices().getOrderState().composingState.getComposingOrder().setAddressFrom(Address.EMPTY);
            showBarContent(notFoundBarContent);
        } else {
            selectedAddress = address;
            order.setAddressFrom(address);
            // A new address restarts the 6 s order-parameter poll right away.
            pollOrderParams();
            showBarContent(selectedAddress.toItem());
            // The size check keeps setLength from going negative. With subtitles "Mall" and
            // "Cinema" the builder holds "Mall, Cinema, ", and trimming two characters leaves
            // "Mall, Cinema".
            if (addressItems == null || addressItems.size() == 0) {
                tvSecondLine.setText(selectedAddress.toItem().getExtra());
            } else {
                StringBuilder sb = new StringBuilder();
                for (PlaceItem pi : addressItems)
                    sb.append(pi.getSubtitle()).append(", ");
                sb.setLength(sb.length() - 2);
                tvSecondLine.setText(getString(R.string.frmfrommap_publicplaces, sb.toString()));
            }
        }
    }

    void showBarContent(AddressView addressView) {
        tvFirstLine.setText(addressView.getSubtitle());
        tvSecondLine.setText(addressView.getExtra());
        // Resource id 0 clears the icon background when the view has no icon.
        if (addressView.getIcon() != null)
            ivIcon.setBackgroundResource(addressView.getIcon());
        else
            ivIcon.setBackgroundResource(0);
    }

    public void updateBar() {
        // Relies on the bar matching the config that was read in onCreateView.
        if (config.isCouponEnabled())
            couponBar.updateCouponBar();
        else if (config.isBonusEnabled())
            bonusBar.updateBonusBar();
    }

    private void moveCameraToSelectedAddress() {
        Point point = selectedAddress.getPoint();
        if (point != null) {
            // The flag is cleared before the move so the resulting DID_CHANGE does not geocode.
            // With no point, the map shows the district view instead.
            cameraSearchPending = false;
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLat(), point.getLon()), 15.5F));
        }
        else {
            cameraSearchPending = false;
            mapOverlay.moveCameraToDistrict();
        }
    }

    /**
     * Invalidates pending nearest-address and camera-search results and drops a delayed search
     * that has not run yet.
     */
    void cancelMapChangeCheck() {
        addressRequestId = -999;
        cameraRequestId = -999;
        mapChangeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Debounces camera changes: each settle cancels the previous one and queues a search 300 ms
     * later, so only the last settle in a burst geocodes. The isStarted check drops a search that
     * fires after onStop.
     */
    void onCameraSettled() {
        cancelMapChangeCheck();
        if (cameraSearchPending) {
            showAddress(null, null);
            mapChangeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isStarted())
                        searchNearbyAddresses();
                }
            }, 300);
        }
    }

    protected void searchNearbyAddresses() {
        if (cameraSearchPending && mapboxMap != null) {
            logger.init();
            // Cleared before submitting, so further DID_CHANGE events cannot queue duplicate
            // geocodes.
            cameraSearchPending = false;
            LatLng target = mapboxMap.getCameraPosition().target;
            if (target != null) {
                // The radius is a quarter of the visible width in km: 1080 px at 2 m/px spans 2160
                // m and gives 0.54 km, raised to at least CLOSEST_RANGE_SEARCH_KM.
                double searchRadiusKm = mapView.getWidth()
                    * mapboxMap.getProjection().getMetersPerPixelAtLatitude(target.getLatitude())
                    / 4000.0;
                if (searchRadiusKm < Settings.CLOSEST_RANGE_SEARCH_KM)
                    searchRadiusKm = Settings.CLOSEST_RANGE_SEARCH_KM;
                cameraRequestId = submitTaskQuietly(new ReverseGeocodeTask(target, searchRadiusKm));
            } else
                showAddress(Address.EMPTY, null);
        }
    }

    private void onCameraSearchResult(ReverseGeocodeTask task) {
        showAddress(task.address, task.buildingPlaces);

        Point point = task.address.getPoint();
        // The camera eases onto the found point with cameraSearchPending cleared, so snapping to
        // the address does not trigger another search.
        if (mapboxMap != null && point != null) {
            cameraSearchPending = false;
            mapboxMap.easeCamera(CameraUpdateFactory.newLatLng(
                new LatLng(point.getLat(), point.getLon())));
        }
    }

    private void onAddressFound(Address address) {
        // A null result is shown as not found instead of as searching.
        if (address == null)
            address = Address.EMPTY;

        showAddress(address, null);

        Point point = address.getPoint();
        if (mapboxMap != null && point != null) {
            cameraSearchPending = false;
            mapboxMap.easeCamera(CameraUpdateFactory.newLatLng(
                new LatLng(point.getLat(), point.getLon())));
        }
    }

    private void requestCurrentLocation() {
        // The permission request does not block: detection continues right after, whatever the
        // answer.
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST);

        logger.init();
        if (!LocationDetectTask.isLocationAvailable())
            showLocationDisabledDialog();
        else {
            detectionStopped = false;
            showAddress(null, null);
            startLocationSearch();
        }
    }

    /**
     * Reassigning geoRequestId makes any earlier location task's result stale.
     */
    private void startLocationSearch() {
        logger.init();
        cancelMapChangeCheck();

        startLocationUpdates();
        geoRequestId = submitTaskQuietly(new LocationDetectTask());
    }

    private void onLocationResult(int taskId, LocationDetectTask locationTask) {
        logger.init();
        cancelMapChangeCheck();

        // While detection is active, a new search is queued 3 s after each result. The loop ends
        // once an address is found or the user touches the map or picks an address.
        if (!detectionStopped)
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!detectionStopped) {
                        if (isStarted())
                            startLocationSearch();
                    }
                }
            }, 3 * 1000);

        switch (locationTask.state) {
        case FOUND_ADDRESS_EXACT:
        case FOUND_ADDRESS_NEAREST:
            // Only an exact or nearest address stops the loop. A bare location or a failure keeps
            // retrying every 3 s.
            detectionStopped = true;
            showAddress(locationTask.nearestAddress, locationTask.buildingPlaces);

            Point point = locationTask.nearestAddress.getPoint();
            if (mapboxMap != null && point != null) {
                Location location = getServices().getLastLocation();
                float zoom = 15.5F;
                if (location != null) {
                    // Without a last location, the zoom stays at 15.5.
                    zoom = computeZoom(location.getAccuracy(), location.getLatitude());
                }
                cameraSearchPending = false;
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(point.getLat(), point.getLon()), zoom), 1000);
            }
            break;
        case FOUND_LOCATION:
            // A coordinate with no address shows not found, but the camera still centres on the
            // raw position.
            showAddress(Address.EMPTY, null);

            Location location = getServices().getLastLocation();
            if (mapboxMap != null && location != null) {
                cameraSearchPending = false;
                float zoom = computeZoom(location.getAccuracy(), location.getLatitude());
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), zoom), 1000);
            }
            break;
        case FAIL_NO_COORD:
        case FAIL_NO_PROVIDER:
            showAddress(Address.EMPTY, null);
            break;
        }
    }

    // Zoom level at which the accuracy radius fits the map view, capped at 15.5
    private float computeZoom(double accuracy, double latitude) {
        // zoom = log2(4e7 * (min(w,h)/3200) * cos(lat) / accuracy). At the equator with min side
        // 800 px, an accuracy of 1000 m gives log2(1e4) ≈ 13.3. An accuracy of 100 m gives 16.6,
        // capped to 15.5, and 0 m gives infinity, also capped. At 60° latitude the cosine halves
        // the value, one level lower.
        double zoom = Math.log(4.e7 * (Math.min((double)mapView.getWidth(), (double)mapView.getHeight()) / 3200.0)
            * Math.cos(Math.PI * latitude / 180.0) / accuracy
            ) / Math.log(2);
        zoom = Math.min(zoom, 15.5);
        logger.info("radius=" + accuracy + ", zoom=" + zoom);
        return (float)zoom;
    }

    private static final int LOCATION_PERMISSION_REQUEST = 201;
    private boolean detectionStopped = false;

    AddressView searchingBarContent = new AddressView() {
        @Override public Integer getIcon() {
            return R.drawable.ic_search_holo_light;
        }
        @Override public String getTitle() {
            return "";
        }
        @Override
        public String getSubtitle() {
            return getString(R.string.frmfrommap_addresssearching);
        }
        @Override
        public String getExtra() {
            // A single space rather than an empty string for the second line.
            return " ";
        }
    };

    AddressView notFoundBarContent = new AddressView() {
        @Override public Integer getIcon() {
            return R.drawable.ic_information_outline;
        }
        @Override public String getTitle() {
            return "";
        }
        @Override
        public String getSubtitle() {
            return getString(R.string.frmfrommap_addressnotfound);
        }
        @Override
        public String getExtra() {
            return getString(R.string.frmfrommap_addresstrysearchnear);
        }
    };

    /**
     * Each handler binds to the creating thread's looper. They keep three queues apart: the
     * location retry, the camera-settle debounce, and order-parameter polling, so each can be
     * cleared without touching the others.
     */
    private Handler timeoutHandler = new Handler();
    Handler mapChangeHandler = new Handler();
    Handler refreshHandler = new android.os.Handler();
    AddressSearchProvider addressProvider;

    protected void showLocationDisabledDialog() {
        // Without the permission, nothing is shown. The positive button opens the system
        // location-source settings.
        if (hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.no_provider_found_title)
                    .setMessage(R.string.no_provider_found_desc)
                    .setPositiveButton(R.string.app_set_on, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                        }
                    })
                    .setNegativeButton(R.string.app_cancel, null)
                    .show();
        }
    }

    private void pollOrderParams() {
        logger.init();
        if (isResumed()) {
            // Removing queued runs first keeps repeated calls from stacking several 6 s loops. The
            // loop stops by itself once the fragment is no longer resumed.
            refreshHandler.removeCallbacksAndMessages(null);

            OrderManager.getInstance().getOrderState().composingState.getComposingOrder().checkOrderParamsAsync();

            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isResumed())
                        pollOrderParams();
                }
            }, 6 * 1000);
        }
    }

    private List<AutoInfo> lastNearestAutos = null;

    private void updateNearestAutos() {
        ParamRespCheckOrder checkOrder = getServices().getOrderState().composingState.getComposingOrder().getRespCheckOrder();
        if (checkOrder != null) {
            List<AutoInfo> nearestAutos = checkOrder.getNearestAutos();
            // Compared by reference, so markers are rebuilt only when a new list object arrives. A
            // null list leaves the markers but resets lastNearestAutos, so the next list redraws
            // them.
            if (nearestAutos != null && lastNearestAutos != nearestAutos) {

                List<LatLng> latLngs = new ArrayList<>();
                for (AutoInfo ai : nearestAutos)
                    latLngs.add(new LatLng(ai.getCoord().getLat(), ai.getCoord().getLon()));

                mapOverlay.setAutoMarkers(latLngs);
            }
            lastNearestAutos = nearestAutos;
        }
    }

    private boolean hasPermission(String permission) {
        return PermissionHelper.getInstance().isPermissionGranted(getContext(), permission);
    }
    private void requestPermission(String permission, int code) {
        PermissionHelper.getInstance().requestPermission(this, permission, code);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; after a grant, the location manager is fetched
        // and updates start.
        if (requestCode == LOCATION_PERMISSION_REQUEST
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager)ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
            startLocationUpdates();
        }
    }

    private void saveSelectedAddress() {
        ComposingOrderData order = getServices().getOrderState().composingState.getComposingOrder();
        // The provider's address is moved into the order and the provider is reset, so the same
        // address is not applied twice.
        if (addressProvider.getAddress() != null) {
            order.setAddressFrom(addressProvider.getAddress());
            addressProvider.reset();
            // Only after a map selection that has finished and whose from-address is not savable:
            // the flag is cleared, the main screen opens, and each non-empty address of the order
            // replaces its history entry with an empty comment.
            if (order.isSelectFromAddressOnMapFinished()
                    && !isSavableAddress(order.getAddressFrom())) {
                order.setSelectFromAddressOnMapFinished(false);

                ((lime.taxi.key.lib.ngui.frmRedirect)getActivity()).showMainFragment();
                for (Address address : order.getAddressList())
                    if (address != null && address != Address.EMPTY) {
                        AddressSearchParams newParam = new AddressSearchParams(address, "", false);
                        AddressHistoryStore.getInstance().replaceAddress(newParam);
                    }
            }
        }
    }

    // Named, commented and custom addresses are not savable
    private boolean isSavableAddress(Address addressFrom) {
        // A NamedAddress counts as named when it has a name or wraps a Place; Yandex and Google
        // models count only when they carry a comment.
        if (addressFrom instanceof NamedAddress
            && (((NamedAddress)addressFrom).hasName() || ((NamedAddress)addressFrom).getBaseAddress() instanceof Place))
            return false;
        if (addressFrom instanceof YandexAddressModel
            && ((YandexAddressModel)addressFrom).hasComment())
            return false;
        if (addressFrom instanceof GoogleAddressModel
            && ((GoogleAddressModel)addressFrom).hasComment())
            return false;
        if (addressFrom instanceof CustomAddress)
            return false;
        return true;
    }
}
