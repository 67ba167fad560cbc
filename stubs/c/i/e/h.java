// Stand-in for androidx core's minified NotificationManagerCompat name c.i.e.h:
// holds the context and the system NotificationManager.
package c.i.e;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class h {
    public final Context a_4;
    public final NotificationManager b_4;

    public h(Context context) {
        a_4 = context;
        b_4 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Posts a queued notification task (there is no side channel here) through the system manager. */
    public void a(a task) {
        b_4.notify(task.tag, task.id, task.notification);
    }

    /** A notification to post: package, id, tag and the notification. */
    public static class a {
        public final String packageName;
        public final int id;
        public final String tag;
        public final Notification notification;

        public a(String packageName, int id, String tag, Notification notification) {
            this.packageName = packageName;
            this.id = id;
            this.tag = tag;
            this.notification = notification;
        }
    }
}
