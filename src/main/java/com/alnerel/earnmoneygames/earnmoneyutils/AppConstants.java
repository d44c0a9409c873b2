/*
 * Names every key passed between classes. DEVICE_*, ANDRO_*, TOOLBAR_TITLE and LANGUAGE are TinyDB
 * preference keys. NOTIFICTION_ALERT, SHOW_WELCOME_DIALOG, ChangeLang and WEB_URL are intent
 * extras. All preference keys share one preferences file, so two constants with the same value
 * would overwrite each other. Changing a value strands what was saved under the old one.
 */
package com.alnerel.earnmoneygames.earnmoneyutils;

/**
 * Keys under which TinyDB stores values and intents carry extras.
 */
public class AppConstants {

    /**
     * The device keys are not in Utility.LOGIN_KEYS, so they survive logout.
     */
    public static final String DEVICE_TOKEN = "device_token";
    public static final String DEVICE_IMEI = "device_imei";

    /**
     * RegistrationActivity writes each ANDRO_USER_* key, and logout removes only those listed in
     * Utility.LOGIN_KEYS. A new user key must be added there too, or it will outlive logout.
     */
    public static final String ANDRO_USER_ID = "andro_user_id";
    public static final String ANDRO_USER_NAME = "andro_user_name";
    public static final String ANDRO_USER_PASSWORD = "andro_user_password";
    public static final String ANDRO_USER_REFERRAL = "andro_user_referral";
    public static final String ANDRO_USER_WELCOME_BALANCE = "andro_user_welcome_balance";
    public static final String ANDRO_USER_REFERRAL_COUNT = "andro_user_referral_count";
    public static final String ANDRO_USER_MOBILE = "andro_user_mobile";
    public static final String ANDRO_USER_IMEI = "andro_user_imei";
    public static final String ANDRO_USER_TOKEN = "andro_user_token";
    public static final String ANDRO_USER_STATUS = "andro_user_status";
    public static final String ANDRO_USER_BALANCE = "andro_user_balance";
    public static final String ANDRO_USER_UNIQUE_ID = "andro_user_unique_id";
    public static final String ANDRO_IS_USER_ALREADY_LOGGED_IN = "andro_is_user_already_logged_in";
    public static final String ANDRO_IS_USER_ALREADY_VERIFIED = "andro_is_user_already_verified";

    public static final String DAILY_SPIN_COUNT = "daily_spin_count";
    /**
     * MainActivity reads this as a boolean extra that picks the notification screen at start.
     */
    public static final String NOTIFICTION_ALERT = "notification_alert";
    public static final String SHOW_WELCOME_DIALOG = "show_welcome_dialog";
    public static final String TOOLBAR_TITLE = "toolbar_title";
    /**
     * SplashActivity reads this boolean extra to show its language chooser.
     */
    public static final String ChangeLang = "change_lang";
    public static final String LANGUAGE = "language";
    public static final String WEB_URL = "web_url";
}
