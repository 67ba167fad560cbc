// Stand-in for Kotlin's minified Unit holder f.e_2: a is kotlin.Unit.INSTANCE.
package f;

import kotlin.Unit;

public class e_2 {
    public static final Unit a = Unit.INSTANCE;

    private e_2() {
    }
}
