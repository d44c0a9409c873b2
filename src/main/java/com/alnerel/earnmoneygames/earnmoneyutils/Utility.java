/*
 * Collects static helpers used across screens: starting activities (plain, with a WEB_URL extra,
 * or as a fresh task), toasts, a connectivity check, and three dialogs. Logout removes the stored
 * user keys and reopens login alone in a new task. The other two dialogs record the user's choice
 * in TinyDB, and in a static flag for the rating prompt, for callers to check before showing them
 * again.
 */
package com.alnerel.earnmoneygames.earnmoneyutils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.activities.LoginActivity;

public class Utility {

    /**
     * Set once the rating dialog has been shown in this process, so it is offered only once.
     */
    public static boolean isDialogAppear = false;

    /**
     * These are the keys RegistrationActivity and VerifyOTPActivity write. LANGUAGE and
     * TOOLBAR_TITLE are also absent, so the chosen language and last title stay after logout.
     */
    private static final String[] LOGIN_KEYS = {AppConstants.ANDRO_USER_ID, AppConstants.ANDRO_USER_NAME,
            AppConstants.ANDRO_USER_PASSWORD, AppConstants.ANDRO_USER_REFERRAL, AppConstants.ANDRO_USER_WELCOME_BALANCE,
            AppConstants.ANDRO_USER_REFERRAL_COUNT, AppConstants.ANDRO_USER_MOBILE, AppConstants.ANDRO_USER_IMEI,
            AppConstants.ANDRO_USER_TOKEN, AppConstants.ANDRO_USER_STATUS, AppConstants.ANDRO_USER_BALANCE,
            AppConstants.ANDRO_USER_UNIQUE_ID, AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN,
            AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED};

    /**
     * No flags are set, so the caller stays on the back stack unless it calls finish.
     */
    public static void launchActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    public static void launchActivityWithWebUrl(Context context, Class<?> activity, String url) {
        Intent intent = new Intent(context, activity);
        // The key must match what WebViewGameActivity reads, or it will load null.
        intent.putExtra(AppConstants.WEB_URL, url);
        context.startActivity(intent);
    }

    public static void launchActivityWithClearStack(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        // NEW_TASK with CLEAR_TASK makes the target the only activity in its task. NEW_TASK also
        // allows a non-activity Context to start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which yields false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * On yes the stored login is dropped (the device token and IMEI stay) and LoginActivity opens
     * on a cleared stack.
     */
    public static void showLogoutDialog(final Context context, final TinyDB tinyDB) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.logout)
                .setMessage(R.string.logout_msg)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both the logged-in and verified flags are removed, so the next sign-up
                        // goes through OTP verification again.
                        for (String key : LOGIN_KEYS) {
                            tinyDB.remove(key);
                        }
                        // The cleared stack keeps back from reaching screens of the logged-out
                        // user.
                        launchActivityWithClearStack(context, LoginActivity.class);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Shows message; "Don't show again" stores key as true so the caller skips the dialog later.
     */
    public static void showDontDialog(Context context, String title, String message, final String key, final TinyDB tinyDB) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.dont_show_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button writes the flag. OK stores nothing, so callers that
                        // check the key will show the dialog again.
                        tinyDB.putBoolean(key, true);
                    }
                })
                .show();
    }

    /**
     * Asks for a rating once; rating opens the store page and stores "rateDialog" as true.
     */
    public static void showRatingDialog(final Context context, final TinyDB tinyDB) {
        // The flag is set before showing, whatever the user then picks. Being static, it resets
        // only when the process restarts.
        isDialogAppear = true;
        new AlertDialog.Builder(context)
                .setMessage(R.string.rate_msg)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored before the store page opens, so it stays true even
                        // when nothing can open the link.
                        tinyDB.putBoolean("rateDialog", true);
                        try {
                            // The link uses getPackageName, so it always points at the installed
                            // app's own listing.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // With no app able to open the link, the exception is logged, and the
                            // dialog closes with nothing opened.
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }
}
