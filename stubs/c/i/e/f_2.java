// Stand-in for androidx core's minified NotificationCompat.Builder name c.i.e.f_2:
// hands on to androidx.core.app.NotificationCompat.Builder.
package c.i.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

public class f_2 {
    /** Small icon (icon) and flags, set by the caller; copied on build. */
    public Notification M = new Notification();
    /** Priority. */
    public int l;
    /** Content intent. */
    public PendingIntent f;

    private final NotificationCompat.Builder builder;

    public f_2(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
    }

    /** Content title. */
    public f_2 b(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Content text. */
    public f_2 a(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Large icon. */
    public f_2 a(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        builder.setSmallIcon(M.icon);
        builder.setPriority(l);
        builder.setContentIntent(f);
        Notification notification = builder.build();
        notification.flags |= M.flags;
        return notification;
    }
}
