/*
 * Handles incoming Firebase Cloud Messaging messages either by opening the message activity or,
 * for order status messages, by updating order handling from the payload. Only the title, body,
 * payload and payloadtype data keys are copied into the activity intent. A payloadtype of 3 takes
 * the notification path instead of opening the activity. That path parses the payload as order
 * info and, depending on the current order state and whether the app is in the foreground, alerts
 * the user, saves the order and opens the redirect activity, or hands the info to the running
 * update loop.
 */
package lime.taxi.key.lib.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.frmFcmMessage;
import lime.taxi.key.lib.service.state.OrderState;
import lime.taxi.key.lib.service.state.OrderStatusState;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class LimeFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "LimeFirebaseMsgService";

    /**
     * Called when message is received.
     * Here is where you can parse payload of message.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            this.onShortLivedTaskDone();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Start activity to handle message
        Intent i = new Intent();
        i.setClass(this, frmFcmMessage.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context
        // rather than from an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean showOnlyNotification = false; // if order status, then use service in background with Notification
        for (String key : remoteMessage.getData().keySet()) {
            if (key.equals("title") || key.equals("body") || key.equals("payload") || key.equals("payloadtype")) {
                i.putExtra(key, remoteMessage.getData().get(key));
                if (key.equals("payloadtype")) {
                    // payloadtype must hold an integer string, because parseInt is applied to it.
                    // A value of 3 marks an order status message.
                    if (Integer.parseInt(remoteMessage.getData().get(key)) == 3) {
                        showOnlyNotification = true;
                    }
                }
            }
        }
        if (!showOnlyNotification) {
            startActivity(i);
        } else {
            Log.d(TAG, "Order Notification ");
            // The payload is read back from the intent extras, where the loop above copied it.
            Bundle b = i.getExtras();
            sendNotification(b.getString("payload"));
        }
    }

    private void onShortLivedTaskDone() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendNotification(String payload) {
        Log.d(TAG, "sendNotification start");

        ObjectMapper mapper = new ObjectMapper();
        // If Jackson cannot map the payload, the IOException is printed and oi remains null.
        ParamRespOrderInfo oi=null;
        try {
            oi= mapper.readValue(payload, ParamRespOrderInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "sendNotification oi="+oi);
        OrderManager controller = OrderManager.getInstance();
        OrderState st=controller.getOrderState().getCurrentState();
        Log.d(TAG, "sendNotification st="+st);
        // The user is notified only when the app is in the background and the parsed order ended
        // in cancellation.
        if(! ClientApplication.getInstance().isInForeground() && oi!=null && oi.getState()==ParamRespOrderInfo.STATE_ENDCANCEL)
        {
            controller.notifyUser(1);
        }
        // This compares the current state with the manager's idle state, using reference identity
        // and not equals.
        if(st==controller.getOrderState().idleState)
        {
            controller.getSettings().saveLastOrderData(oi);
            controller.openRedirectActivity();
        }
        // updateLoop is an OrderManager field that may be null. The info is handed to it only
        // while an order status state is current.
        if(st instanceof OrderStatusState && controller.updateLoop!=null) {
            Log.d(TAG, "sendNotification try set new OI" );
            controller.updateLoop.handleOrderInfo(oi);
        }

        Log.d(TAG, "sendNotification end");
    }
}
