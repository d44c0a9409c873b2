/*
 * Shows the signed-in user's referral code and the list of users they referred. initGlobal puts
 * the screen into its loading state, builds the adapter over the referrals list and posts the
 * stored user id and unique id to the referral count endpoint, with this fragment as listener.
 * onResponse then hides the spinner and either appends the returned entries and refreshes the
 * adapter, or shows the noRef empty state. It also shows a toast of the server message when the
 * status is not 1, or the offline message when the call failed.
 */
package com.alnerel.earnmoneygames.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.activities.MainActivity;
import com.alnerel.earnmoneygames.adapter.ReferralsAdp;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.CustomPoppinsTextView;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.alnerel.earnmoneygames.ws.VolleyService;
import com.alnerel.earnmoneygames.ws.interfaces.VolleyResponseListener;
import com.alnerel.earnmoneygames.ws.models.Referrals;
import com.alnerel.earnmoneygames.ws.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReferralFragment extends Fragment implements VolleyResponseListener {


    private TextView noRef;
    private TinyDB tinyDB;
    private ReferralsAdp refAdp;
    private RecyclerView rvReferrals;
    private ProgressBar pb;

    private CustomPoppinsTextView tvUserReferral;
    private RelativeLayout rlAdContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_referrel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tinyDB = new TinyDB(getActivity());
        setupControls(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupControls(View view) {
        pb = view.findViewById(R.id.pb);
        rvReferrals = view.findViewById(R.id.rvReferrals);
        rlAdContainer = view.findViewById(R.id.rlAdContainer);
        noRef = view.findViewById(R.id.noRef);
        tvUserReferral = view.findViewById(R.id.tvUserReferral);
        Utility.loadFBBanner(getActivity(), rlAdContainer, "YOUR_FB_BANNER_PLACEMENT_ID");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvReferrals.setLayoutManager(layoutManager);
        initGlobal();

    }

    private void initGlobal() {
        Utility.showFBInterstital(getActivity(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        tvUserReferral.setTextColor(ContextCompat.getColor(getActivity(), R.color.icons));
        tvUserReferral.setText(String.format("My Referral:-%s", tinyDB.getString(AppConstants.ANDRO_USER_REFERRAL)));
        // Loading state: the spinner is visible and the list and empty-state text stay hidden
        // until onResponse picks one of them.
        pb.setVisibility(View.VISIBLE);
        rvReferrals.setVisibility(View.GONE);
        noRef.setVisibility(View.GONE);
        // The adapter is given the same referrals field that onResponse appends to, so
        // notifyDataSetChanged there brings in the new rows.
        refAdp = new ReferralsAdp(getActivity(), referrals);
        callReferralCount();
        rvReferrals.setAdapter(refAdp);

    }

    /**
     * Initialised at construction, so it is non-null by the time initGlobal passes it to the
     * adapter; only onResponse adds to it.
     */
    private ArrayList<Referrals.DataBean> referrals = new ArrayList<>();

    private void callReferralCount() {
        // Request body shape: {"data": {"user_id": ..., "unique_id": ...}}, with both values read
        // from the store. A JSONException is only printed, and the request is still sent with
        // whatever was put before it.
        JSONObject userJsonObject = new JSONObject();
        JSONObject reqBulk = new JSONObject();
        try {
            userJsonObject.put("user_id", tinyDB.getString(AppConstants.ANDRO_USER_ID));
            userJsonObject.put("unique_id", tinyDB.getString(AppConstants.ANDRO_USER_UNIQUE_ID));
            reqBulk.put("data", userJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyService.PostMethodWithJSON("https://203.0.113.10/api/user/referralCount",
                Referrals.class, reqBulk, this);
    }

    @Override
    public void onResponse(Object response, String url, boolean success, VolleyError error) {
        // Responses are routed by the URL they came from; any other URL falls through the switch
        // and is ignored.
        switch (url) {
            case "https://203.0.113.10/api/user/referralCount":
                if (success) {
                    if (response instanceof Referrals) {
                        pb.setVisibility(View.GONE);
                        Referrals referral = (Referrals) response;
                        // Status 1 is treated as success. An empty data list still counts as
                        // success but shows noRef instead of the list, e.g. zero entries leaves
                        // the list hidden.
                        if (referral.getStatus().equals("1")) {
                            if (referral.getData().size() == 0) {
                                noRef.setVisibility(View.VISIBLE);
                                rvReferrals.setVisibility(View.GONE);
                            } else {
                                noRef.setVisibility(View.GONE);
                                rvReferrals.setVisibility(View.VISIBLE);
                            }
                            referrals.addAll(referral.getData());
                            refAdp.notifyDataSetChanged();
                        } else {
                            noRef.setVisibility(View.VISIBLE);
                            rvReferrals.setVisibility(View.GONE);
                            com.alnerel.earnmoneygames.earnmoneyutils.Utility.showToast(getActivity(), referral.getMessage());

                        }
                    } else {
                        // A successful call whose body did not map to Referrals resends the same
                        // request, and the spinner stays visible meanwhile.
                        callReferralCount();
                    }
                } else {
                    // On network failure, noRef is reused to show the offline message instead of
                    // the empty-list text.
                    pb.setVisibility(View.GONE);
                    noRef.setText(R.string.no_net_msg);
                    noRef.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Throws ClassCastException if the host is not MainActivity, and returns null when the
     * fragment is detached.
     */
    public MainActivity getBaseActivity() {
        return (MainActivity) getActivity();
    }
}
