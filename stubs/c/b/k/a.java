// Stand-in for AppCompat's minified action bar name c.b.k.a: hands on to androidx ActionBar.
package c.b.k;

import androidx.appcompat.app.ActionBar;

public class a {
    private final ActionBar bar;

    public a(ActionBar bar) {
        this.bar = bar;
    }

    public void a(float elevation) {
        bar.setElevation(elevation);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    public void c(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void d() {
        bar.hide();
    }

    public void e(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    public void f(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
