// Stand-in for the ad SDK's minified rewarded ad type d.c.b.b.a.b0.b_2: not rebuilt; see d.c.b.b.e.a.eh.
package d.c.b.b.a.b0;

public interface b_2 {
}
