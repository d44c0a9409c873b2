/*
 * Login screen that signs in with a mobile number and password, and also opens a forgot-password
 * dialog and the registration screen. Both network calls go through
 * VolleyService.PostMethodWithJSON with this activity as listener, and onResponse routes each
 * reply by its request URL. At start, if TinyDB marks the user as already logged in, the stored
 * credentials are sent again with no input. A successful login saves the whole user record to
 * TinyDB and replaces the task with MainActivity or VerifyOTPActivity, depending on the stored
 * verified flag.
 */
package com.alnerel.earnmoneygames.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.alnerel.earnmoneygames.ws.models.ForgotPass;
import com.alnerel.earnmoneygames.ws.models.User_Data;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, VolleyResponseListener {

    private CustomPoppinsEditText etMobile, etPassword;
    private TextView tvForgotPassword, tvSignup, tvSubmit,tvAns;
    private TinyDB tinyDB;
    /**
     * Intent extras may be null. They are kept only to forward the notification flag to
     * MainActivity after login.
     */
    private Bundle extras;
    private Button btnReset;
    /**
     * pbForgetPass, btnReset and tvAns belong to the dialog and are null until
     * showForgotPasswordDialog has run.
     */
    private ProgressBar pb,pbForgetPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tinyDB = new TinyDB(this);
        extras = getIntent().getExtras();
        setupControls();
    }

    private void setupControls() {
        // Seeds the daily spin counter with 0 only when the key is missing, so an existing count
        // is never reset here.
        if(!tinyDB.isKeyExist(AppConstants.DAILY_SPIN_COUNT)){
            tinyDB.putInt(AppConstants.DAILY_SPIN_COUNT,0);
        }
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        tvSignup = findViewById(R.id.tvSignup);
        tvSubmit = findViewById(R.id.tvSubmit);
        pb= findViewById(R.id.pb);
        pb.setVisibility(View.GONE);
        // Both branches send the stored mobile and password; the verified flag only matters later,
        // in saveAllUserData, when picking the next screen.
        if(tinyDB.getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN)&&tinyDB.getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED))
        {
            // This automatic login leaves the submit button visible and the progress bar hidden,
            // unlike the manual path in checkValidation.
            callLoginService(tinyDB.getString(AppConstants.ANDRO_USER_MOBILE),tinyDB.getString(AppConstants.ANDRO_USER_PASSWORD));
        }else if(tinyDB.getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN)){
            callLoginService(tinyDB.getString(AppConstants.ANDRO_USER_MOBILE),tinyDB.getString(AppConstants.ANDRO_USER_PASSWORD));
        }
        initGlobal();
    }

    private void initGlobal() {
        tvSubmit.setOnClickListener(this);
        tvSignup.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                checkValidation();
                break;
            case R.id.tvSignup:
                Utility.launchActivity(this, RegistrationActivity.class);
                break;
            case R.id.tvForgotPassword:
                showForgotPasswordDialog();
                break;
        }
    }

    private void showForgotPasswordDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.forgot_pass_dialog);
        dialog.setTitle("Forgot Password?");
        dialog.setCancelable(true);
        dialog.show();
        final EditText etMobileForForgot= dialog.findViewById(R.id.etMobile);
        // Dialog views are stored in fields so onResponse can update them. Opening the dialog
        // again replaces them with the new dialog's views.
        tvAns= dialog.findViewById(R.id.tvAns);
        pbForgetPass= dialog.findViewById(R.id.pbForgetPass);
        pbForgetPass.setVisibility(View.GONE);
        btnReset= dialog.findViewById(R.id.btnReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: empty is rejected first, then anything under 10
                // characters, so "98765" fails and "9876543210" passes.
                if(etMobileForForgot.getText().toString().length()==0){
                    etMobileForForgot.setError("Please enter mobile number");
                }
                else if(etMobileForForgot.getText().toString().length()<10){
                    etMobileForForgot.setError("Please enter valid mobile number");
                }
                else{
                   callForgotPassword(etMobileForForgot.getText().toString());
                }
            }
        });
    }

    /**
     * Sends {"data":{mobile_number, imei_number}}; the IMEI comes from TinyDB, not from the
     * dialog.
     */
    private void callForgotPassword(String mobileNumber) {
        pbForgetPass.setVisibility(View.VISIBLE);
        // The reset button stays hidden until a reply arrives; on a successful reset it is not
        // shown again.
        btnReset.setVisibility(View.GONE);
        JSONObject dataobj=new JSONObject();
        JSONObject inputobj=new JSONObject();
        try {
            dataobj.put("mobile_number",mobileNumber);
            dataobj.put("imei_number", tinyDB.getString(AppConstants.DEVICE_IMEI));
            inputobj.put("data",dataobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyService.PostMethodWithJSON("https://203.0.113.10/api/user/forgotPassword", ForgotPass.class,inputobj,this);
    }

    /**
     * Checks run in this order: mobile empty, password empty, mobile under 10 characters. So
     * "12345" with an empty password reports the password first.
     */
    private void checkValidation() {
        if (etMobile.getText().length() == 0) {
            etMobile.setError(getString(R.string.enter_mobile_number));
        } else if (etPassword.getText().length() == 0) {
            etPassword.setError(getString(R.string.enter_password));
        } else if (etMobile.getText().length() < 10) {
            etMobile.setError(getString(R.string.enter_valid_mobile_number));
        } else {
            // Connectivity is checked only for a manual login. The automatic login in
            // setupControls calls the service directly.
            if (Utility.isConnected(this)) {
                tvSubmit.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                callLoginService(etMobile.getText().toString(), etPassword.getText().toString());
            } else {
                Utility.showToast(this, getString(R.string.no_net_msg));
            }
        }
    }

    /**
     * Builds {"data":{mobile_number, password, token, imei_number}}, with token and IMEI read from
     * TinyDB. It changes no views, so callers manage the button and progress bar.
     */
    private void callLoginService(String mobile, String password) {
        JSONObject dataobj=new JSONObject();
        JSONObject inputobj=new JSONObject();
        try {
            dataobj.put("mobile_number",mobile);
            dataobj.put("password",password);
            dataobj.put("token", tinyDB.getString(AppConstants.DEVICE_TOKEN));
            dataobj.put("imei_number", tinyDB.getString(AppConstants.DEVICE_IMEI));
            inputobj.put("data",dataobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyService.PostMethodWithJSON("https://203.0.113.10/api/user/login", User_Data.class,inputobj,this);
    }

    @Override
    public void onResponse(Object response, String API_NAME, boolean isSuccess, VolleyError error) {
        switch(API_NAME){
            case "https://203.0.113.10/api/user/login":
                if (isSuccess) {
                    if (response instanceof User_Data) {
                        User_Data user_data = (User_Data) response;
                        // Status "1" means the login worked; any other status restores the submit
                        // button and shows the server message.
                        if (user_data.getStatus().equals("1")) {
                            saveAllUserData(user_data);
                        } else {
                            tvSubmit.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                            Utility.showToast(this, user_data.getMessage());
                        }
                    } else {
                        // When the reply did not parse as User_Data, the login is sent again. An
                        // empty mobile field means it was the automatic login, so the stored
                        // credentials are reused; otherwise the typed ones are.
                        if(etMobile.getText().length() == 0){
                            callLoginService(tinyDB.getString(AppConstants.ANDRO_USER_MOBILE),tinyDB.getString(AppConstants.ANDRO_USER_PASSWORD));
                        }else{
                            callLoginService(etMobile.getText().toString(), etPassword.getText().toString());
                        }
                    }
                } else {
                    tvSubmit.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.GONE);
                    Utility.showToast(this, getString(R.string.no_net_msg));
                }
                break;
            case "https://203.0.113.10/api/user/forgotPassword":
                if(isSuccess){
                    // Only a parsed ForgotPass reply changes the dialog; hiding the progress bar
                    // first covers both status outcomes.
                    if(response instanceof ForgotPass){
                        pbForgetPass.setVisibility(View.GONE);
                        ForgotPass forgotPass=(ForgotPass)response;
                        // On success the server message is shown inside the dialog in tvAns and
                        // the reset button stays hidden. On failure it appears as a toast and the
                        // button returns for another try.
                        if(forgotPass.getStatus().equals("1")){
                            Log.e("TAG", "onResponse: IF CALLED::::");
                            tvAns.setVisibility(View.VISIBLE);
                            tvAns.setText(forgotPass.getMessage());
                        }
                        else{
                            Log.e("TAG", "onResponse: ELSE CALLED::::");
                            Utility.showToast(this,forgotPass.getMessage());
                            btnReset.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else{
                    pbForgetPass.setVisibility(View.GONE);
                    btnReset.setVisibility(View.VISIBLE);
                    Utility.showToast(this, getString(R.string.no_net_msg));
                }
                break;
        }
    }

    /**
     * Stores every field of the returned record under its AppConstants key. The password saved is
     * the server's value, which ChangePasswordActivity and the next automatic login then use.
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
        // Setting this flag makes setupControls log in automatically on the next launch.
        tinyDB.putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN, true);
        Log.e("TAG", "onResponse loginnnn");
        Intent intent;
        // The verified flag is read from TinyDB, not from this reply, and is never set in this
        // class. Without it, the user is sent to OTP verification.
        if (tinyDB.getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED))
        {
            intent = new Intent(this, MainActivity.class);
            // The notification flag is forwarded only when the user goes to MainActivity, and only
            // if the launching intent carried it as true.
            if (extras != null && extras.getBoolean(AppConstants.NOTIFICTION_ALERT)) {
                intent.putExtra(AppConstants.NOTIFICTION_ALERT, true);
            }
        } else {
            intent = new Intent(this, VerifyOTPActivity.class);
        }
        intent.putExtra(AppConstants.SHOW_WELCOME_DIALOG, false);
        // Clearing the task and finishing means Back from the next screen does not return to
        // login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
