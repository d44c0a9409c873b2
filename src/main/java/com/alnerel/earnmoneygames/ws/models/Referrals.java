package com.alnerel.earnmoneygames.ws.models;

import java.util.List;

/**
 * Answer listing the users who signed up with this user's referral code; an empty list when there are none.
 */
public class Referrals {
    private String status;
    private String message;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String username;

        public String getUsername() {
            return username;
        }
    }
}
