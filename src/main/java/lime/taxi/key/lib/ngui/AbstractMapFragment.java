/*
 * Base for order screens that show a Mapbox map. It creates the MapView from the layout, passes
 * the fragment lifecycle on to it, and builds the shared menu for cancelling, calling and viewing
 * order details. Subclasses fill the map in updateContent and position the camera in placeCamera,
 * and both are called on resume and on data updates. After a data update the camera is refit only
 * if the user has not touched the map in the last ten seconds. On resume the coupon matching the
 * current order is looked up so the order-details dialog can show it.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.text.SimpleDateFormat;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.address.FormatHolder;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.util.MapUtils;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;

public abstract class AbstractMapFragment extends CancelableFragment {
	protected MapView mapView;
	protected MapOverlays mapController;
	/**
	 * This is unboxed when the menu is built, so a subclass must assign it before
	 * onCreateOptionsMenu runs.
	 */
	protected Boolean cancelVisible;

	/**
	 * datePattern is static, so it is set when the class is initialized, before this instance
	 * field reads it, even though it is declared below; 5 March 14:30 formats as "05.03 14:30".
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
	static String datePattern = "dd.MM HH:mm";

	/**
	 * This must run in onCreateView before onResume, since the lifecycle methods use mapView and
	 * mapController without checks.
	 */
	protected void createMap(View v) {
		mapView = (MapView) v.findViewById(R.id.mapView);
		// No saved state is passed, so the map starts fresh each time the view is built.
		mapView.onCreate(null);
		mapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				logger.init();
				lastTouchTime = System.currentTimeMillis();
				// Returning false lets the map still handle the gesture; the listener only records
				// when it happened.
				return false;
			}
		});
		mapController = new MapOverlays(mapView);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MapUtils.destroyUnlessExcluded(mapView);
		// Both are dropped along with the view, and createMap builds new ones the next time the
		// view is created.
		mapView = null;
		mapController = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		updateContent();
		fitMap();
		// appliedCoupon is refreshed only here, and only when the current config enables coupons.
		if (getServices().getSettings().getCurrentConfig().isCouponEnabled())
			applyCoupon();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_waitforauto, menu);
		menu.findItem(R.id.menu_ordercancel).setVisible(cancelVisible);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == R.id.menu_ordercancel)
			showCancelDialog();
		else {
			ParamRespOrderInfo orderInfo = getServices().getOrderState()
					.getCurrentOrder();
			ParamRespConfig config = getServices().getSettings()
					.getCurrentConfig();

			if (item.getItemId() == R.id.menu_callvoditel) {
				String phone = null;
				// With direct calling, the driver's own number from the order's car info is
				// dialled; otherwise the taxi service number is dialled.
				if (config.isDirectDriverCall()) {
					phone = orderInfo.getAutoinfo().getVoditel_phone();
				} else {
					phone = config.getTaxiphone();
				}

				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phone)));
				getServices().getAnalyticsTracker().trackCallDriver();
			} else if (item.getItemId() == R.id.menu_calldisp) {

				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ config.getTaxiphone())));
				getServices().getAnalyticsTracker().trackCallDisp();
			} else if (item.getItemId() == R.id.menu_orderinfo) {
				ParamRespOrderInfo orderInfoFull = getServices()
						.getOrderState().getCurrentOrder();
				StringBuilder text = new StringBuilder();
				text.append(orderInfoFull.getOptionname());
				if (orderInfoFull.getTariffname() != null) {
					text.append('\n').append(orderInfoFull.getTariffname());
				}
				text.append('\n').append('\n');
				// Addresses are joined with arrows, so A, B, C gives "A → B → C"; the flag keeps
				// an arrow off the front.
				boolean startAddr = true;
				for (ShortAddressInfo a : orderInfoFull.getAddressList()) {
					if (!startAddr) {
						text.append(" → ");
					}
					text.append(a.getAddress());
					startAddr = false;
				}
				// An order on a contract shows the contract name instead of any payment lines.
				if (orderInfoFull.getDogovorname() != null) {
					text.append('\n').append('\n');
					text.append(orderInfoFull.getDogovorname());
				} else {
					if (orderInfoFull.isWithcardpayment()) {
						text.append('\n')
								.append(getString(R.string.orderinfo_payby_card));
					}
					if (orderInfoFull.getIsbonustrip()) {
						text.append('\n')
								.append(getString(R.string.orderinfo_payby_bonus));
					}
					if (orderInfoFull.getCouponid() != null) {
						FormatHolder f = OrderManager.getInstance()
								.getSettings().getFormatters();
						text.append('\n');
						// A coupon line appears only when applyCoupon found the order's coupon in
						// the config list; otherwise only the line break is added.
						if (appliedCoupon != null) {
							text.append(getString(
									R.string.orderinfo_payby_coupon,
									f.currencyFormatter.formatFull(appliedCoupon
											.getNominal())));
						}

					}
				}
				if (orderInfoFull.getPredvar()) {
					text.append('\n').append('\n');
					text.append(getString(R.string.orderinfo_exacttime));
					text.append(dateFormat.format(orderInfoFull.getEndtime()));
				} else {
					text.append('\n').append('\n');
					text.append(getString(R.string.orderinfo_asap));
				}
				// Car details are added only when car info exists and its idx is not 0.
				if (orderInfoFull.getAutoinfo() != null
						&& orderInfoFull.getAutoinfo().getIdx() != 0) {
					text.append('\n').append('\n');
					text.append(AutoInfoViews.describeAutoFull(orderInfoFull
							.getAutoinfo()));
				}
				new android.support.v7.app.AlertDialog.Builder(
						getActivity())
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(R.string.orderinfo_title).setMessage(text)
						.setNegativeButton(R.string.app_ok, null).show();

			} else {
				// Unhandled items return false so that other menu handlers can take them.
				result = false;
			}
		}
		return result;
	}

	@Override
	protected void onDataUpdated() {
		updateContent();
		refitMapIfIdle();
	}

	protected abstract void updateContent();

	@Override
	public boolean isCacheable() {
		// Besides returning true, this sends the whole task to the background.
		getActivity().moveTaskToBack(true);
		return true;
	}

	private void refitMapIfIdle() {
		long idleForMs = System.currentTimeMillis() - lastTouchTime;
		logger.log(true,
				"try fitMap (currentTime - lastUserTouchTime )=" + idleForMs);
		// For example, a last touch 4 s ago gives 4000 and no refit; since lastTouchTime starts at
		// 0, an update before any touch always refits.
		if (idleForMs > 10000) {
			fitMap();
		}

	}

	protected long lastTouchTime = 0;

	public void fitMap() {
		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(MapboxMap mapboxMap) {
				// The map can become ready after the fragment is hidden or gone, so the camera is
				// moved only while it is still visible.
				if (isVisible()) {
					placeCamera(mapboxMap);
				}
			}
		});
	}

	/**
	 * Hook for subclasses to position the camera once the map is ready.
	 * 
	 * @param mapboxMap
	 */
	public void placeCamera(MapboxMap mapboxMap) {
	}

	CouponInfo appliedCoupon;

	/**
	 * The whole coupon list is scanned, and if several share the order's coupon id the last one
	 * wins; if none matches, appliedCoupon keeps its previous value.
	 */
	private void applyCoupon() {
		ParamRespOrderInfo orderInfo = getServices().getOrderState().getCurrentOrder();
		for (CouponInfo coupon : getServices().getSettings()
				.getCurrentConfig().getCouponList()) {
			if (coupon.getIdx() != null && orderInfo.getCouponid() != null
					&& (coupon.getIdx().equals(orderInfo.getCouponid()))) {
				appliedCoupon = coupon;
			}
		}
	}

}
