/*
 * Checks push-notification handling, token refresh and the language choice. push builds an intent
 * whose string extras form a data message and runs MyFirebaseMessagingService on it; notifications
 * reads what was posted from Robolectric's NotificationManager shadow. A plain message opens
 * LoginActivity with the alert extra. An image payload is fetched from a local HTTP server and
 * shown as a big picture whose tap opens the given path.
 */
package com.alnerel.earnmoneygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;

import com.alnerel.earnmoneygames.activities.LoginActivity;
import com.alnerel.earnmoneygames.activities.MainActivity;
import com.alnerel.earnmoneygames.activities.SplashActivity;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.firebase.MyFirebaseInstanceIdService;
import com.alnerel.earnmoneygames.firebase.MyFirebaseMessagingService;
import com.alnerel.earnmoneygames.fragments.NotificationFragment;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import javax.imageio.ImageIO;

public class PushAndLanguageTest extends AppTest {

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void push(String... keysAndValues) {
        Intent intent = new Intent();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // create then startCommand delivers the intent as if the system had started the service,
        // with start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void messageNotificationOpensLoginThenNotifications() throws Exception {
        push("message", "Bonus credited");
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("Bonus credited", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads what the PendingIntent would launch without firing it.
        Intent tapped = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tapped.getComponent().getClassName());
        assertTrue(tapped.getBooleanExtra(AppConstants.NOTIFICTION_ALERT, false));

        String mobile = newMobile();
        register("Neha", mobile, "pw", "");
        // Stored as a logged-in, verified user, so LoginActivity goes on to MainActivity with the
        // alert extra and it opens notifications.
        tinyDB.putString(AppConstants.ANDRO_USER_MOBILE, mobile);
        tinyDB.putString(AppConstants.ANDRO_USER_PASSWORD, "pw");
        tinyDB.putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN, true);
        tinyDB.putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED, true);
        launch(LoginActivity.class, tapped);
        MainActivity main = launch(MainActivity.class, nextStarted());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NotificationFragment);
    }

    @Test
    public void imagePayloadPostsBigPictureOpeningItsPath() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 20 PNG; the posted picture's width is checked against 40.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 gives the image server a free local port.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/offer.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        try {
            String image = "http://127.0.0.1:" + images.getAddress().getPort() + "/offer.png";
            push("message", "New offer", "image", image, "path", "https://offers.example/1");
            // The notification appears only after the image is fetched, so the test waits for it.
            waitFor(() -> notifications().size() == 1);
        } finally {
            // Stopped in finally so the port is released even if the wait times out.
            images.stop(0);
        }
        Notification posted = notifications().get(0);
        assertEquals("New offer", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(40, ((Bitmap) posted.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tapped.getAction());
        assertEquals("https://offers.example/1", tapped.getDataString());

        // An image that cannot be fetched still produces a notification, the second one overall.
        push("message", "No link", "image", "http://127.0.0.1:1/offer.png");
        waitFor(() -> notifications().size() == 2);
    }

    @Test
    public void refreshedTokenIsSentWithLogin() throws Exception {
        // Running the instance-id service stores the current token under DEVICE_TOKEN; the later
        // login copies it to ANDRO_USER_TOKEN.
        Robolectric.buildService(MyFirebaseInstanceIdService.class, new Intent()).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertFalse(token.isEmpty());
        assertEquals(token, tinyDB.getString(AppConstants.DEVICE_TOKEN));
        String mobile = newMobile();
        register("Tara", mobile, "pw", "");
        logIn(mobile, "pw");
        assertEquals(token, tinyDB.getString(AppConstants.ANDRO_USER_TOKEN));
    }

    @Test
    public void choosingHindiChangesTheScreens() throws Exception {
        launch(SplashActivity.class, new Intent().putExtra(AppConstants.ChangeLang, true));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 in the language list stores the code "hi", and the login screen started next
        // shows its submit label in Hindi.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals("hi", tinyDB.getString(AppConstants.LANGUAGE));
        LoginActivity login = launch(LoginActivity.class, nextStarted());
        assertEquals("लॉगिन", text(login, R.id.tvSubmit));
    }
}
