/*
 * Holds one bank payout record: account number, amount, notification message, status and payment
 * date-time. All of them are Strings with bare getters and setters. Nothing is validated or
 * parsed, so a field stays null until it is set.
 */
package com.alnerel.earnmoneygames.ws.models;

public class Bank_History {
    private String account_number;
    private String amount;
    private String notify_msg;
    private String transStatus;
    /**
     * The date-time is kept as raw text. Any ordering or formatting is left to the caller.
     */
    private String pay_datetime;

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNotify_msg() {
        return notify_msg;
    }

    public void setNotify_msg(String notify_msg) {
        this.notify_msg = notify_msg;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public String getPay_datetime() {
        return pay_datetime;
    }

    public void setPay_datetime(String pay_datetime) {
        this.pay_datetime = pay_datetime;
    }
}
