// Stand-in for AppCompat's minified activity name c.b.k.h: hands on to androidx AppCompatActivity.
package c.b.k;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class h extends AppCompatActivity {
    /** The support action bar, or null when this activity has none. */
    public a h() {
        ActionBar bar = getSupportActionBar();
        return bar == null ? null : new a(bar);
    }
}
