/*
 * Side menu that turns icon taps into navigation. onClick maps each icon to a fixed position from
 * 0 to 8. selectItem then either swaps a new screen fragment into the activity's content frame,
 * shares the app, or shows the logout dialog. For a screen, it saves the title in TinyDB under the
 * toolbar-title key, names the back-stack entry with the same title, commits, and calls the
 * listener's onMenuClose. The listener must be set through newInstance or setListener before the
 * first tap that closes the menu or opens a screen.
 */
package com.alnerel.earnmoneygames.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.alnerel.earnmoneygames.earnmoneyutils.Utility;
import com.alnerel.earnmoneygames.ws.models.DataModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Held only in this field, so any instance created through the default constructor has no
     * listener until setListener is called.
     */
    MenuListener listener;
    private ImageView ivHome, ivMyProfile, ivNotification, ivSetting, ivMyReferrals, ivRedeemNow, ivHelp, ivShare, ivLogout, iv_close_menu;
    private TinyDB tinyDB;


    /**
     * Each title serves three roles: the toolbar title stored in TinyDB, the back-stack entry
     * name, and the isClicked key.
     */
    private final String HOME = "Home";
    private final String MY_PROFILE = "My Profile";
    private final String MY_REFERRALS = "My Referral";
    private final String REDEEM_NOW = "Redeem";
    private final String NOTIFICATIONS = "Notification";
    private final String SETTINGS = "Setting";
    private final String HELP = "Help";
    private final String SHARE = "Share Us";
    private final String LOGOUT = "Logout";

    private ArrayList<DataModel> drawerItem = new ArrayList<>();

    /**
     * Marks the chosen entry true by its title. selectItem resets entries to false only for names
     * found in drawerItem.
     */
    private HashMap<String, Boolean> isClicked = new HashMap<>();

    /**
     * Factory that attaches the listener before the fragment is added. The plain constructor
     * leaves the listener null.
     */
    public static MenuFragment newInstance(MenuListener listener) {
        MenuFragment frag = new MenuFragment();
        frag.setListener(listener);
        return frag;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // TinyDB is created here, before onViewCreated runs, so it exists before any tap reaches
        // selectItem or shareApp.
        tinyDB = new TinyDB(getActivity());
        return view;
    }

    private void setupControls(View view) {
        ivHome = view.findViewById(R.id.ivHome);
        ivMyProfile = view.findViewById(R.id.ivMyProfile);
        ivNotification = view.findViewById(R.id.ivNotification);
        ivSetting = view.findViewById(R.id.ivSetting);
        ivMyReferrals = view.findViewById(R.id.ivMyReferrals);
        ivRedeemNow = view.findViewById(R.id.ivRedeemNow);
        ivHelp = view.findViewById(R.id.ivHelp);
        ivShare = view.findViewById(R.id.ivShare);
        // Fades the share icon from fully opaque to transparent over one second. REVERSE mode
        // plays every other repeat backwards, so the icon blinks back and forth without end.
        Animation anim = new AlphaAnimation(1, 0);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        ivShare.startAnimation(anim);
        ivLogout = view.findViewById(R.id.ivLogout);
        iv_close_menu = view.findViewById(R.id.iv_close_menu);


    }

    private void initGlobal() {
        iv_close_menu.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        ivMyProfile.setOnClickListener(this);
        ivNotification.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivMyReferrals.setOnClickListener(this);
        ivRedeemNow.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupControls must run before initGlobal, which attaches listeners to the views that
        // setupControls looks up.
        setupControls(view);
        initGlobal();
    }

    @Override
    public void onClick(View view) {
        // Icon-to-position map: 0 Home, 1 Profile, 2 Referrals, 3 Redeem, 4 Notifications, 5
        // Settings, 6 Share, 7 Help, 8 Logout. The close icon only closes the menu. These numbers
        // must match the cases in selectItem.
        switch (view.getId()) {
            case R.id.iv_close_menu:
                listener.onMenuClose();
                break;
            case R.id.ivHome:
                selectItem(0);
                break;
            case R.id.ivMyProfile:
                selectItem(1);
                break;
            case R.id.ivMyReferrals:
                selectItem(2);
                break;
            case R.id.ivRedeemNow:
                selectItem(3);
                break;
            case R.id.ivNotification:
                selectItem(4);
                break;
            case R.id.ivSetting:
                selectItem(5);
                break;
            case R.id.ivShare:
                selectItem(6);
                break;
            case R.id.ivHelp:
                selectItem(7);
                break;
            case R.id.ivLogout:
                selectItem(8);
                break;
        }
    }

    private void selectItem(int position) {
        for (int i = 0; i < drawerItem.size(); i++) {
            isClicked.put(drawerItem.get(i).getName(), false);
        }
        Fragment fragment = null;
        // The transaction is begun for every position but committed only when a fragment was
        // chosen. For share and logout it is left uncommitted.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, HOME);
                fragmentTransaction.addToBackStack(HOME);
                isClicked.put(HOME, true);
                break;
            case 1:
                fragment = new MyProfileFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, MY_PROFILE);
                fragmentTransaction.addToBackStack(MY_PROFILE);
                isClicked.put(MY_PROFILE, true);
                break;
            case 2:
                fragment = new MyReferralFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, MY_REFERRALS);
                fragmentTransaction.addToBackStack(MY_REFERRALS);
                isClicked.put(MY_REFERRALS, true);
                break;
            case 3:
                fragment = new RedeemFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, REDEEM_NOW);
                fragmentTransaction.addToBackStack(REDEEM_NOW);
                isClicked.put(REDEEM_NOW, true);
                break;
            case 4:
                fragment = new NotificationFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, NOTIFICATIONS);
                fragmentTransaction.addToBackStack(NOTIFICATIONS);
                isClicked.put(NOTIFICATIONS, true);
                break;
            case 5:
                fragment = new SettingFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, SETTINGS);
                fragmentTransaction.addToBackStack(SETTINGS);
                isClicked.put(SETTINGS, true);
                break;
            case 6:
                // Share leaves fragment null, so the menu stays open after the chooser appears.
                shareApp();
                isClicked.put(SHARE, true);
                break;
            case 7:
                fragment = new HelpFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, HELP);
                fragmentTransaction.addToBackStack(HELP);
                isClicked.put(HELP, true);
                break;
            case 8:
                // Logout also leaves fragment null, so neither a commit nor onMenuClose follows
                // the dialog.
                isClicked.put(LOGOUT, true);
                Utility.showLogoutDialog(getActivity(), tinyDB);
                break;
            default:
                break;
        }
        // Example: tapping Help builds a HelpFragment, stores "Help" as the toolbar title,
        // replaces content_frame, names the back-stack entry "Help", commits, and closes the menu.
        if (fragment != null) {
            fragmentTransaction.replace(R.id.content_frame, fragment).commit();
            listener.onMenuClose();
        }
    }

    /**
     * Callbacks the host implements. This fragment calls onMenuClose from the close icon and after
     * each screen change.
     */
    public interface MenuListener {
        void onMenuNavigation(String title);

        void onMenuClose();

        void onHomeNavigation();
    }

    /**
     * Maps an adapter row position directly onto selectItem's cases 0 to 8.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    private void shareApp() {
        String heading, linkOfApp;
        // Store link built from the running package name, preceded by a newline and a space.
        linkOfApp = "\n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
        // Message order is share_string1, the referral code from TinyDB, share_string2, then the
        // link. Because linkOfApp already begins with a newline, a blank line separates the text
        // from the link.
        heading = getResources().getString(R.string.share_string1) + " " + tinyDB.getString(AppConstants.ANDRO_USER_REFERRAL) + " " + getString(R.string.share_string2) + "\n" + linkOfApp;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, heading);
        sharingIntent.setType("text/plain");
        // createChooser shows the app picker every time, even when the user has set a default app
        // for sharing plain text.
        startActivity(Intent.createChooser(sharingIntent, "Share via..."));
    }
}
