/*
 * Contact form that checks the query box is not empty and hands its text to an external mail app
 * through a chooser. No network call is made here. A banner ad and an interstitial are loaded when
 * the screen is built.
 */
package com.alnerel.earnmoneygames.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.earnmoneyutils.CustomPoppinsEditText;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.alnerel.earnmoneygames.ws.utils.Utility;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {
    private CustomPoppinsEditText etQuery;
    private Button tvSubmit;
    private TinyDB tinyDB;
    private RelativeLayout rlAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setupControls();
    }

    private void setupControls() {
        tinyDB=new TinyDB(this);
        etQuery= findViewById(R.id.etQuery);
        tvSubmit= findViewById(R.id.tvSubmit);
        rlAdContainer= findViewById(R.id.rlAdContainer);
        Utility.loadFBBanner(this,rlAdContainer,"YOUR_FB_BANNER_PLACEMENT_ID");
        Utility.showFBInterstital(this,"YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        initGlobal();
    }

    private void initGlobal() {
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvSubmit:
                // An empty query only sets an error on the field; no intent is built.
                if(etQuery.getText().length()==0){
                    etQuery.setError("Please put your query here");
                }
                else{
                    sendMail();
                }
                break;
        }
    }

    private void sendMail() {
        // The fixed recipient and subject go in as standard extras, and the typed query becomes
        // the body.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        // The message/rfc822 type narrows the chooser to apps that handle mail messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@contact.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Emoline Query");
        emailIntent.putExtra(Intent.EXTRA_TEXT, etQuery.getText().toString());
        try {
            // The chooser lets the user pick an app each time. If none can handle the intent,
            // ActivityNotFoundException is caught and a toast is shown instead of crashing.
            startActivity(Intent.createChooser(emailIntent, "Send mail via..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
