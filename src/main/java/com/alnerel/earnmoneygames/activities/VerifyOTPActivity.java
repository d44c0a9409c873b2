/*
 * Checks the code sent after registration. Submit needs a non-empty OTP, then posts it with the
 * user_id and unique_id that RegistrationActivity saved to the verifyOtp endpoint, parsing the
 * answer as ChangePass. Status "1" sets the verified flag and opens MainActivity alone in a new
 * task with SHOW_WELCOME_DIALOG; any other status shows the server's message. Unlike registration,
 * no connectivity check runs first, so an offline attempt fails through the error path and shows
 * the no-network toast.
 */
package com.alnerel.earnmoneygames.activities;

import android.content.Intent;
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
import com.alnerel.earnmoneygames.ws.models.ChangePass;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOTPActivity extends AppCompatActivity implements View.OnClickListener, VolleyResponseListener {

    private CustomPoppinsEditText etOtp;
    private TextView tvSubmit;
    private ProgressBar pb;
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        tinyDB = new TinyDB(this);
        etOtp = findViewById(R.id.etOtp);
        tvSubmit = findViewById(R.id.tvSubmit);
        pb = findViewById(R.id.pb);
        pb.setVisibility(View.GONE);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only emptiness is checked. Any length or characters go to the server, which decides.
        if (etOtp.getText().length() == 0) {
            etOtp.setError(getString(R.string.enter_otp));
            return;
        }
        // Hiding submit blocks repeat sends until onResponse restores it.
        tvSubmit.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        JSONObject dataobj = new JSONObject();
        JSONObject inputobj = new JSONObject();
        try {
            // Both ids come from saveAllUserData and read as "" if registration never stored them.
            dataobj.put("user_id", tinyDB.getString(AppConstants.ANDRO_USER_ID));
            dataobj.put("unique_id", tinyDB.getString(AppConstants.ANDRO_USER_UNIQUE_ID));
            dataobj.put("otp", etOtp.getText().toString());
            inputobj.put("data", dataobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyService.PostMethodWithJSON("https://203.0.113.10/api/user/verifyOtp", ChangePass.class, inputobj, this);
    }

    @Override
    public void onResponse(Object response, String API_NAME, boolean isSuccess, VolleyError error) {
        // The views are restored for every outcome before branching.
        tvSubmit.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
        if (!isSuccess) {
            Utility.showToast(this, getString(R.string.no_net_msg));
        } else if (((ChangePass) response).getStatus().equals("1")) {
            tinyDB.putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED, true);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(AppConstants.SHOW_WELCOME_DIALOG, true);
            // The cleared task means back from MainActivity cannot return to this screen or to
            // registration.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Utility.showToast(this, ((ChangePass) response).getMessage());
        }
    }
}
