// Stand-in for the ad SDK's minified entry point d.c.b.b.e.a.ek2: not rebuilt; initialises nothing.
package d.c.b.b.e.a;

import android.content.Context;

import d.c.b.b.a.b0.b_2;

public class ek2 {
    private static final ek2 INSTANCE = new ek2();

    private ek2() {
    }

    public static ek2 b() {
        return INSTANCE;
    }

    /** The rewarded ad for this context (one that never loads). */
    public b_2 a(Context context) {
        return new eh();
    }

    /** Initialises the SDK with the app id: does nothing. */
    public void a(Context context, String appId, Object settings) {
    }
}
