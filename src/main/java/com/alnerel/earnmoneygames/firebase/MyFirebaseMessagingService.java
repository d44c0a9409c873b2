/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads the
 * data map and stores its "path" entry in a field. It then either posts a plain text notification
 * at once, or starts an AsyncTask that downloads the image off the main thread and posts a
 * big-picture notification from onPostExecute. The plain notification opens the login screen with
 * an alert extra, and the picture one opens the path through an ACTION_VIEW intent. The service
 * and its inner task share the path field, and the task reads it only after its download finishes.
 */
package com.alnerel.earnmoneygames.firebase;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.activities.LoginActivity;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Written on every message and read later by the inner task's onPostExecute to build its view
     * intent.
     */
    private String path;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Calling method to generate notification
        Map<String, String> data = remoteMessage.getData();
        Log.e("ContentValues", "Notification Message MSG:::: " + data.get("message"));
        // A payload with an "image" url and a "path" posts a big-picture notification that opens
        // "path"; otherwise "message" is posted (null when absent).
        path = data.get("path");
        if (data.get("image") != null && path != null) {
            new generatePictureStyleNotification(this, getString(R.string.app_name), data.get("message"), data.get("image")).execute();
        } else {
            sendNotification(data.get("message"));
        }
    }

    private void sendNotification(String messageBody) {

        String title = getString(R.string.app_name);
        Random random = new Random();
        // Random id from 1000 to 9998: nextInt(8999) returns 0 to 8998, so 0 gives 1000 and 8998
        // gives 9998. It serves as both the PendingIntent request code and the notification id, so
        // each notification usually gets its own slot rather than replacing the last. Two messages
        // that draw the same number share one slot.
        final int intentId = random.nextInt(8999) + 1000;

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(AppConstants.NOTIFICTION_ALERT, true);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, intentId, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification notificationBuilder = new Notification.Builder(this)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setTicker(messageBody)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(false)
                .setOngoing(false)
                .setSound(soundUri)
                .setContentText(messageBody)
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();

        // Adding FLAG_AUTO_CANCEL after build makes a tap dismiss the notification, even though
        // the builder was given setAutoCancel(false).
        notificationBuilder.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(intentId, notificationBuilder);
    }

    /**
     * Takes all of its inputs through the constructor, because execute() passes no params.
     * doInBackground fetches the bitmap, and onPostExecute runs on the main thread to post the
     * notification.
     */
    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private Context mContext;
        private String title, message, imageUrl;


        public generatePictureStyleNotification(Context context, String title, String message, String imageUrl) {
            super();
            this.mContext = context;
            this.title = title;
            this.message = message;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {

                URL url = new URL(this.imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                return BitmapFactory.decodeStream(connection.getInputStream());

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            Random random = new Random();
            // Same 1000 to 9998 id scheme as sendNotification, used as both request code and
            // notification id.
            final int intentId = random.nextInt(8999) + 1000;

            // Reads the outer path field at the time the download completes, not when the message
            // arrived, and hands it to whatever app handles that URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
            PendingIntent pendingIntent = PendingIntent.getActivity(this.mContext, intentId, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);

            // Marked ongoing, unlike the plain notification. The FLAG_AUTO_CANCEL added after
            // build still lets a tap dismiss it.
            Notification notificationBuilder = new Notification.Builder(mContext)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setSound(soundUri)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(result)
                    .setStyle(new Notification.BigPictureStyle()
                            .bigPicture(result)
                    ).build();

            notificationBuilder.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(intentId, notificationBuilder);
        }
    }

}
