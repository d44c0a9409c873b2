/*
 * Holds the string key names used for request parameters, as public constants. Comments group them
 * by feature: login and identity, referral, profile, password change, task, amounts, bank details,
 * tokens and scanner. There is no logic here. Each constant is just a fixed key string that
 * callers use in place of typing the literal.
 */
package com.alnerel.earnmoneygames.ws.api.data;

public class RequestParam {

    /**
     * Each key is a compile-time constant, so Java inlines it into calling code. Renaming a value
     * means recompiling every caller.
     */
    public static final String VERSION = "version";
    public static final String PASSWORD = "password";
    public static final String USER_ID = "user_id";
    public static final String JOB = "job";
    public static final String USERNAME = "username";
    public static final String DATA = "data";

    public static final String UNIQUE_ID = "unique_id";


    //Referral
    public static final String REFERRAL = "referral_code";

    //Profile
    public static final String PROFILE = "profile";

    //Profile Update
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String MOBILE = "mobile_number";

    //Change Password
    public static final String OLD_PASSWORD = "old_password";
    public static final String NEW_PASSWORD = "new_password";

    //Task
    public static final String TASK = "task";

    //Amount
    public static final String AMOUNT = "amount";
    public static final String BALANCE = "balance";


    //Bank Account Details
    public static final String CODE = "code";
    /**
     * These keys carry the bank account details that the wallet features send.
     */
    public static final String ACC_NO = "account_number";
    public static final String ACC_HOLDER = "account_holder";
    public static final String IFSC_CODE = "ifsc_code";

    //Token
    public static final String TOKEN = "token";
    public static final String FBID = "fbid";


    //Scanner
    public static final String BARCODE = "barcode";
    public static final String IMEI = "imei_number";


}
