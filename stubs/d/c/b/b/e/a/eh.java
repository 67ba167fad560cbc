// Stand-in for the ad SDK's minified rewarded ad d.c.b.b.e.a.eh: not rebuilt; never loads, shows nothing.
package d.c.b.b.e.a;

import d.c.b.b.a.b0.b_2;
import d.c.b.b.a.b0.c_2;

public class eh implements b_2 {
    /** Whether an ad has loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the ad: nothing to show. */
    public void b() {
    }

    /** Sets the callbacks: never called. */
    public void a(c_2 listener) {
    }

    /** Loads an ad for the unit id: nothing is loaded. */
    public void a(String adUnitId, Object requestData) {
    }
}
