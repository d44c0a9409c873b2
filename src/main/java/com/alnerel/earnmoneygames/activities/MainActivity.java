/*
 * Sets up the single screen host: onCreate puts MenuFragment into menu_frame, then shows
 * NotificationFragment when the intent carries NOTIFICTION_ALERT as true, and HomeFragment
 * otherwise. showFragment swaps content_frame, saves the title in TinyDB under TOOLBAR_TITLE and
 * shows it in tvTitle. The menu button only makes menu_frame visible. The menu calls back through
 * MenuListener to set a title, close itself or go home. Closing restores the saved title, so any
 * title the menu set with onMenuNavigation, without a screen change, is replaced by the current
 * screen's title.
 */
package com.alnerel.earnmoneygames.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.alnerel.earnmoneygames.fragments.HomeFragment;
import com.alnerel.earnmoneygames.fragments.MenuFragment;
import com.alnerel.earnmoneygames.fragments.NotificationFragment;

/**
 * Hosts the screens in content_frame and the menu in menu_frame, which the menu button shows.
 */
public class MainActivity extends AppCompatActivity implements MenuFragment.MenuListener, View.OnClickListener {

    private TinyDB tinyDB;
    private TextView tvTitle;
    private View menuFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tinyDB = new TinyDB(this);
        tvTitle = findViewById(R.id.tvTitle);
        menuFrame = findViewById(R.id.menu_frame);
        findViewById(R.id.btnMenu).setOnClickListener(this);
        // The activity passes itself as the menu's listener, so the menu's navigation and close
        // events come back to the methods below.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, MenuFragment.newInstance(this)).commit();
        if (getIntent().getBooleanExtra(AppConstants.NOTIFICTION_ALERT, false)) {
            showFragment(new NotificationFragment(), getString(R.string.notification));
        } else {
            onHomeNavigation();
        }
    }

    private void showFragment(Fragment fragment, String title) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Saving the title here is what lets onMenuClose put it back later. onCreate always
        // reaches showFragment, so the key is set before the menu can close.
        tinyDB.putString(AppConstants.TOOLBAR_TITLE, title);
        onMenuNavigation(title);
    }

    @Override
    public void onClick(View view) {
        // Only btnMenu registers this listener, so any click here means "open the menu".
        menuFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuNavigation(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void onMenuClose() {
        menuFrame.setVisibility(View.GONE);
        // Reads the last screen's title back. A key that was never saved would read as "" from
        // TinyDB and blank the title.
        onMenuNavigation(tinyDB.getString(AppConstants.TOOLBAR_TITLE));
    }

    @Override
    public void onHomeNavigation() {
        showFragment(new HomeFragment(), getString(R.string.home));
    }
}
