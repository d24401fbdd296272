/*
 * A waiting screen with a non-interactive map, a pulsing ring animation and a status text that
 * alternates between two strings. When the map is ready, it centres on the first address of the
 * current order and then slowly zooms out. updateContent places markers for the cars listed in the
 * order. The text loop runs on a Handler: it is restarted in onStart, stops itself once
 * isStarted() is false, and is cleared in onDestroy.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.taxiclient.webAPIv2.AutoOnMap;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class SearchingFragment extends BaseMapFragment {
	private TextSwitcher switcher;
	private Handler handler = new Handler();
	/**
	 * 0 makes the second string show next and 1 the first; each run flips it.
	 */
	private int switchIndex = 0;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View res = inflater.inflate(R.layout.frmsearching, container, false);

		ImageView ring = (ImageView) res.findViewById(R.id.ivRing);
		
		createMap(res);
		// The map is display-only, touches are swallowed
		mapView.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	return true;
	        }
	    });
		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(MapboxMap mapboxMap) {
				ParamRespOrderInfo info = getService().getOrderState().getCurrentOrder();
				// The camera moves only when the order has a first address with coordinates;
				// otherwise the map keeps its default view.
				if (info!=null && info.getAddressList()!=null && info.getAddressList().size()>0 && info.getAddressList().get(0).getCoord()!=null) {
					mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(info.getAddressList().get(0).getCoord().getLat(), info.getAddressList().get(0).getCoord().getLon()), 16.5f));
					// Starts at zoom 16.5 and eases out to 13.5 over 50 000 ms, that is fifty
					// seconds.
					mapboxMap.easeCamera(CameraUpdateFactory.zoomTo(13.5f), 50000);
				}
			}
		});
		
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.wave_anim_inf);
		ring.startAnimation(anim);
		
		switcher = (TextSwitcher) res.findViewById(R.id.textSwitcher);
        switcher.setInAnimation(getActivity(), android.R.anim.slide_in_left);
        switcher.setOutAnimation(getActivity(), android.R.anim.slide_out_right);

        // The first text change runs after 1 ms.
        scheduleStatusText(1);

		return res;
	}

    // Alternates the status text, then reschedules itself every 8 seconds
    protected void scheduleStatusText(int waitTime){
        handler.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				// Returning here ends the chain; no further post is made until onStart schedules
				// again.
				if (!isStarted()) return;
				// getString needs an attached activity, so the chain also stops without one.
				if (getActivity()!=null) {
					switch(switchIndex){
						case 1:
							switcher.setText(getString(R.string.frmsearchingforauto_switcher1));
							switchIndex = 0;
							break;
						// switchIndex starts at 0, so switcher2 is shown first, then switcher1,
						// alternating.
						default:
							switcher.setText(getString(R.string.frmsearchingforauto_switcher2));
							switchIndex = 1;
			        }
					scheduleStatusText(8000);
				}
			}
		}, waitTime);
    }

	@Override
	public String getTitle() {
		return getString(R.string.frmsearchingforauto_title);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The text loop ends while the fragment is stopped, so each start runs it anew.
		handler.removeCallbacksAndMessages(null);
		// Clearing first drops any callback still pending from onCreateView or an earlier start,
		// so only one chain of posts runs and the text does not switch at double speed.
		scheduleStatusText(1);
	}
	
	@Override
	protected void updateContent(){
		ParamRespOrderInfo info = getService().getOrderState().getCurrentOrder();
		// A null car list leaves the current markers in place, and each point must have
		// coordinates. getCurrentOrder() is expected to return an order here, since there is no
		// null check.
		if (info.getAutoOnMap()!=null) {
			List<LatLng> list = new ArrayList<>();
			for (AutoOnMap point : info.getAutoOnMap()) {
				list.add(new LatLng(point.getCoord().getLat(), point.getCoord().getLon()));
			}
			mapController.setAutoMarkers(list);
		}
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
		// Drops pending posts, so no run reaches the fragment after it is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_searching, menu);
    }
	
	@Override
	public boolean isCacheable() {
		// Querying cacheability also closes the screen each time.
		closeScreen();
		return true;
	}
}
