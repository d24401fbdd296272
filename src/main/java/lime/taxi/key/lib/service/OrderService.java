/*
 * An Android service that registers itself with OrderManager for its whole lifetime. When started,
 * it puts itself in the foreground with a notification showing the current order status.
 * OrderManager can stop it through stopOrderService, and binding returns a binder with no members.
 */
package lime.taxi.key.lib.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.state.OrderState;
import lime.taxi.key.lib.service.state.OrderStatusState;
import lime.taxi.key.lib.util.ErrorLogger;

public class OrderService extends Service {

    public class LocalBinder extends Binder {
    }

    ErrorLogger logger = ErrorLogger.getInstance();
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here and clearing the reference in onDestroy means OrderManager can reach
        // the service only while it exists.
        OrderManager.getInstance().setOrderService(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OrderManager.getInstance().setOrderService(null);
    }

    public void stopOrderService() {
        logger.log(true,"OrderService stop Service");
        this.stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.log(true,"OrderService onStartCommand, flags="+flags+", startId="+startId);
        startForegroundNotification();
        // With START_NOT_STICKY, a service killed by the system is not recreated until something
        // starts it again.
        return START_NOT_STICKY;
    }

    public void startForegroundNotification() {
        OrderManager controller = OrderManager.getInstance();
        OrderState st=controller.getOrderState().getCurrentState();
        // Only an order status state has a description to show. In any other state, no foreground
        // notification is posted.
        if(st instanceof OrderStatusState) {
            String txt = ((OrderStatusState) st).getDescription();

            Intent intent = new Intent(this, frmRedirect.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Tapping the notification opens the redirect activity as a launcher entry, and
            // SINGLE_TOP reuses that activity if it is already on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

                // The same notification id 100 is used on every call, so a repeated start replaces
                // the text rather than adding a second notification.
                startForeground(100,
                    new NotificationCompat.Builder(this,"limetaxi_notification_channel_id106")
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.icon_notification)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(getString(R.string.config_app_name))
                        .setContentText(txt)
                        .build()
                    );
            }

    }
}
