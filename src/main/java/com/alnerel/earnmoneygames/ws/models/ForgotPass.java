package com.alnerel.earnmoneygames.ws.models;

/**
 * Answer to forgotPassword: on status "1" the password has gone to the mobile number by SMS, and
 * message says so.
 */
public class ForgotPass {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
