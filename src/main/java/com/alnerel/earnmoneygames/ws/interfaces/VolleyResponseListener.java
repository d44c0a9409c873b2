package com.alnerel.earnmoneygames.ws.interfaces;

import com.android.volley.VolleyError;

public interface VolleyResponseListener {
    /**
     * One callback covers both outcomes. isSucess says which one applies, and error carries the
     * VolleyError.
     */
    void onResponse(Object response, String strErrCode, boolean isSucess, VolleyError error);
}
