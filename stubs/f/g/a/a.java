// Stand-in for Kotlin's minified no-argument function name f.g.a.a: a kotlin Function0 whose invoke() is a().
package f.g.a;

import kotlin.jvm.functions.Function0;

public abstract class a implements Function0<Object> {
    public abstract Object a();

    @Override
    public Object invoke() {
        return a();
    }
}
