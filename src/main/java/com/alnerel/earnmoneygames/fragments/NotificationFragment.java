/*
 * Lists the user's notifications fetched from the server. onViewCreated opens the TinyDB store and
 * binds the spinner and ad container. setupControls then binds the list and empty-state text,
 * requests a banner and calls initGlobal, which posts the stored user id and unique id to the
 * notification endpoint, shows an interstitial and attaches an adapter over the notifications
 * list. onResponse hides the spinner, then either appends the returned entries and refreshes the
 * adapter, or shows noNotif when the status is not 1, the list is empty or the call failed.
 */
package com.alnerel.earnmoneygames.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.activities.MainActivity;
import com.alnerel.earnmoneygames.adapter.NotificationAdapter;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.CustomPoppinsTextView;
import com.alnerel.earnmoneygames.earnmoneyutils.TinyDB;
import com.alnerel.earnmoneygames.ws.VolleyService;
import com.alnerel.earnmoneygames.ws.interfaces.VolleyResponseListener;
import com.alnerel.earnmoneygames.ws.models.Notification;
import com.alnerel.earnmoneygames.ws.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment implements VolleyResponseListener {


    private RecyclerView rvNotification;
    private TinyDB tinyDB;
    private NotificationAdapter adp;
    private ProgressBar pb;
    private CustomPoppinsTextView noNotif;
    private RelativeLayout rlAdContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tinyDB = new TinyDB(getActivity());
        pb = view.findViewById(R.id.pb);
        // rlAdContainer is bound here, before setupControls, because setupControls passes it to
        // the banner loader.
        rlAdContainer = view.findViewById(R.id.rlAdContainer);
        setupControls(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupControls(View view) {
        rvNotification = view.findViewById(R.id.rvNotification);
        noNotif = view.findViewById(R.id.noNotif);
        Utility.loadFBBanner(getActivity(), rlAdContainer, "YOUR_FB_BANNER_PLACEMENT_ID");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvNotification.setLayoutManager(layoutManager);
        initGlobal();

    }

    /**
     * The adapter built in initGlobal is given this list; only onResponse adds to it, and nothing
     * here clears it.
     */
    private ArrayList<Notification.DataBean> notifications = new ArrayList<>();

    private void initGlobal() {
        // Only the empty-state text is hidden here; the spinner's starting visibility comes from
        // the layout.
        noNotif.setVisibility(View.GONE);
        // The request is sent before the adapter is attached. The adapter receives the same list
        // object that onResponse fills, so rows added later show after notifyDataSetChanged.
        callNotificationList();
        Utility.showFBInterstital(getActivity(), "YOUR_FB_NOTIFICATION_INTERSTITIAL_PLACEMENT_ID");
        adp = new NotificationAdapter(getActivity(), notifications);
        rvNotification.setAdapter(adp);

    }

    private void callNotificationList() {
        JSONObject userJsonObject = new JSONObject();
        // The body is {"data": {"user_id": ..., "unique_id": ...}}. A JSONException is printed and
        // the partly built body is still posted.
        JSONObject reqBulk = new JSONObject();
        try {
            userJsonObject.put("user_id", tinyDB.getString(AppConstants.ANDRO_USER_ID));
            userJsonObject.put("unique_id", tinyDB.getString(AppConstants.ANDRO_USER_UNIQUE_ID));
            reqBulk.put("data", userJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyService.PostMethodWithJSON("https://203.0.113.10/api/user/userNotification",
                Notification.class, reqBulk, this);
    }

    @Override
    public void onResponse(Object response, String url, boolean success, VolleyError error) {
        switch (url) {
            case "https://203.0.113.10/api/user/userNotification":
                if (success) {
                    if (response instanceof Notification) {
                        pb.setVisibility(View.GONE);
                        Notification notification = (Notification) response;
                        // Status 1 means success, but the data list may still be empty: zero
                        // entries shows noNotif and hides the list. Unlike the referral screen, a
                        // status other than 1 shows no toast.
                        if (notification.getStatus().equals("1")) {
                            if (notification.getData().size() == 0) {
                                noNotif.setVisibility(View.VISIBLE);
                                rvNotification.setVisibility(View.GONE);
                            } else {
                                noNotif.setVisibility(View.GONE);
                                rvNotification.setVisibility(View.VISIBLE);
                            }
                            notifications.addAll(notification.getData());
                            adp.notifyDataSetChanged();
                        } else {
                            noNotif.setVisibility(View.VISIBLE);
                            rvNotification.setVisibility(View.GONE);
                        }
                    } else {
                        // A successful call that did not produce a Notification repeats the
                        // request with the same stored ids.
                        callNotificationList();
                    }
                } else {
                    // On failure, noNotif's text is replaced by the offline message.
                    pb.setVisibility(View.GONE);
                    noNotif.setText(R.string.no_net_msg);
                    noNotif.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public MainActivity getBaseActivity() {
        return (MainActivity) getActivity();
    }
}
