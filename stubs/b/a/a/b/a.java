// Stand-in for the minified NotificationCompat extras helper b.a.a.b.a: hands on to androidx NotificationCompat.getExtras.
package b.a.a.b;

import android.app.Notification;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class a {
    private a() {
    }

    public static Bundle a(Notification notification) {
        return NotificationCompat.getExtras(notification);
    }
}
