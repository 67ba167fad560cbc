// Stand-in for Kotlin's minified Intrinsics name f.g.b.a: hands on to kotlin.jvm.internal.Intrinsics.
package f.g.b;

import kotlin.jvm.internal.Intrinsics;

public class a {
    private a() {
    }

    /** Throws NullPointerException (a failed !!). */
    public static void a() {
        Intrinsics.throwNpe();
    }

    /** Not-null check of the value of the named expression. */
    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Null-safe equality. */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
