/*
 * Shows one past trip: its end time, cost and bonus sums, its addresses, and a map with the driven
 * route and start and stop markers, plus a menu item that deletes the trip. The TripInfo travels
 * in the fragment arguments as a JSON string, written by newInstance and read back in
 * restoreTripInfo, which also submits a PointsLoadTask for the route. When that task reports back
 * through onTaskUpdate, the points are stored in tripInfo and updateDisplayState fills the views
 * and draws the map. A finished DeleteTripsTask closes the fragment, and the MapView receives the
 * fragment's lifecycle calls.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.AddressMapHelper;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.widgets.AddressItemView;
import lime.taxi.key.lib.service.background.PointsLoadTask;
import lime.taxi.key.lib.service.background.DeleteTripsTask;
import lime.taxi.key.lib.util.MapUtils;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

public class frmTripHistoryRec extends BaseFragment {

    @Bind(R.id.liTime)
    ListItemWidget liTime;
    @Bind(R.id.llCost)
    LinearLayout llCost;
    @Bind(R.id.tvCostVal)
    TextView tvCostVal;
    @Bind(R.id.mapView)
    MapView mapView;
    @Bind(R.id.tvBonusPay)
    TextView tvBonusPay;
    @Bind(R.id.tvBonusAcc)
    TextView tvBonusAcc;
    @Bind(R.id.llAddreses)
    LinearLayout llAddreses;
    /**
     * tripInfo is parsed from the arguments and later receives its route coordinates from
     * PointsLoadTask.
     */
    private TripInfo tripInfo;
    /**
     * Route and markers are drawn through this controller; both it and mapView are nulled in
     * onDestroyView.
     */
    private MapOverlays mapController;
    private static String tripInfoArgKey = "tripinfo";
    Handler handler = new Handler();

    public static frmTripHistoryRec newInstance(TripInfo info) {
        Bundle args = new Bundle();
        // Jackson writes the whole TripInfo into the arguments. On a serialization error, null is
        // stored and restoreTripInfo later pops the fragment.
        ObjectMapper mapper = new ObjectMapper();
        String toStr = null;
        try {
            toStr = mapper.writeValueAsString(info);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        args.putString(tripInfoArgKey, toStr);
        frmTripHistoryRec f = new frmTripHistoryRec();
        f.setArguments(args);
        return f;
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmtriphistory_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frmtriphistoryrec, container, false);
        ButterKnife.bind(this, v);
        // MapView needs onCreate before use; no saved state is passed, so the map's own state is
        // not restored.
        mapView.onCreate(null);
        restoreTripInfo(savedInstanceState);
        mapController = new MapOverlays(mapView);
        return v;
    }

    private void restoreTripInfo(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // The map gets a quarter of the screen height only on first creation, for example 480
            // px on a 1920 px tall screen; after a recreation the layout's own height applies.
            int maxHeight = getResources().getDisplayMetrics().heightPixels / 4;
            mapView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
        }

        // Arguments are parsed, and the route points requested, on a first creation and after a
        // recreation (tripInfo is null then); a view back from the back stack parses them again.
        if (savedInstanceState == null || tripInfo == null) {
            String info = getArguments().getString(tripInfoArgKey);
            // Missing arguments close the fragment. A parse failure is only printed, which leaves
            // tripInfo null and requests no points.
            if (info != null) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    tripInfo = mapper.readValue(info, TripInfo.class);
                    submitTask(new PointsLoadTask(tripInfo.getRefid()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                popFragment();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MapUtils.destroyUnlessExcluded(mapView);
        mapView = null;
        mapController = null;
        // Posted callbacks are dropped here so none runs after the views and map controller have
        // been nulled.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_triphistoryrec, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete item is handled; returning false leaves every other item to other
        // handlers.
        if (item.getItemId() == R.id.menu_delete) {
            deleteTrip();
            return true;
        }
        return false;
    }

    @Override
    protected void onTaskUpdate(int taskId, Runnable task) {
        if (task instanceof PointsLoadTask) {
            // The loaded points replace the trip's coordinates, and the screen is rebuilt with
            // them.
            tripInfo.setCoords(((PointsLoadTask) task).points);
            updateDisplayState();
        }
        // A finished DeleteTripsTask is taken to mean that the delete is done, and the fragment
        // closes.
        if (task instanceof DeleteTripsTask) {
            popFragment();
        }
        // The base class is told of every task after this fragment's own handling.
        super.onTaskUpdate(taskId, task);
    }

    private void deleteTrip() {
        // The delete task takes a list, here holding only this trip's reference.
        List<String> refs = Arrays.asList(new String[]{tripInfo.getRefid()});
        DeleteTripsTask deleteTask = new DeleteTripsTask(refs);
        submitTask(deleteTask);
    }

    private void updateDisplayState() {
        logger.info("call onUpdateDisplayState (this.isStarted()=" + isStarted() + ")");

        // Updates that arrive while the fragment is not started are dropped without touching any
        // view.
        if (isStarted()) {
            liTime.setFirstLine(formatters.dateTimeFormat.format(tripInfo.getEndtime()));
            // Bonus lines are shown only together with a positive cost; a trip with cost 0 hides
            // the cost block and both bonus lines.
            if (tripInfo != null && tripInfo.getCost() > 0) {
                llCost.setVisibility(View.VISIBLE);
                tvCostVal.setText(getString(R.string.cost_exact, formatters.currencyFormatter.formatFull(tripInfo.getCost())));
                if (tripInfo.getBonusPaySum() > 0) {
                    tvBonusPay.setVisibility(View.VISIBLE);
                    tvBonusPay.setText(getString(R.string.frmchecktrip_chargedbonus, formatters.currencyFormatter.formatNumber(tripInfo.getBonusPaySum())));
                } else {
                    tvBonusPay.setVisibility(View.GONE);
                }
                if (tripInfo.getBonusAccSum() > 0) {
                    tvBonusAcc.setVisibility(View.VISIBLE);
                    tvBonusAcc.setText(getString(R.string.frmchecktrip_addedbonus, formatters.currencyFormatter.formatNumber(tripInfo.getBonusAccSum())));
                } else {
                    tvBonusAcc.setVisibility(View.GONE);
                }
            } else {
                llCost.setVisibility(View.GONE);
                tvBonusPay.setVisibility(View.GONE);
                tvBonusAcc.setVisibility(View.GONE);
            }

            List<Address> addressList = new ArrayList<>();

            // Addresses without a coordinate, or with a latitude or longitude of exactly 0, are
            // left out.
            for (ShortAddressInfo shortAddressInfo : tripInfo.getAddressList()) {
                if (shortAddressInfo.getCoord() != null) {
                    if (shortAddressInfo.getCoord().getLat() != 0 && shortAddressInfo.getCoord().getLon() != 0) {
                        Address address = getServices().getSettings().getAddressProvider().toAddress(shortAddressInfo.getSerAddress());
                        addressList.add(address);
                    }
                }
            }
            AddressMapHelper helper = new AddressMapHelper(addressList);

            // Identities are 1-based; view i goes to index i - 1, so the addresses keep route
            // order at the top of llAddreses.
            for (int i = 1;
                 i <= addressList.size(); i++) {
                String ident = helper.getNthIdent(i);
                AddressMapHelper.AddressForMainForm routeAddress = helper.getAddressByIdent(ident);

                //creating an address view
                AddressItemView addressView = AddressItemView.create(getActivity(), routeAddress, ident, null, null, false, false);

                llAddreses.addView(addressView, i - 1);

            }


            //creating a map with a route
            drawRouteOnMap();
        }
    }

    private void drawRouteOnMap() {
        // Drawing waits for the map to be ready. Existing annotations are removed first, so
        // repeated calls don't stack routes and markers.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mapboxMap.removeAnnotations();
                if(tripInfo!=null){

                    List<Point> listPoints = tripInfo.getCoords();
                    if (listPoints != null && listPoints.size() > 0) {
                        List<LatLng> points = new ArrayList<LatLng>();
                        for (Point point : listPoints) {
                            points.add(new LatLng(point.getLat(), point.getLon()));
                        }
                        mapController.setRoute(points);
                    }
                }

                // The address list is rebuilt with the same filter as in updateDisplayState, so
                // the markers match the listed addresses.
                List<Address> addressList = new ArrayList<>();
                for (ShortAddressInfo shortAddressInfo : tripInfo.getAddressList()) {
                    if (shortAddressInfo.getCoord() != null) {
                        if (shortAddressInfo.getCoord().getLat() != 0 && shortAddressInfo.getCoord().getLon() != 0) {
                            Address address = getServices().getSettings().getAddressProvider().toAddress(shortAddressInfo.getSerAddress());
                            addressList.add(address);
                        }
                    }
                }
                AddressMapHelper helper = new AddressMapHelper(addressList);

                //adding start/stop markers
                for (int i = 1; i <= addressList.size(); i++) {

                    String ident = helper.getNthIdent(i);
                    AddressMapHelper.AddressForMainForm routeAddress = helper.getAddressByIdent(ident);
                    // An address without a point gets no marker; if that address is the last one,
                    // no stop marker appears.
                    if (routeAddress.getAddress().getPoint() == null) {
                        continue;
                    }

                    LatLng addressPoint = new LatLng(routeAddress.getAddress().getPoint().getLat(), routeAddress.getAddress().getPoint().getLon());

                    // Only the first and last addresses get markers, and each prefers the recorded
                    // route's end over the address point. With three addresses and a 50-point
                    // route, the start is point 0, the stop is point 49, and the middle address
                    // gets none. A single address gets only a start marker.
                    if (i == 1) {
                        //set start marker
                        if (tripInfo != null && tripInfo.getCoords() != null && tripInfo.getCoords().size() > 0) {
                            mapController.setOriginMarker(new LatLng(tripInfo.getCoords().get(0).getLat(), tripInfo.getCoords().get(0).getLon()));
                        } else {
                            mapController.setOriginMarker(addressPoint);
                        }
                    } else if (i == addressList.size()) {
                        //set stop marker
                        if (tripInfo != null && tripInfo.getCoords() != null && tripInfo.getCoords().size() > 0 && i == addressList.size()) {
                            int pos = tripInfo.getCoords().size();
                            mapController.addStopMarker(new LatLng(tripInfo.getCoords().get(pos - 1).getLat(), tripInfo.getCoords().get(pos - 1).getLon()));
                        } else {
                            mapController.addStopMarker(addressPoint);
                        }
                    }
                }

                //fitting the camera to the markers and route
                mapController.fitCameraToContent();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs the host's pause, resume and low-memory calls forwarded to it to manage
        // its rendering.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
