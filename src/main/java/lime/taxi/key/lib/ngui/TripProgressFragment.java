/*
 * Map screen for an order in progress. When the view is built it marks the pickup and each later
 * stop from the order's address list. It puts the camera on the car's last known point, or on the
 * pickup when there is no track. The base class calls updateContent, which draws the car marker
 * and its track from the in-progress coordinates and shows the car description. placeCamera is the
 * base-class hook that follows the car.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;

public class TripProgressFragment extends AbstractMapFragment {
	private TextView autoInfoView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frmprogresstrip, container, false);
		// The cancel menu item is hidden during the trip; this must be set before the menu is
		// built.
		cancelVisible = false;
		createMap(v);
		ParamRespOrderInfo orderInfo = getServices().getOrderState()
				.getCurrentOrder();
		// This holds the pickup point, and below it is replaced by the car's last point when a
		// track exists.
		Point originCoord = null;
		if (orderInfo.getAddressList() != null
				&& orderInfo.getAddressList().size() > 0
				&& orderInfo.getAddressList().get(0).getCoord() != null) {
			originCoord = orderInfo.getAddressList().get(0)
					.getCoord();
			mapController.setOriginMarker(new LatLng(originCoord.getLat(),
					originCoord.getLon()));
		}

		if (orderInfo.getAddressList() != null
				&& orderInfo.getAddressList().size() > 1) {
			// Each later address with coordinates is a stop, like the pickup.
			for (int i = 1; i <= orderInfo.getAddressList().size() - 1; i++) {
				ShortAddressInfo address = orderInfo.getAddressList().get(i);
				if (address.getCoord() != null)
					mapController.addStopMarker(new LatLng(address
							.getCoord().getLat(), address
							.getCoord().getLon()));
			}
		}

		List<Point> route = getServices().getOrderState().inProgressState.getCoords();
		// The last point in the track is taken as the car's current position.
		if (route != null && route.size() > 0)
			originCoord = route.get(route.size() - 1);

		if (originCoord != null) {
			final Point target = originCoord;
			mapView.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(MapboxMap mapboxMap) {
					// Sets the starting view at zoom 15 without animation once the map is ready.
					mapboxMap.moveCamera(CameraUpdateFactory
							.newLatLngZoom(new LatLng(target.getLat(), target
									.getLon()), 15));
				}
			});
		}
		autoInfoView = (TextView) v.findViewById(R.id.tvAutoInfo);
		return v;
	}

	@Override
	protected void updateContent() {
		List<Point> route = getServices().getOrderState().inProgressState.getCoords();
		// With no track yet nothing is drawn, and any earlier car marker and route are left as
		// they were.
		if (route != null && route.size() > 0) {
			Point autoLocation = route.get(route.size() - 1);
			mapController.setCarMarker(new LatLng(autoLocation.getLat(),
					autoLocation.getLon()));
			// The whole track is converted and passed on each update, so the line shows every
			// point received so far.
			List<LatLng> routeLatLng = new ArrayList<LatLng>();
			for (Point rp : route) {
				routeLatLng.add(new LatLng(rp.getLat(), rp.getLon()));
			}

			mapController.setRoute(routeLatLng);
		}
		AutoInfo autoinfo = getServices().getOrderState().getCurrentOrder()
				.getAutoinfo();
		// Without car info, the text view keeps whatever it showed before.
		if (autoinfo != null)
			autoInfoView.setText(AutoInfoViews.describeAutoFull(autoinfo));

	}

	@Override
	public String getTitle() {
		return getString(R.string.frmprogresstrip_title);
	}

	/**
	 * Centers the camera on the car's last position, or zooms to the pickup
	 * point when there is no track yet.
	 */
	@Override
	public void placeCamera(MapboxMap mapboxMap) {
		logger.init();
		super.placeCamera(mapboxMap);
		List<Point> route = getServices().getOrderState().inProgressState.getCoords();
		Point focusPoint = null;
		boolean zoom = false;

		if (route != null && route.size() > 0) {
			focusPoint = route.get(route.size() - 1);
		} else {
			ParamRespOrderInfo orderInfo = getServices().getOrderState()
					.getCurrentOrder();
			if (orderInfo.getAddressList() != null
					&& orderInfo.getAddressList().size() > 0
					&& orderInfo.getAddressList().get(0).getCoord() != null) {
				focusPoint = orderInfo.getAddressList().get(0)
						.getCoord();
				zoom = true;
			}
		}

		if (focusPoint != null) {
			CameraUpdate update;
			// Only the pickup case sets zoom 15; following the car keeps the zoom the user chose.
			if (zoom) {
				update = CameraUpdateFactory.newLatLngZoom(new LatLng(
						focusPoint.getLat(), focusPoint.getLon()), 15);
			} else {
				update = CameraUpdateFactory.newLatLng(new LatLng(
						focusPoint.getLat(), focusPoint.getLon()));
			}
			// easeCamera animates the move, unlike the instant moveCamera in onCreateView.
			mapboxMap.easeCamera(update);
		}
	}
}
