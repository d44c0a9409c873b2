/*
 * Lets the user request a payout of a typed amount, then refreshes the stored account data.
 * initGlobal may show a one-time info dialog, prefills the mobile field from the TinyDB store and
 * wires the button. onClick checks the amount and may show a rating dialog first; otherwise it
 * swaps the button for a spinner and posts the redeem request. When the server accepts it,
 * onResponse logs in again with the stored mobile number and password, and a successful login
 * rewrites the stored user fields through saveAllUserData before launching MainActivity. Both
 * requests report to this fragment, and onResponse tells them apart by URL.
 */
package com.alnerel.earnmoneygames.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.activities.MainActivity;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.alnerel.earnmoneygames.ws.VolleyService;
import com.alnerel.earnmoneygames.ws.interfaces.VolleyResponseListener;
import com.alnerel.earnmoneygames.ws.models.RedeemNow;
import com.alnerel.earnmoneygames.ws.models.User_Data;
import com.alnerel.earnmoneygames.ws.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemFragment extends Fragment implements VolleyResponseListener, View.OnClickListener {


    private EditText etMobile, etAmount;
    private Button tvRedeem;
    private TinyDB tinyDB;
    private RelativeLayout rlAdContainer;
    private ProgressBar pb;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_redeem, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tinyDB = new TinyDB(getActivity());
        setupControls(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupControls(View view) {
        etMobile = view.findViewById(R.id.etMobile);
        etAmount = view.findViewById(R.id.etAmount);
        tvRedeem = view.findViewById(R.id.tvRedeem);
        rlAdContainer = view.findViewById(R.id.rlAdContainer);
        pb = view.findViewById(R.id.pb);
        Utility.loadFBBanner(getActivity(), rlAdContainer, "YOUR_FB_BANNER_PLACEMENT_ID");
        initGlobal();
    }

    private void initGlobal() {
        // Html.fromHtml renders the markup in the string resource, and String.valueOf turns the
        // result into plain text for the dialog.
        String redeem_msg = String.valueOf(Html.fromHtml(getString(R.string.redeem_msg)));
        // The info dialog appears while the boolean stored under redeem_msg is false; the helper
        // receives the same key and store.
        if (!tinyDB.getBoolean("redeem_msg")) {
            com.alnerel.earnmoneygames.earnmoneyutils.Utility.showDontDialog(getActivity(), "Redeem", redeem_msg, "redeem_msg", tinyDB);
        }
        Utility.showFBInterstital(getActivity(), "YOUR_FB_REDEEM_INTERSTITIAL_PLACEMENT_ID");
        // The spinner starts hidden and the button visible; onClick swaps them while a redeem
        // request is pending.
        pb.setVisibility(View.GONE);
        // This is only a prefill: callRedeemNow sends the stored mobile number, not this field's
        // current text.
        etMobile.setText(tinyDB.getString(AppConstants.ANDRO_USER_MOBILE));
        tvRedeem.setOnClickListener(this);
    }

    private void callRedeemNow() {
        JSONObject userJsonObject = new JSONObject();
        JSONObject reqBulk = new JSONObject();
        try {
            userJsonObject.put("user_id", tinyDB.getString(AppConstants.ANDRO_USER_ID));
            userJsonObject.put("unique_id", tinyDB.getString(AppConstants.ANDRO_USER_UNIQUE_ID));
            userJsonObject.put("mobile_number", tinyDB.getString(AppConstants.ANDRO_USER_MOBILE));
            // The amount goes out as the raw typed text, and onClick has only checked that it is
            // non-empty, e.g. typing 50 sends the string "50".
            userJsonObject.put("amount", etAmount.getText().toString());
            reqBulk.put("data", userJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyService.PostMethodWithJSON("https://203.0.113.10/api/user/redeemNow",
                RedeemNow.class, reqBulk, this);
    }

    @Override
    public void onResponse(Object response, String url, boolean success, VolleyError error) {
        switch (url) {
            case "https://203.0.113.10/api/user/redeemNow":
                if (success) {
                    if (response instanceof RedeemNow) {
                        RedeemNow redeemNow = (RedeemNow) response;
                        // Status 1 means the redeem was accepted. Every branch that handles a
                        // RedeemNow result or a failure brings the button back and hides the
                        // spinner, so the user can try again.
                        if (redeemNow.getStatus().equals("1")) {
                            com.alnerel.earnmoneygames.earnmoneyutils.Utility.showToast(getActivity(), redeemNow.getMessage());
                            tvRedeem.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                            // Log in again to refresh the stored balance
                            callLoginService(tinyDB.getString(AppConstants.ANDRO_USER_MOBILE), tinyDB.getString(AppConstants.ANDRO_USER_PASSWORD));
                        } else {
                            com.alnerel.earnmoneygames.earnmoneyutils.Utility.showToast(getActivity(), redeemNow.getMessage());
                            tvRedeem.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                        }
                    } else {
                        // A successful call whose body is not a RedeemNow resends the redeem
                        // request; the button stays hidden and the spinner keeps showing.
                        callRedeemNow();
                    }
                } else {
                    tvRedeem.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.GONE);
                    com.alnerel.earnmoneygames.earnmoneyutils.Utility.showToast(getActivity(), getString(R.string.no_net_msg));
                }
                break;
            // Reached only after an accepted redeem, because callLoginService is called only from
            // the redeem branch and from its own retry below.
            case "https://203.0.113.10/api/user/login":
                if (success) {
                    if (response instanceof User_Data) {
                        User_Data user_data = (User_Data) response;
                        if (user_data.getStatus().equals("1")) {
                            // A status of 1 stores the fresh account data, and saveAllUserData
                            // then launches MainActivity.
                            saveAllUserData(user_data);
                        } else {
                            com.alnerel.earnmoneygames.earnmoneyutils.Utility.showToast(getActivity(), user_data.getMessage());
                        }
                    } else {
                        // Same retry rule as for redeem: a body that did not map to User_Data
                        // repeats the login with the stored credentials.
                        callLoginService(tinyDB.getString(AppConstants.ANDRO_USER_MOBILE), tinyDB.getString(AppConstants.ANDRO_USER_PASSWORD));
                    }
                } else {
                    com.alnerel.earnmoneygames.earnmoneyutils.Utility.showToast(getActivity(), getString(R.string.no_net_msg));
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRedeem:
                // An empty amount only sets an error on the field, and nothing is sent.
                if (etAmount.getText().length() == 0) {
                    etAmount.setError(getString(R.string.enter_amount));
                } else {
                    // Rating gate: while the stored rateDialog flag is false and no dialog is
                    // already up, the tap opens the rating dialog instead of redeeming. A tap
                    // redeems only when that flag is true or a dialog is already showing.
                    if (!tinyDB.getBoolean("rateDialog") && !com.alnerel.earnmoneygames.earnmoneyutils.Utility.isDialogAppear) {
                        com.alnerel.earnmoneygames.earnmoneyutils.Utility.showRatingDialog(getActivity(), tinyDB);
                    } else {
                        // The offline check runs before the button is hidden, so an offline tap
                        // only shows a toast and leaves the button usable.
                        if (com.alnerel.earnmoneygames.earnmoneyutils.Utility.isConnected(getActivity())) {
                            tvRedeem.setVisibility(View.GONE);
                            pb.setVisibility(View.VISIBLE);
                            callRedeemNow();
                        } else {
                            com.alnerel.earnmoneygames.earnmoneyutils.Utility.showToast(getActivity(), getString(R.string.no_net_msg));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts {"data": {"mobile_number", "password", "token", "imei_number"}} to the login endpoint;
     * token and IMEI are read from the store under DEVICE_TOKEN and DEVICE_IMEI.
     */
    private void callLoginService(String mobile, String password) {
        JSONObject userJsonObject = new JSONObject();
        JSONObject reqBulk = new JSONObject();
        try {
            userJsonObject.put("mobile_number", mobile);
            userJsonObject.put("password", password);
            userJsonObject.put("token", tinyDB.getString(AppConstants.DEVICE_TOKEN));
            userJsonObject.put("imei_number", tinyDB.getString(AppConstants.DEVICE_IMEI));
            reqBulk.put("data", userJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyService.PostMethodWithJSON("https://203.0.113.10/api/user/login",
                User_Data.class, reqBulk, this);
    }

    /**
     * Each user key listed here is overwritten from the login response, including the balance that
     * the profile screen formats. The logged-in flag is set to true before MainActivity is
     * launched through launchActivityWithClearStack.
     */
    private void saveAllUserData(User_Data user_data) {
        tinyDB.putString(AppConstants.ANDRO_USER_ID, user_data.getData().getUser_id());
        tinyDB.putString(AppConstants.ANDRO_USER_NAME, user_data.getData().getUsername());
        tinyDB.putString(AppConstants.ANDRO_USER_PASSWORD, user_data.getData().getPassword());
        tinyDB.putString(AppConstants.ANDRO_USER_REFERRAL, user_data.getData().getUser_referral());
        tinyDB.putString(AppConstants.ANDRO_USER_WELCOME_BALANCE, user_data.getData().getWelcome_balance());
        tinyDB.putString(AppConstants.ANDRO_USER_REFERRAL_COUNT, user_data.getData().getReferral_count());
        tinyDB.putString(AppConstants.ANDRO_USER_MOBILE, user_data.getData().getMobile());
        tinyDB.putString(AppConstants.ANDRO_USER_IMEI, user_data.getData().getImei());
        tinyDB.putString(AppConstants.ANDRO_USER_TOKEN, user_data.getData().getToken());
        tinyDB.putString(AppConstants.ANDRO_USER_STATUS, user_data.getData().getStatus());
        tinyDB.putString(AppConstants.ANDRO_USER_BALANCE, user_data.getData().getBalance());
        tinyDB.putString(AppConstants.ANDRO_USER_UNIQUE_ID, user_data.getData().getUnique_id());
        tinyDB.putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN, true);
        com.alnerel.earnmoneygames.earnmoneyutils.Utility.launchActivityWithClearStack(getActivity(), MainActivity.class);

    }

    /**
     * Throws ClassCastException if the host is another activity, and returns null when the
     * fragment is detached.
     */
    public MainActivity getBaseActivity() {
        return (MainActivity) getActivity();
    }
}
