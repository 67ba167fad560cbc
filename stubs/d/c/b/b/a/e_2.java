// Stand-in for the ad SDK's minified ad request d.c.b.b.a.e_2: not rebuilt; carries no data.
package d.c.b.b.a;

public class e_2 {
    /** The request data handed to the rewarded ad (none). */
    public final Object a = null;

    private e_2() {
    }

    /** Builder: a() builds the request. */
    public static class a {
        public e_2 a() {
            return new e_2();
        }
    }
}
