/*
 * Wraps a Kotlin Function0 as a Runnable: run() calls invoke() on the stored callback and drops
 * its result.
 */
package app.calllog;

import kotlin.jvm.functions.Function0;

final public class CallbackRunnable2 implements Runnable {
    public final Function0 callback;

    public CallbackRunnable2(Function0 paramCallback) {
        this.callback = paramCallback;
    }

    @Override
    public final void run() {
        callback.invoke();
    }

}
