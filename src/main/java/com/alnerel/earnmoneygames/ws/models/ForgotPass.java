package com.alnerel.earnmoneygames.ws.models;

/**
 * Answer to forgotPassword: on status "1" data holds the stored password.
 */
public class ForgotPass {
    private String status;
    private String message;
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

    public static class DataBean {
        private String password;

        public String getPassword() {
            return password;
        }
    }
}
