/*
 * Backs the settings screen. It inflates the settings layout, points six tappable views at one
 * click handler, and loads a banner into an ad container. onClick picks an action by view id. Two
 * items open activities through a shared helper. Profile swaps the host's content frame to a
 * profile fragment. Language restarts the splash screen with a flag set. Logout hands off to a
 * dialog helper. Privacy opens a web page in an outside viewer. The host must be a MainActivity,
 * because the profile branch casts getActivity() to that type.
 */
package com.alnerel.earnmoneygames.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.activities.ChangePasswordActivity;
import com.alnerel.earnmoneygames.activities.ContactUsActivity;
import com.alnerel.earnmoneygames.activities.MainActivity;
import com.alnerel.earnmoneygames.activities.SplashActivity;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.alnerel.earnmoneygames.ws.utils.Utility;

public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onViewCreated and used by the profile and logout branches of onClick. It is null
     * until the view exists.
     */
    private TinyDB tinyDB;
    private RelativeLayout rlAdContainer;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A fresh TinyDB is built each time the view is created, so a recreated view never reuses
        // an instance tied to an old activity.
        tinyDB = new TinyDB(getActivity());
        setupControls(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupControls(View view) {
        view.findViewById(R.id.tvChangePassword).setOnClickListener(this);
        view.findViewById(R.id.tvChangeLanguage).setOnClickListener(this);
        view.findViewById(R.id.tvUpdateProfile).setOnClickListener(this);
        view.findViewById(R.id.tvContactUs).setOnClickListener(this);
        view.findViewById(R.id.ivLogout).setOnClickListener(this);
        view.findViewById(R.id.tvPrivacyPolicy).setOnClickListener(this);

        // If rlAdContainer in the layout is not a RelativeLayout, this assignment throws
        // ClassCastException.
        rlAdContainer=view.findViewById(R.id.rlAdContainer);
        // The banner is requested once per view creation, into the container found just above.
        Utility.loadFBBanner(getActivity(),rlAdContainer,"YOUR_FB_PLACEMENT_ID");

    }


    /**
     * Ids that match no case fall through the switch and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvChangePassword:
                com.alnerel.earnmoneygames.earnmoneyutils.Utility.launchActivity(getActivity(), ChangePasswordActivity.class);
                break;
            case R.id.tvContactUs:
                com.alnerel.earnmoneygames.earnmoneyutils.Utility.launchActivity(getActivity(), ContactUsActivity.class);
                break;
            case R.id.tvUpdateProfile:
                // One string serves three roles here: the title saved under TOOLBAR_TITLE, the
                // label passed to the host's menu navigation, and the back-stack entry name.
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, getString(R.string.my_profile));
                getBaseActivity().onMenuNavigation(getString(R.string.my_profile));
                // replace plus addToBackStack lets Back pop MyProfileFragment and bring this
                // settings fragment back into content_frame.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MyProfileFragment())
                        .addToBackStack(getString(R.string.my_profile)).commit();
                break;
            case R.id.tvChangeLanguage:
                Intent intent = new Intent(getActivity(), SplashActivity.class);
                // The current activity is not finished, so it stays on the stack beneath the new
                // splash instance.
                intent.putExtra(AppConstants.ChangeLang, true);
                startActivity(intent);
                break;
            case R.id.ivLogout:
                com.alnerel.earnmoneygames.earnmoneyutils.Utility.showLogoutDialog(getActivity(), tinyDB);
                break;
            case R.id.tvPrivacyPolicy:
                try {
                    // If no installed app can handle the VIEW intent, startActivity throws
                    // ActivityNotFoundException. The catch only prints it, so the tap has no
                    // visible effect.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://policy.example/privacy.html")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Returns null if the fragment is detached, and throws ClassCastException if the host is not a
     * MainActivity.
     */
    public MainActivity getBaseActivity() {
        return (MainActivity) getActivity();
    }
}
