/*
 * Registers the app's two notification channels on Android 8.0 and later, and does nothing on
 * older versions. One is a low-importance order-progress channel and the other a
 * default-importance general channel. Their names and descriptions come from string resources, so
 * they follow the device language. Creating a channel whose id already exists updates its name and
 * description, so createChannels can run on every start.
 */
package lime.taxi.key.lib.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import lime.taxi.key.id106.R;

public class NotificationChannels {

  public static void createChannels(Context ctx) {
    createOrderProgressChannel(ctx);
    createDefaultChannel(ctx);
  }

  private static void createOrderProgressChannel(Context ctx) {
    // Create new channel starting from the Android 8.0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // This channel id is a fixed literal, while the default channel's id comes from a resource;
      // IMPORTANCE_LOW posts without sound.
      NotificationChannel channel = new NotificationChannel("limetaxi_notification_channel_id106", ctx.getString(R.string.channel_order_progress_name), NotificationManager.IMPORTANCE_LOW);
      channel.setDescription(ctx.getString(R.string.channel_order_progress_description));

      // getSystemService(Class) needs API 23, which the API 26 check above guarantees.
      NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }
  }

  private static void createDefaultChannel(Context ctx) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(
        ctx.getString(R.string.notification_channel_default_id),
        ctx.getString(R.string.channel_default_name),
        NotificationManager.IMPORTANCE_DEFAULT);
      channel.setDescription(ctx.getString(R.string.channel_default_description));

      NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }
  }
}
