// Stand-in for the ad SDK's minified reward item d.c.b.b.e.a.wg: not rebuilt; no reward is ever given.
package d.c.b.b.e.a;

public class wg {
}
