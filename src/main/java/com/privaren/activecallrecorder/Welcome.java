/*
 * Shows a splash layout with its action bar hidden, then opens AppInstaller half a second later
 * and finishes itself. The delayed task is posted on a handler the activity owns.
 */
package com.privaren.activecallrecorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.calllog.CallbackRunnable2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class Welcome extends AppCompatActivity {
    /**
     * Created on the thread that builds the activity, so posted tasks run on that thread's looper.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        actionBar.hide();

        setContentView(R.layout.welcome);

        Function0<Unit> openInstaller = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Welcome.navigateToInstaller(Welcome.this, Welcome.this);

                return Unit.INSTANCE;
            }
        };
        Runnable delayed = new CallbackRunnable2(openInstaller);
        // 500 ms after onCreate, the function calls navigateToInstaller with this activity as both
        // arguments.
        this.handler.postDelayed(delayed, 500L);
    }

    /**
     * A splash left before the delay opens no installer; a recreated one posts its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts AppInstaller with the given context and finishes the given activity, so the splash
     * does not stay on the back stack.
     */
    public static final void navigateToInstaller(Welcome welcome, Context context) {
        welcome.startActivity(new Intent(context, AppInstaller.class));
        welcome.finish();
    }
}
