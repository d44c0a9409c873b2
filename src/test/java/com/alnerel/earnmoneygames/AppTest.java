/*
 * Base class for every Robolectric test here. The first test to run starts one BackendServer on a
 * free port and publishes its address through the api.url system property; each test gets a TinyDB
 * on the Robolectric application. Helpers fill and click views, pump the main looper, wait for
 * started activities, and post JSON to the backend directly. The server and the mobile counter are
 * static, so their state carries across tests in the same JVM, and a test that changes api.url has
 * to restore it.
 */
package com.alnerel.earnmoneygames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alnerel.earnmoneygames.activities.LoginActivity;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Runs the app under Robolectric against one in-process backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Shared by all subclasses; created once in setUpApp and not stopped here.
     */
    protected static BackendServer server;
    /**
     * Counter behind newMobile: the first call yields "9876510000", the next "9876510001", and so
     * on, so numbers never repeat within a run.
     */
    private static int mobiles = 10000;
    protected TinyDB tinyDB;

    @Before
    public void setUpApp() throws IOException {
        // Port 0 lets the system choose a free port; the null check keeps it to one server per
        // JVM.
        if (server == null) {
            server = BackendServer.start(0);
            // The app under test takes its backend address from this property, which is why
            // failure tests can redirect it.
            System.setProperty("api.url", server.url());
        }
        tinyDB = new TinyDB(RuntimeEnvironment.getApplication());
    }

    protected static String newMobile() {
        return "98765" + mobiles++;
    }

    /** Lets the main looper run until the condition holds, failing after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each idle, so one that already holds returns at once;
        // the final call turns a timeout into an assertion failure.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            // Runs queued main-thread work, such as callbacks posted back from network threads,
            // then sleeps briefly so background threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent nextStarted() throws Exception {
        // peek leaves the intent queued, so the following get consumes exactly that one and the
        // next call sees the next start.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // setup carries the activity through create, start and resume, so its views exist and are
        // clickable.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Posts straight to the stand-in, as another device would. */
    protected static JsonObject post(String name, String... keysAndValues) throws IOException {
        JsonObject data = new JsonObject();
        // Arguments come in key, value pairs; an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        JsonObject body = new JsonObject();
        // The backend expects the fields wrapped in a top-level data object, e.g.
        // {"data":{"mobile_number":...}}.
        body.add("data", data);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/api/user/" + name).openConnection();
        // setDoOutput turns the request into a POST with a body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /**
     * Returns the new user's own referral code from data.user_referral in the reply; an empty
     * referralCode registers the user with no referrer.
     */
    protected static String register(String username, String mobile, String password, String referralCode) throws IOException {
        return post("register", "username", username, "mobile_number", mobile, "password", password, "referral_code", referralCode)
                .getAsJsonObject("data").get("user_referral").getAsString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted to the main thread, but it does not wait for network
        // replies; waitFor covers those.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog shown last. */
    protected static void press(int button) {
        // Works on the latest AlertDialog only, so the dialog must have been shown before this is
        // called.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a login as a verified user and lets LoginActivity log in by itself; returns MainActivity's intent. */
    protected Intent logIn(String mobile, String password) throws Exception {
        // With both flags set, LoginActivity skips its form and signs in with these credentials,
        // so the next started activity carries the login result.
        tinyDB.putString(AppConstants.ANDRO_USER_MOBILE, mobile);
        tinyDB.putString(AppConstants.ANDRO_USER_PASSWORD, password);
        tinyDB.putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN, true);
        tinyDB.putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED, true);
        launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        return nextStarted();
    }
}
