/*
 * Acts as the launcher with no layout of its own. Each start overwrites DEVICE_IMEI with the
 * current Android ID, then either shows a language chooser (when the ChangeLang extra is true) or
 * goes straight on. openLogin applies the stored language to the application's resources and opens
 * LoginActivity as the only activity of a fresh task.
 */
package com.alnerel.earnmoneygames.activities;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.alnerel.earnmoneygames.earnmoneyutils.Utility;

import java.util.Locale;

/**
 * The launcher: stores the device id, applies the stored language and opens LoginActivity. Started
 * with ChangeLang it first lets the user choose the language.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * The dialog's which index picks from this array, so R.array.languages must list the same two
     * languages in the same order. For example, choosing the second entry stores "hi".
     */
    private static final String[] LANGUAGE_CODES = {"en", "hi"};
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tinyDB = new TinyDB(this);
        // Runs on every launch, before the registration screen can read this key.
        tinyDB.putString(AppConstants.DEVICE_IMEI, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        if (getIntent().getBooleanExtra(AppConstants.ChangeLang, false)) {
            // The chooser is not cancelable, so openLogin runs only after a language is picked.
            new AlertDialog.Builder(this)
                    .setItems(R.array.languages, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tinyDB.putString(AppConstants.LANGUAGE, LANGUAGE_CODES[which]);
                            openLogin();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            openLogin();
        }
    }

    private void openLogin() {
        String language = tinyDB.getString(AppConstants.LANGUAGE);
        // An empty value means no language was ever chosen, and the system locale is left as is.
        if (language.length() != 0) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Resources resources = getApplicationContext().getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            // Locale.setDefault and the resource configuration are updated before LoginActivity
            // starts, so its strings and formatting pick up the chosen language.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        // Clearing the task removes whichever screens started this one with ChangeLang, so back
        // cannot reach them in the old language.
        Utility.launchActivityWithClearStack(this, LoginActivity.class);
        finish();
    }
}
