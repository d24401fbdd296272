/*
 * Shows the car found for the current order and asks the user to confirm or cancel it.
 * onCreateView reads the current order from the order state and loads its image into the scroll
 * container. It then fills the car info and waiting text, and on a fresh creation scrolls to the
 * bottom once after the first layout. Confirm stops the alarm and submits a ConfirmOrderTask. Its
 * completion returns through onTaskUpdate, which shows a success or logged error message before
 * passing on to the superclass. Cancel opens the superclass's cancel dialog.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.service.background.ConfirmOrderTask;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.key.lib.util.AlarmPlayer;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class frmAutoConfirm extends CancelableFragment{
    @Bind(R.id.svContainer) ScrollView svContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.frmautoconfirm, container, false);
        ButterKnife.bind(this, v);
        ParamRespOrderInfo order = getServices().getOrderState().getCurrentOrder();
        // Must run after ButterKnife.bind, because onAutoImageLoaded uses svContainer.
        onAutoImageLoaded();

        AutoInfo auto = order.getAutoinfo();
        AutoInfoViews.bindAutoInfo(auto, v);
        // The car's waiting value is formatted into the waiting_info string, for example a value
        // of 5 fills its placeholder with 5.
        AutoInfoViews.setWaitingText(String.format(getString(R.string.waiting_info), auto.getWaiting()), v);

        // Only on a fresh creation; when state is restored, the auto-scroll is not set up.
        if ( savedInstanceState == null ) {
            svContainer.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Only the first layout scrolls, so the user may scroll up afterwards.
                            svContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Posted so the scroll runs after the current layout pass; the
                            // isVisible check skips it if the fragment is no longer shown by then.
                            svContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    // ScrollView clamps scrollTo to its content, so the large y
                                    // value lands at the bottom, where the buttons are reached
                                    // without scrolling.
                                    if (isVisible())
                                        svContainer.scrollTo(0, 100000);
                                }
                            });
                        }
                    });
        }

        return v;
    }

    @Override
    protected void onAutoImageLoaded() {
        ParamRespOrderInfo order = getServices().getOrderState().getCurrentOrder();
        AutoInfoViews.loadOrderImage(svContainer, order.getRefId());
    }



    @Override
    public String getTitle() {
        return getString(R.string.frmautoconfirm_foundcar);
    }

    @Override
    protected void onDataUpdated() {

    }

    @OnClick(R.id.btnCancelOrder)
    void onCancelClick(View v) {
        showCancelDialog();
    }

    @OnClick(R.id.btnConfirmOrder)
    public void onConfirmClick(View v) {
        AlarmPlayer.stopAlarm();
        // The alarm is stopped before the task is queued, so it goes quiet even if confirmation
        // later fails.
        submitTask(new ConfirmOrderTask());
    }

    @Override
    public void onTaskUpdate(int taskId, Runnable task) {
        if ( task instanceof ConfirmOrderTask ) {
            // The task's confirmed field decides between the approval message and the generic
            // error.
            if ( ((ConfirmOrderTask)task).confirmed )
                SnackbarUtils.showSnackbar(getView(), getString(R.string.frmautoconfirm_approved));
            else {
                SnackbarUtils.showLoggedSnackbarResource(getView(), R.string.app_error_common);
            }
        }
        // The superclass is called for every task, after the message for a ConfirmOrderTask.
        super.onTaskUpdate(taskId, task);
    }

    @Override
    public boolean isCacheable() {
        onCancelClick(null);
        return true;
    }
}
