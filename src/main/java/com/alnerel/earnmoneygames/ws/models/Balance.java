/*
 * Holds one balance snapshot: current balance, totals withdrawn by two payout channels, current
 * and total referral figures, and impression and click counts. Every value is a String, read and
 * written through plain getters and setters with no parsing or checks. Callers must convert text
 * to numbers themselves before doing any arithmetic.
 */
package com.alnerel.earnmoneygames.ws.models;

public class Balance {
    /**
     * The capitalised field name differs in case from its setter's parameter, so
     * setPaytm_withdrowal can assign it without this.
     */
    private String Paytm_withdrowal;
    private String current_balance;

    private String bank_withdrowal;
    private String currunt_referral;
    private String total_referral;


    /**
     * The ad counters are text as well, so a missing value stays null rather than zero.
     */
    private String impression;
    private String click;

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getPaytm_withdrowal() {
        return Paytm_withdrowal;
    }

    public void setPaytm_withdrowal(String paytm_withdrowal) {
        Paytm_withdrowal = paytm_withdrowal;
    }

    public String getCurrent_balance() {
        return current_balance;
    }

    public void setCurrent_balance(String current_balance) {
        this.current_balance = current_balance;
    }

    public String getTotal_referral() {
        return total_referral;
    }

    public void setTotal_referral(String total_referral) {
        this.total_referral = total_referral;
    }

    public String getBank_withdrowal() {
        return bank_withdrowal;
    }

    public void setBank_withdrowal(String bank_withdrowal) {
        this.bank_withdrowal = bank_withdrowal;
    }

    public String getCurrunt_referral() {
        return currunt_referral;
    }

    public void setCurrunt_referral(String currunt_referral) {
        this.currunt_referral = currunt_referral;
    }

}
