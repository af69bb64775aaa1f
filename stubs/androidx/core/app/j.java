// Stand-in for AndroidX's NotificationManagerCompat: hands on to the framework's
// NotificationManager.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class j {
    private final NotificationManager mManager;

    private j(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** From. */
    public static j b(Context context) {
        return new j(context);
    }

    /** Notify. */
    public void d(int id, Notification notification) {
        mManager.notify(id, notification);
    }
}
