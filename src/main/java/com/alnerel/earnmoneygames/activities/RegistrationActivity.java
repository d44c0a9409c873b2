/*
 * Runs the sign-up form. On submit, the fields are checked in order and, when online, the button
 * gives way to a spinner while a JSON body {"data": {...}} is posted to the register endpoint
 * through VolleyService, with User_Data as the model. onResponse always restores the button. It
 * then shows the no-network toast on any request failure, saves the returned user on status "1"
 * and moves to VerifyOTPActivity, or else shows the server's message. The device IMEI sent along
 * is the Android ID that SplashActivity stored. Both it and the device token read as "" when they
 * were never saved.
 */
package com.alnerel.earnmoneygames.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.CustomPoppinsEditText;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.alnerel.earnmoneygames.earnmoneyutils.Utility;
import com.alnerel.earnmoneygames.ws.VolleyService;
import com.alnerel.earnmoneygames.ws.interfaces.VolleyResponseListener;
import com.alnerel.earnmoneygames.ws.models.User_Data;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener, VolleyResponseListener {

    private CustomPoppinsEditText etUsername, etMobile, etPassword, etReferral;
    private TextView tvSubmit;
    private ProgressBar pb;
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        tinyDB = new TinyDB(this);
        etUsername = findViewById(R.id.etUsername);
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        etReferral = findViewById(R.id.etReferral);
        tvSubmit = findViewById(R.id.tvSubmit);
        pb = findViewById(R.id.pb);
        pb.setVisibility(View.GONE);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the first failing check sets an error. For example, an empty username with a
        // five-character mobile shows just the username error. The length-under-10 check comes
        // after the emptiness check, so an empty mobile gets "enter mobile" rather than "valid
        // mobile". Length counts characters, not digits, and anything of 10 or more passes. The
        // referral field is optional and never checked.
        if (etUsername.getText().length() == 0) {
            etUsername.setError(getString(R.string.enter_username));
        } else if (etMobile.getText().length() == 0) {
            etMobile.setError(getString(R.string.enter_mobile_number));
        } else if (etPassword.getText().length() == 0) {
            etPassword.setError(getString(R.string.enter_password));
        } else if (etMobile.getText().length() < 10) {
            etMobile.setError(getString(R.string.enter_valid_mobile_number));
        } else if (Utility.isConnected(this)) {
            // Hiding the submit view stops a second request while one is running. onResponse shows
            // it again.
            tvSubmit.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            callRegisterService();
        } else {
            Utility.showToast(this, getString(R.string.no_net_msg));
        }
    }

    private void callRegisterService() {
        JSONObject dataobj = new JSONObject();
        JSONObject inputobj = new JSONObject();
        try {
            dataobj.put("username", etUsername.getText().toString());
            dataobj.put("mobile_number", etMobile.getText().toString());
            dataobj.put("password", etPassword.getText().toString());
            dataobj.put("referral_code", etReferral.getText().toString());
            dataobj.put("token", tinyDB.getString(AppConstants.DEVICE_TOKEN));
            dataobj.put("imei_number", tinyDB.getString(AppConstants.DEVICE_IMEI));
            inputobj.put("data", dataobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The url starts with VolleyService's SERVER prefix, which is what lets the api.url
        // property redirect it.
        VolleyService.PostMethodWithJSON("https://203.0.113.10/api/user/register", User_Data.class, inputobj, this);
    }

    @Override
    public void onResponse(Object response, String API_NAME, boolean isSuccess, VolleyError error) {
        // The views are restored before branching, so every outcome, failure included, re-enables
        // submit.
        tvSubmit.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
        // isSuccess is false for any Volley error, such as an HTTP error status, not just lost
        // connectivity, yet the same no-network text is shown.
        if (!isSuccess) {
            Utility.showToast(this, getString(R.string.no_net_msg));
        } else if (((User_Data) response).getStatus().equals("1")) {
            saveAllUserData(((User_Data) response).getData());
        } else {
            Utility.showToast(this, ((User_Data) response).getMessage());
        }
    }

    /**
     * Copies each DataBean field under its ANDRO_USER_* key. These are the keys Utility.LOGIN_KEYS
     * removes on logout. The logged-in flag is set here, while ANDRO_IS_USER_ALREADY_VERIFIED is
     * set only after the OTP check succeeds. finish() drops this screen, because launchActivity
     * adds no flags and back would otherwise return here.
     */
    private void saveAllUserData(User_Data.DataBean user) {
        tinyDB.putString(AppConstants.ANDRO_USER_ID, user.getUser_id());
        tinyDB.putString(AppConstants.ANDRO_USER_NAME, user.getUsername());
        tinyDB.putString(AppConstants.ANDRO_USER_PASSWORD, user.getPassword());
        tinyDB.putString(AppConstants.ANDRO_USER_REFERRAL, user.getUser_referral());
        tinyDB.putString(AppConstants.ANDRO_USER_WELCOME_BALANCE, user.getWelcome_balance());
        tinyDB.putString(AppConstants.ANDRO_USER_REFERRAL_COUNT, user.getReferral_count());
        tinyDB.putString(AppConstants.ANDRO_USER_MOBILE, user.getMobile());
        tinyDB.putString(AppConstants.ANDRO_USER_IMEI, user.getImei());
        tinyDB.putString(AppConstants.ANDRO_USER_TOKEN, user.getToken());
        tinyDB.putString(AppConstants.ANDRO_USER_STATUS, user.getStatus());
        tinyDB.putString(AppConstants.ANDRO_USER_BALANCE, user.getBalance());
        tinyDB.putString(AppConstants.ANDRO_USER_UNIQUE_ID, user.getUnique_id());
        tinyDB.putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN, true);
        Utility.launchActivity(this, VerifyOTPActivity.class);
        finish();
    }
}
