// Stand-in for the ad SDK's minified type d.c.b.b.e.a.e12, named only as a value type by AppUtils: not rebuilt.
package d.c.b.b.e.a;

public class e12 {
}
