/*
 * Home screen that offers six web games. When the view is created, it may first show a one-time
 * welcome dialog, then binds the game images and loads a banner ad into its container. Every image
 * tap goes through one click handler, which opens the matching game URL in WebViewGameActivity.
 * The dialog appears only when the hosting activity was started with the show-welcome extra set to
 * true and the "welcomeDialog" flag in TinyDB is still false. A one-second guard in onClick drops
 * rapid repeat taps.
 */
package com.alnerel.earnmoneygames.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.activities.MainActivity;
import com.alnerel.earnmoneygames.activities.WebViewGameActivity;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.alnerel.earnmoneygames.ws.utils.Utility;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private ImageView ivEightBallPool, ivGolf, ivSollitier, ivArchers, ivHighWayRider, ivBottleFlip;
    private TinyDB tinyDB;
    /**
     * Uptime of the last accepted tap, from SystemClock.elapsedRealtime. It starts at 0, so the
     * first tap passes once the device has been up for more than a second.
     */
    private long mLastClickTime = 0;
    private RelativeLayout rlAdContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tinyDB = new TinyDB(getActivity());
        // Reads the extras of the activity's launch intent, not the fragment's arguments. A
        // missing bundle skips the dialog.
        Bundle arguments = getActivity().getIntent().getExtras();
        if (arguments != null && arguments.getBoolean(AppConstants.SHOW_WELCOME_DIALOG)) {
            if (!tinyDB.getBoolean("welcomeDialog")) {
                showWelcomeDialog();
            }
        }
        setupControls(view);

        super.onViewCreated(view, savedInstanceState);
    }

    private void showWelcomeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("EmoLine");
        builder.setMessage("Congratulations!!! You have got 100 Rs. bonus as Welcome Balance.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The flag is set only on OK. If the dialog is dismissed any other way, such as
                // with Back, the flag stays false and the dialog returns the next time this screen
                // opens with the extra.
                tinyDB.putBoolean("welcomeDialog", true);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void setupControls(View view) {
        ivEightBallPool = view.findViewById(R.id.ivEightBallPool);
        ivGolf = view.findViewById(R.id.ivGolf);
        ivSollitier = view.findViewById(R.id.ivSollitier);
        ivArchers = view.findViewById(R.id.ivArchers);
        ivHighWayRider = view.findViewById(R.id.ivHighWayRider);
        ivBottleFlip = view.findViewById(R.id.ivBottleFlip);
        rlAdContainer = view.findViewById(R.id.rlAdContainer);
        // Ads go through ws.utils.Utility, while onClick names earnmoneyutils.Utility in full,
        // because both classes share the simple name Utility.
        Utility.loadFBBanner(getActivity(), rlAdContainer, "YOUR_FB_BANNER_PLACEMENT_ID");

        initGlobal();

    }

    private void initGlobal() {
        ivEightBallPool.setOnClickListener(this);
        ivGolf.setOnClickListener(this);
        ivSollitier.setOnClickListener(this);
        ivArchers.setOnClickListener(this);
        ivHighWayRider.setOnClickListener(this);
        ivBottleFlip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Example: a tap 600 ms after the last accepted one returns here and leaves mLastClickTime
        // unchanged. A tap 1000 ms or more after it passes and becomes the new reference.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Each case hands the launcher a fixed game URL. Any view id not listed does nothing,
        // though it has still reset the tap timer.
        switch (v.getId()) {
            case R.id.ivEightBallPool:
                com.alnerel.earnmoneygames.earnmoneyutils.Utility.launchActivityWithWebUrl(getActivity(), WebViewGameActivity.class, "https://play.famobi.com/8-ball-billiards-classic/A-0PB4G");
                break;
            case R.id.ivGolf:
                com.alnerel.earnmoneygames.earnmoneyutils.Utility.launchActivityWithWebUrl(getActivity(), WebViewGameActivity.class, "https://play.famobi.com/arcade-golf-neon/A-0PB4G");
                break;
            case R.id.ivSollitier:
                com.alnerel.earnmoneygames.earnmoneyutils.Utility.launchActivityWithWebUrl(getActivity(), WebViewGameActivity.class, "https://play.famobi.com/freecell-solitaire-classic/A-0PB4G");
                break;
            case R.id.ivArchers:
                com.alnerel.earnmoneygames.earnmoneyutils.Utility.launchActivityWithWebUrl(getActivity(), WebViewGameActivity.class, "https://play.famobi.com/surfer-archers/A-0PB4G");
                break;
            case R.id.ivHighWayRider:
                com.alnerel.earnmoneygames.earnmoneyutils.Utility.launchActivityWithWebUrl(getActivity(), WebViewGameActivity.class, "https://play.famobi.com/highway-rider-extreme/A-0PB4G");
                break;
            case R.id.ivBottleFlip:
                com.alnerel.earnmoneygames.earnmoneyutils.Utility.launchActivityWithWebUrl(getActivity(), WebViewGameActivity.class, "https://play.famobi.com/bottle-flip-challenge/A-0PB4G");
                break;
        }
    }

    /**
     * Casts the host activity. It throws ClassCastException when the host is any other activity
     * and returns null when the fragment is detached.
     */
    public MainActivity getBaseActivity() {
        return (MainActivity) getActivity();

    }

}
