/*
 * Launches the app from its manifest launcher under Robolectric, waits for the screen it opens
 * next, and prints that screen's visible text to standard output. show resolves the activity class
 * from an intent's component and sets it up, and print walks the view tree depth-first.
 */
package com.alnerel.earnmoneygames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (see README): launches the manifest's launcher (SplashActivity) against the
 * backend stand-in, lets it run until the next screen shows, and prints that screen.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity shown = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("Launcher " + shown.getClass().getSimpleName() + " opened:");
        shown = show(nextStarted());
        System.out.println("Showing " + shown.getClass().getSimpleName() + " (backend stand-in at " + server.url() + ")");
        print(shown.getWindow().getDecorView());
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; both the launch intent and the started
        // intent here do.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its descendants.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text view prints its hint in brackets instead, e.g. a field with hint X
            // prints "[X]".
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
