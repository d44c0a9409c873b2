/*
 * Stores each new Firebase instance-ID token under the device-token key in TinyDB so that other
 * code can read it later.
 */
package com.alnerel.earnmoneygames.firebase;

import android.util.Log;

import com.android.volley.VolleyLog;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    TinyDB tinyDB;

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(VolleyLog.TAG, "Refreshed token received");

        tinyDB = new TinyDB(getApplicationContext());
        // Every refresh writes to the same key, so only the most recent token is kept.
        tinyDB.putString(AppConstants.DEVICE_TOKEN, refreshedToken);
    }


}
