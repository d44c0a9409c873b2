/*
 * Sends every backend call through one lazily built Volley queue. PostMethodWithJSON may swap the
 * SERVER prefix for the api.url system property, posts the body, and on success parses the JSON
 * into the caller's model class with Gson. Success and failure both go to the single listener
 * method, with isSuccess telling them apart and the caller's unrewritten url as API_NAME. Volley
 * delivers these callbacks on the main thread, so listeners can update views directly.
 */
package com.alnerel.earnmoneygames.ws;

import com.alnerel.earnmoneygames.ws.interfaces.VolleyResponseListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Posts JSON to the backend and hands the answer, parsed into the caller's model class, to the
 * listener together with the url the caller gave.
 */
public class VolleyService {

    /** The backend's address as the app names it; the system property api.url replaces it. */
    private static final String SERVER = "https://203.0.113.10";

    private static RequestQueue requestQueue;

    private static synchronized RequestQueue getRequestQueue() {
        // The synchronized null check builds and starts exactly one queue per process.
        if (requestQueue == null) {
            // NoCache makes every POST go to the network. HurlStack does the requests over
            // HttpURLConnection.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public static void PostMethodWithJSON(final String url, final Class<?> modelClass, JSONObject body,
                                          final VolleyResponseListener listener) {
        String apiUrl = System.getProperty("api.url");
        String target = apiUrl != null && url.startsWith(SERVER) ? apiUrl + url.substring(SERVER.length()) : url;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, target, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Gson maps JSON keys onto same-named fields. The original url is passed
                        // so listeners can match it against the url constant they used.
                        listener.onResponse(new Gson().fromJson(response.toString(), modelClass), url, true, null);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The response is null here, so a listener must check isSuccess before
                        // casting it.
                        listener.onResponse(null, url, false, error);
                    }
                });
        // add only queues the request, and the method returns before any answer arrives.
        getRequestQueue().add(request);
    }
}
