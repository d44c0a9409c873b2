/*
 * Lets a logged-in user change their password. Three fields are checked on the device against the
 * password stored in TinyDB, and only then is a JSON request posted through VolleyService, with
 * this activity as the listener that gets the reply in onResponse. While a request is pending, the
 * submit button is hidden and the progress bar shown. Every reply except an unparsed one swaps
 * them back. On success the new password is written to TinyDB and the screen closes. The request
 * reads the user id, unique id and password from TinyDB, which LoginActivity.saveAllUserData fills
 * after a login.
 */
package com.alnerel.earnmoneygames.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.alnerel.earnmoneygames.ws.VolleyService;
import com.alnerel.earnmoneygames.ws.interfaces.VolleyResponseListener;
import com.alnerel.earnmoneygames.ws.models.ChangePass;
import com.alnerel.earnmoneygames.ws.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, VolleyResponseListener {
    private EditText etCurrentPass,etNewPass,etConfirmPassword;
    private Button btnChangePassword;
    private ProgressBar pb;
    private TinyDB tinyDB;
    private RelativeLayout rlAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setupControls();
    }

    private void setupControls() {
        tinyDB=new TinyDB(this);
        etCurrentPass= findViewById(R.id.etCurrentPass);
        etNewPass= findViewById(R.id.etNewPass);
        etConfirmPassword= findViewById(R.id.etConfirmPassword);
        rlAdContainer= findViewById(R.id.rlAdContainer);
        btnChangePassword= findViewById(R.id.btnChangePassword);
        pb= findViewById(R.id.pb);
        // A banner goes into the ad container and an interstitial is requested as soon as the
        // screen is built, before any input.
        Utility.loadFBBanner(this,rlAdContainer,"YOUR_FB_BANNER_PLACEMENT_ID");
        Utility.showFBInterstital(this,Utility.getSingleAdId());
        initGlobal();
    }

    private void initGlobal() {
        // The progress bar stays hidden until callChangePassword starts a request.
        pb.setVisibility(View.GONE);
        btnChangePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnChangePassword:
                // All three fields must be non-empty before any comparison runs. Otherwise the
                // else-if chain below flags only the first empty field, in the order current, new,
                // confirm.
                if(etConfirmPassword.getText().toString().length()!=0&&etCurrentPass.getText().toString().length()!=0&&etNewPass.getText().toString().length()!=0){
                    if(etNewPass.getText().toString().equals(etConfirmPassword.getText().toString())){
                        // The current password is checked against the copy saved at login, so a
                        // wrong entry is caught without a network call. The server still gets
                        // old_password for its own check.
                        if(!etCurrentPass.getText().toString().equals(tinyDB.getString(AppConstants.ANDRO_USER_PASSWORD))){
                            etCurrentPass.setError(getString(R.string.wrong_password));
                        }
                        else if(etNewPass.getText().toString().equals(etCurrentPass.getText().toString())){
                            etNewPass.setError("New password and current password are same.");
                        }
                        else{
                            callChangePassword();
                        }
                    }
                    else{
                        etConfirmPassword.setError("Confirm password does not match");
                    }
                }
                else if(etCurrentPass.getText().toString().length()==0){
                    etCurrentPass.setError("Enter current password");
                }
                else if(etNewPass.getText().toString().length()==0){
                    etNewPass.setError("Enter new password");
                }
                else if(etConfirmPassword.getText().toString().length()==0){
                    etConfirmPassword.setError("Enter confirm password");
                }
                break;
        }
    }

    /**
     * Sends {"data":{user_id, unique_id, old_password, new_password}} and returns at once; the
     * result arrives later in onResponse.
     */
    private void callChangePassword() {
        pb.setVisibility(View.VISIBLE);
        // Hiding the button stops a second submit while this request is in flight; each reply path
        // below shows it again, except the retry.
        btnChangePassword.setVisibility(View.GONE);
        JSONObject dataobj=new JSONObject();
        JSONObject inputobj=new JSONObject();
        try {
            dataobj.put("user_id",tinyDB.getString(AppConstants.ANDRO_USER_ID));
            dataobj.put("unique_id",tinyDB.getString(AppConstants.ANDRO_USER_UNIQUE_ID));
            dataobj.put("old_password",etCurrentPass.getText().toString());
            dataobj.put("new_password",etNewPass.getText().toString());
            inputobj.put("data",dataobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL passed here is also the API_NAME given to onResponse, so it must match the case
        // label there exactly.
        VolleyService.PostMethodWithJSON("https://203.0.113.10/api/user/changePassword", ChangePass.class,inputobj,this);
    }

    @Override
    public void onResponse(Object response, String API_NAME, boolean isSuccess, VolleyError error) {
        switch (API_NAME) {
            case "https://203.0.113.10/api/user/changePassword":
                if(isSuccess){
                    // A successful call whose body did not parse as ChangePass falls to the else
                    // branch and re-sends the same request. The progress bar stays visible
                    // meanwhile.
                    if(response instanceof ChangePass){
                        ChangePass changePass=(ChangePass)response;
                        // The server marks success with status "1"; any other value keeps the
                        // screen open and shows the server's message.
                        if(changePass.getStatus().equals("1")){
                            // The stored password is updated so later local checks, and the
                            // automatic login in LoginActivity, use the new one.
                            tinyDB.putString(AppConstants.ANDRO_USER_PASSWORD,etNewPass.getText().toString());
                            pb.setVisibility(View.GONE);
                            btnChangePassword.setVisibility(View.VISIBLE);
                            com.alnerel.earnmoneygames.earnmoneyutils.Utility.showToast(this,changePass.getMessage());
                            finish();
                        }
                        else{
                            pb.setVisibility(View.GONE);
                            btnChangePassword.setVisibility(View.VISIBLE);
                            com.alnerel.earnmoneygames.earnmoneyutils.Utility.showToast(this,changePass.getMessage());
                        }
                    }
                    else{
                        callChangePassword();
                    }
                }
                else{
                    // isSuccess false means the call itself failed, so a generic no-network
                    // message is shown instead of a server message.
                    pb.setVisibility(View.GONE);
                    btnChangePassword.setVisibility(View.VISIBLE);
                    com.alnerel.earnmoneygames.earnmoneyutils.Utility.showToast(this, getString(R.string.no_net_msg));
                }
                break;
        }
    }
}
