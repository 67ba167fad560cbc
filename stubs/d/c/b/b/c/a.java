// Stand-in for the ad SDK's minified binder interface d.c.b.b.c.a read by AppUtils: not rebuilt; wraps the binder.
package d.c.b.b.c;

import android.os.IBinder;
import android.os.IInterface;

public interface a extends IInterface {
    /** Turns a binder into an a (null stays null). */
    final class a_2 {
        private a_2() {
        }

        public static a a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return () -> binder;
        }
    }
}
