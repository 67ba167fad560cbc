// Stand-in for the ad SDK's minified rewarded ad callbacks d.c.b.b.a.b0.c_2: not rebuilt; never called.
package d.c.b.b.a.b0;

import d.c.b.b.e.a.wg;

public interface c_2 {
    void A();

    void Q();

    void T();

    void U();

    void a(int index);

    void a(wg reward);

    void a0();

    void x();
}
