package com.alnerel.earnmoneygames;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnerel.earnmoneygames.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (see README): launches SplashActivity, the manifest's launcher, against the
 * backend stand-in, lets it run until the next screen shows, and prints that screen.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        launch(SplashActivity.class, new Intent());
        Intent next = nextStarted();
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Showing " + shown.getClass().getSimpleName() + " (backend stand-in at " + server.url() + ")");
        print(shown.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
