package com.alnerel.earnmoneygames.ws.interfaces;

import com.android.volley.VolleyError;

public interface VolleyResponseListener {
    /**
     * One callback covers both outcomes. isSuccess says which one applies, and error carries the
     * VolleyError.
     */
    void onResponse(Object response, String url, boolean isSuccess, VolleyError error);
}
