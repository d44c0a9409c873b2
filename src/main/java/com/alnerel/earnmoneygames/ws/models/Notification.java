package com.alnerel.earnmoneygames.ws.models;

import java.util.List;

/**
 * Answer listing this user's notifications; an empty list when there are none.
 */
public class Notification {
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
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
