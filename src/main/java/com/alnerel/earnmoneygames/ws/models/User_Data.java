/*
 * Maps the register answer through Gson, which fills the private fields by exact name. A field
 * renamed away from the server's key, such as user_id, stays null without any error.
 * RegistrationActivity reads the outer status first and, on "1", passes DataBean to
 * saveAllUserData, which stores each getter's value under its own ANDRO_USER_* key.
 */
package com.alnerel.earnmoneygames.ws.models;

/**
 * Answer to login and register: on status "1" data holds the user. Every figure is a String.
 */
public class User_Data {
    private String status;
    private String message;
    /**
     * This is null when the answer has no data object. RegistrationActivity reads it only after
     * status "1".
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The field names here are the server's JSON keys, not Java style, and are kept as they are
     * for that reason.
     */
    public static class DataBean {
        private String user_id;
        private String unique_id;
        private String username;
        private String password;
        private String user_referral;
        private String welcome_balance;
        private String referral_count;
        private String mobile;
        private String imei;
        private String token;
        /**
         * This is separate from the outer status. It is saved as ANDRO_USER_STATUS, while only the
         * outer status decides success.
         */
        private String status;
        private String balance;

        public String getUser_id() {
            return user_id;
        }

        public String getUnique_id() {
            return unique_id;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getUser_referral() {
            return user_referral;
        }

        public String getWelcome_balance() {
            return welcome_balance;
        }

        public String getReferral_count() {
            return referral_count;
        }

        public String getMobile() {
            return mobile;
        }

        public String getImei() {
            return imei;
        }

        public String getToken() {
            return token;
        }

        public String getStatus() {
            return status;
        }

        public String getBalance() {
            return balance;
        }
    }
}
