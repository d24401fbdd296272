/*
 * Base for fragments that show an order the user may cancel. A local broadcast receiver is
 * registered with each new view and removed in onDestroy, and it forwards "AutoImageLoaded" to the
 * onAutoImageLoaded hook. Order change events call the abstract onDataUpdated. showCancelDialog
 * asks for confirmation, then stops the alarm and submits a CancelOrderTask. onTaskUpdate later
 * reports that task's result as a snackbar or an error dialog, then passes the update to the base
 * class.
 */
package lime.taxi.key.lib.ngui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.feedback.ErrorDialogs;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.key.lib.service.background.CancelOrderTask;
import lime.taxi.key.lib.service.state.StateManager;
import lime.taxi.key.lib.util.AlarmPlayer;

public abstract class CancelableFragment extends BaseFragment {
	/**
	 * Kept so onDestroy can dismiss a dialog still on screen; it holds the latest dialog built by
	 * showCancelDialog.
	 */
	private android.support.v7.app.AlertDialog cancelDialog;

	/**
	 * Stays registered from view creation until onDestroy, so it can fire while the fragment is
	 * not added; the isAdded check keeps the hook from running then.
	 */
	protected BroadcastReceiver autoImageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isAdded()) {
				onAutoImageLoaded();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Registered on every view creation; the registration of an earlier view is dropped
		// first, so each broadcast runs the hook once. onDestroy unregisters it.
		localBroadcastManager.unregisterReceiver(autoImageReceiver);
		localBroadcastManager.registerReceiver(autoImageReceiver, new IntentFilter("AutoImageLoaded"));
		return view;
	}

	@Override
	public void onDestroy() {
		if (cancelDialog != null) {
			cancelDialog.dismiss();
		}
		localBroadcastManager.unregisterReceiver(autoImageReceiver);
		super.onDestroy();
	}

	protected abstract void onDataUpdated();

	/**
	 * Does nothing by default; subclasses override it to react to the broadcast.
	 */
	protected void onAutoImageLoaded() {
	}

	/**
	 * Any OrderChangedEvent from the state manager is treated as a signal to refresh the shown data.
	 */
	public void onEventMainThread(StateManager.OrderChangedEvent event) {
		onDataUpdated();
	}

	public void showCancelDialog() {
		cancelDialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
				.setTitle(R.string.cancel_confirm_title)
				.setMessage(R.string.cancel_confirm_descr)
				.setPositiveButton(R.string.cancel_confirm_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The alarm is stopped before the task is submitted, so it ends at once
						// whatever the outcome of the cancellation.
						AlarmPlayer.stopAlarm();
						cancelOrder();
					}
				})
				.setNegativeButton(R.string.app_cancel, null)
				.show();
	}

	protected void cancelOrder() {
		submitTask(new CancelOrderTask());
	}

	@Override
	public void onTaskUpdate(int taskId, Runnable task) {
		// Only cancellation tasks are reported here, and result true means the order was
		// cancelled. Every task, of any type, still reaches the base class below.
		if (task instanceof CancelOrderTask) {
			if (((CancelOrderTask) task).result) {
				SnackbarUtils.showSnackbarResource(getView(), R.string.order_canceled);
			} else {
				ErrorDialogs.showErrorResource(getActivity(), R.string.app_error_common);
			}
		}
		super.onTaskUpdate(taskId, task);
	}
}
