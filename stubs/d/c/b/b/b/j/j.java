// Stand-in for the ad SDK's minified helper d.c.b.b.b.j.j (checks and logging) used by AppUtils: not rebuilt.
package d.c.b.b.b.j;

import android.util.Log;

public class j {
    private j() {
    }

    /** Not-null check: throws NullPointerException with the message when the value is null. */
    public static <T> T a(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    /** Logs an error with its cause. */
    public static void c(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
