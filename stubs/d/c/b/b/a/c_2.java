// Stand-in for the ad SDK's minified ad listener d.c.b.b.a.c_2: not rebuilt; never called, as no ad loads.
package d.c.b.b.a;

public class c_2 {
    /** Called when an ad has loaded. */
    public void d() {
    }
}
