/*
 * Fills a profile screen from values kept in a TinyDB store: user name, main balance, welcome
 * balance, referral count and own referral code. Once the view exists, onViewCreated opens the
 * store, setupControls binds the views and requests a banner ad, and initGlobal shows an
 * interstitial ad and writes the stored text into each view. Nothing is fetched from the network
 * here.
 */
package com.alnerel.earnmoneygames.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.activities.MainActivity;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.CustomPoppinsTextView;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.alnerel.earnmoneygames.ws.utils.Utility;

import java.text.DecimalFormat;

public class MyProfileFragment extends Fragment {


    private CustomPoppinsTextView tvUserName, tvBalance, tvUserReferral, tvReferral, tvWelBalance;
    private TinyDB tinyDB;
    private RelativeLayout rlAdContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The store must exist before setupControls runs, because initGlobal reads from it
        // straight away.
        tinyDB = new TinyDB(getActivity());
        setupControls(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupControls(View view) {
        tvUserName = view.findViewById(R.id.tvUserName);
        tvBalance = view.findViewById(R.id.tvBalance);
        tvUserReferral = view.findViewById(R.id.tvUserReferral);
        tvReferral = view.findViewById(R.id.tvReferral);
        rlAdContainer = view.findViewById(R.id.rlAdContainer);
        tvWelBalance = view.findViewById(R.id.tvWelBalance);
        Utility.loadFBBanner(getActivity(), rlAdContainer, "YOUR_FB_BANNER_PLACEMENT_ID");
        initGlobal();
    }

    private void initGlobal() {
        Utility.showFBInterstital(getActivity(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        String amt = tinyDB.getString(AppConstants.ANDRO_USER_BALANCE);
        // The stored balance must be numeric text, or parseDouble throws NumberFormatException.
        // The pattern keeps at most two fraction digits and drops trailing zeros, so 3.14159 gives
        // 3.14 and 10.0 gives 10. Integer digits are not capped, so 1234.5 stays 1234.5.
        String bal = new DecimalFormat("##.##").format(Double.parseDouble(amt));
        tvBalance.setText(String.format("Main Balance:\n%s", bal));
        tvWelBalance.setText(String.format("Welcome Balance:\n%s", tinyDB.getString(AppConstants.ANDRO_USER_WELCOME_BALANCE)));
        tvUserName.setText(tinyDB.getString(AppConstants.ANDRO_USER_NAME));
        tvReferral.setText(String.format("Referrals :\n %s", tinyDB.getString(AppConstants.ANDRO_USER_REFERRAL_COUNT)));
        tvUserReferral.setText(String.format("My Referral :- %s", tinyDB.getString(AppConstants.ANDRO_USER_REFERRAL)));

    }

    /**
     * Throws ClassCastException if the host is some other activity, and returns null when the
     * fragment is detached.
     */
    public MainActivity getBaseActivity() {
        return (MainActivity) getActivity();
    }
}
