// Stands in for the support library's android.support.v4.app.NotificationCompat: its Builder hands
// on to the framework Notification.Builder (with the channel id).
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Sets the time shown. */
        public Builder do_(long when) {
            builder.setWhen(when);
            return this;
        }

        /** Sets the small icon. */
        public Builder do__2(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Sets the title. */
        public Builder do__3(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Sets the intent sent on a tap. */
        public Builder do__4(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Sets the text. */
        public Builder if_(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Builds the notification. */
        public Notification if__5() {
            return builder.build();
        }
    }
}
