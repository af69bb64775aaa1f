// Stand-in for AndroidX's NotificationCompat: the builder d_2 hands on to the framework's
// Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class g {
    public static class d_2 {
        private final Notification.Builder mBuilder;

        public d_2(Context context, String channelId) {
            mBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId)
                    : new Notification.Builder(context);
        }

        /** Small icon. */
        public d_2 n(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        /** Title. */
        public d_2 i(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public d_2 h(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        /** Priority. */
        public d_2 m(int priority) {
            mBuilder.setPriority(priority);
            return this;
        }

        /** Content intent. */
        public d_2 g(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        /** Auto cancel. */
        public d_2 e(boolean autoCancel) {
            mBuilder.setAutoCancel(autoCancel);
            return this;
        }

        public Notification b() {
            return mBuilder.build();
        }
    }
}
