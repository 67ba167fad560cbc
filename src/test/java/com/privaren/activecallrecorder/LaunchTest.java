/*
 * Follows the app's launch path as the platform starts it. It asks the package manager for the
 * launcher intent and builds that activity, then lets half a second of main-looper time pass so
 * the splash can start its successor. The started activity is then built from the recorded intent.
 * The second screen's visible view tree is printed to standard output, indented by depth, so
 * failures are easy to read. The assertions pin the launcher class, check that the splash finishes
 * itself, and name the screen that follows.
 */
package com.privaren.activecallrecorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.calllog.ResourceIds;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the manifest's MAIN/LAUNCHER activity, then the screen it opens
 * after the splash, printed view by view (README: "Start").
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensSetupWizard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Advances the main looper's clock by 500 ms, so work the splash posted with a delay up to
        // that long runs before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println(launch.getComponent().getShortClassName() + " -> " + next.getComponent().getShortClassName());
        print(screen.getWindow().getDecorView(), "");

        // The launcher is Welcome; it finishes after handing over to AppInstaller, whose welcome
        // section is shown.
        assertEquals(Welcome.class.getName(), launch.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
        assertEquals(AppInstaller.class, screen.getClass());
        assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.welcome_section).getVisibility());
    }

    /**
     * Walks depth-first and skips a view with its whole subtree unless it is VISIBLE. It prints
     * the class name, the resource entry name when the id is positive (unset ids are -1 and are
     * left out), and quoted text for TextViews, then recurses into children with two more spaces
     * of indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
