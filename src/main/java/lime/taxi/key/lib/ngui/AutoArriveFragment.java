/*
 * Shows the waiting-for-the-car screen of the current order in one of two layouts, picked by the
 * order's getPredvar flag: a pre-booked layout with car details inflated from a stub, or a map
 * with car details and a waiting line. onCreateView builds the views once. updateContent, an
 * override of the base class hook, refills the texts and markers from the order state. A sticky
 * ArrivedMarker event opens a dialog, and dismissing that dialog confirms the arrival to the
 * service.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.service.state.ArrivedState;
import lime.taxi.key.lib.service.state.OrderStatusState;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import de.greenrobot.event.EventBus;

public class AutoArriveFragment extends AbstractMapFragment {

	private TextView autoInfoText;
	private TextView timeText;
	private TextView waitingText;

	/**
	 * autoPredvarLayout holds the car details for a pre-booked order, and predvarLayout holds the
	 * pre-booked notice; mapLayout and autoLayout serve the regular case.
	 */
	private View mapLayout;
	private View autoLayout;
	private View predvarLayout;
	private View autoPredvarLayout;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);


        View v = inflater.inflate(R.layout.frmautoarrive, container, false);

		autoInfoText = (TextView) v.findViewById(R.id.tvAutoInfo);
		timeText = (TextView) v.findViewById(R.id.tvTime2);
		waitingText = (TextView) v.findViewById(R.id.tvWaiting);
		mapLayout = v.findViewById(R.id.llMap);
		autoLayout = v.findViewById(R.id.llAuto);
		predvarLayout = v.findViewById(R.id.llPredvar);
		autoPredvarLayout = v.findViewById(R.id.llAutoPredvar);

        // Turns on the base class's cancelVisible flag for this screen, whichever layout is chosen
        // below.
        cancelVisible=true;

		// The stub is inflated only for pre-booked orders. It is inflated before onAutoImageLoaded
		// is called here, so the car details views exist when the image load runs.
		if (getServices().getOrderState().getCurrentOrder().getPredvar()) {
			ViewStub stub = (ViewStub) v.findViewById(R.id.autoinfo2);

			stub.setLayoutResource(R.layout.autoinfo);

			stub.inflate();

			autoPredvarLayout.setVisibility(View.VISIBLE);
			autoLayout.setVisibility(View.GONE);
			mapLayout.setVisibility(View.GONE);
			onAutoImageLoaded();
		} else {
			autoPredvarLayout.setVisibility(View.GONE);
			autoLayout.setVisibility(View.VISIBLE);
			mapLayout.setVisibility(View.VISIBLE);
		}

		// The map is created in both cases, even when its layout is hidden.
		createMap(v);

		return v;
	}

	@Override
	public String getTitle() {
		return getString(R.string.frmautoarrive_waitingforauto);
	}


	@Override
	protected void updateContent() {
        logger.log(true, "frmAutoArrive onUpdateDisplayState");
        ParamRespOrderInfo oi = getServices().getOrderState().getCurrentOrder();

        // The pickup marker comes from the first address. It is set only when the list is
        // non-empty and that address has a coordinate; otherwise the previous marker stays.
        if(oi.getAddressList() != null
                && oi.getAddressList().size() > 0
                && oi.getAddressList().get(0).getCoord() != null) {
            mapController.setOriginMarker(new LatLng(
                    oi.getAddressList().get(0).getCoord().getLat(),
                    oi.getAddressList().get(0).getCoord().getLon()));

        }

        // Visibility is applied again on each update, so the layout follows the order's flag if it
        // changes after creation.
        if (oi.getPredvar()) {
			mapLayout.setVisibility(View.GONE);
			autoLayout.setVisibility(View.GONE);
			predvarLayout.setVisibility(View.VISIBLE);
		} else {
			mapLayout.setVisibility(View.VISIBLE);
			autoLayout.setVisibility(View.VISIBLE);
			predvarLayout.setVisibility(View.GONE);
		}

		// sets the info about the car

		if (oi.getPredvar() && getServices().getOrderState().getCurrentState() instanceof OrderStatusState) {
            // Pre-booked orders take the status text from the current state's description; the
            // cast relies on the instanceof check above.
            String desc = ((OrderStatusState) getServices().getOrderState().getCurrentState()).getDescription();
			timeText.setText(R.string.frmautoarrive_predvarbooked);
			AutoInfoViews.bindAutoInfo(oi.getAutoinfo(), autoPredvarLayout);
			AutoInfoViews.setWaitingText("" + desc, autoPredvarLayout);
		} else {
            // A pre-booked order whose state is not an OrderStatusState also lands here, filling
            // the regular views even though they are hidden.
            AutoInfo autoInfo = oi.getAutoinfo();
			if (autoInfo != null) {
				autoInfoText.setText(AutoInfoViews.describeAutoFull(autoInfo));
                // States are compared by identity with the instances held by the order state; in
                // any other state waitingText keeps its last text.
                if (getServices().getOrderState().getCurrentState() == getServices().getOrderState().arrivingState) {
					waitingText.setText(getServices().getOrderState().arrivingState.getDescription());
                } else if (getServices().getOrderState().getCurrentState() == getServices().getOrderState().arrivedState) {
					waitingText.setText(R.string.app_autoonaddress_desc);
				}
			}

            // Without a car coordinate, the marker is cleared by passing null rather than left at
            // an old position.
            if (oi.getAutoinfo() != null && oi.getAutoinfo().getCoord() != null) {
                lime.taxi.taxiclient.webAPIv2.Point pt = oi.getAutoinfo().getCoord();
				mapController.setCarMarker(new LatLng(pt.getLat(), pt.getLon()));
            } else mapController.setCarMarker(null);
		}
	}

	@Override
	protected void onAutoImageLoaded() {
		ParamRespOrderInfo oi = getServices().getOrderState().getCurrentOrder();
		// Only pre-booked orders show the image, in autoPredvarLayout; for other orders this does
		// nothing.
		if (oi.getPredvar()) {
			AutoInfoViews.loadOrderImage(autoPredvarLayout, oi.getRefId());
		}
	}

	/**
	 * The dialog on arrival also confirms the arrival. The sticky event is then removed from the bus.
	 */
	public void onEventMainThread(ArrivedState.ArrivedMarker event) {
		showArrivedDialog();
		// Removing the sticky event after showing the dialog keeps the same marker from being
		// delivered again to the next sticky subscriber, which would open a second dialog.
		EventBus.getDefault().removeStickyEvent(event);
	}

	/**
	 * Any dismissal, including the OK button that has no listener of its own, sends the arrival
	 * confirmation. The order is read at dismiss time, not when the dialog opens.
	 */
	public void showArrivedDialog() {
		new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.app_autoonaddress_title)
				.setMessage(R.string.app_autoonaddress_desc)
				.setNegativeButton(R.string.app_ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
                        ParamRespOrderInfo oi = getServices().getOrderState().getCurrentOrder();

						// confirm that the car has arrived
						getServices().confirmAutoArrivedAsync(oi.getRefId());

					}
				}).show();
	}

    @Override
    public void placeCamera(MapboxMap mapboxMap) {
        logger.close();
        // The base placement runs first, then the camera is fitted to the markers set in
        // updateContent.
        super.placeCamera(mapboxMap);
        mapController.fitCameraToContent();
    }

	
}
