/*
 * Adapts a Kotlin Function0 to Runnable, so run() invokes the wrapped function and ignores its
 * result.
 */
package app.calllog;

import kotlin.jvm.functions.Function0;

public final class CallbackRunnable implements Runnable{
    public final Function0 callback;

    public CallbackRunnable(Function0 listener) {
        this.callback = listener;
    }

    @Override
    public final void run() {
        this.callback.invoke();
    }
}
