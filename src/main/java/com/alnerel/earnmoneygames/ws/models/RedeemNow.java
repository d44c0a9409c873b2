package com.alnerel.earnmoneygames.ws.models;

/**
 * The server's answer: status is "1" on success, "0" otherwise, with message saying why.
 */
public class RedeemNow {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
