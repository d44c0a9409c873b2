/*
 * Drives the account screens end to end under Robolectric against the in-process backend from
 * AppTest: sign-up with a referral code and OTP check, login validation, forgotten password,
 * password change, logout, and behaviour when the backend cannot be reached. Each test takes fresh
 * mobile numbers from newMobile, so accounts that earlier tests registered on the shared server do
 * not collide. Backend state is prepared and checked by posting to it directly with register and
 * post. App state is read through the TinyDB store.
 */
package com.alnerel.earnmoneygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnerel.earnmoneygames.activities.ChangePasswordActivity;
import com.alnerel.earnmoneygames.activities.LoginActivity;
import com.alnerel.earnmoneygames.activities.MainActivity;
import com.alnerel.earnmoneygames.activities.RegistrationActivity;
import com.alnerel.earnmoneygames.activities.VerifyOTPActivity;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.fragments.MyProfileFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * Registers a referrer directly, then signs up a second user through the form with the
     * referrer's code. The referrer's referral_count, read back through a login post, must then be
     * 1, which shows the code was credited.
     */
    @Test
    public void signUpWithReferralThenVerifyOtp() throws Exception {
        String referrer = newMobile(), mobile = newMobile();
        String code = register("Ravi", referrer, "r", "");
        RegistrationActivity registration = launch(RegistrationActivity.class, new Intent());
        // Submitting the empty form must stop at the first validation error, on the username
        // field.
        click(registration, R.id.tvSubmit);
        assertEquals("Please enter username", ((EditText) registration.findViewById(R.id.etUsername)).getError().toString());
        type(registration, R.id.etUsername, "Meena");
        type(registration, R.id.etMobile, mobile);
        type(registration, R.id.etPassword, "secret");
        type(registration, R.id.etReferral, code);
        click(registration, R.id.tvSubmit);
        // A successful registration hands off to OTP verification and has already stored the
        // username locally.
        Intent verify = nextStarted();
        assertEquals(VerifyOTPActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("Meena", tinyDB.getString(AppConstants.ANDRO_USER_NAME));
        assertEquals("1", post("login", "mobile_number", referrer, "password", "r").getAsJsonObject("data").get("referral_count").getAsString());

        VerifyOTPActivity otp = launch(VerifyOTPActivity.class, verify);
        String right = server.otpOf(mobile);
        // Picks a code that is sure to differ from the real one: if the server's OTP is 0000, 1111
        // is typed instead.
        type(otp, R.id.etOtp, right.equals("0000") ? "1111" : "0000");
        click(otp, R.id.tvSubmit);
        // The rejection arrives asynchronously as a toast, so the looper is pumped until it shows;
        // the verified flag must stay false.
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tinyDB.getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED));
        type(otp, R.id.etOtp, right);
        click(otp, R.id.tvSubmit);
        // Only the correct OTP opens the main screen, with the welcome-dialog extra set, and marks
        // the user verified.
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(AppConstants.SHOW_WELCOME_DIALOG, false));
        assertTrue(tinyDB.getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED));
    }

    /**
     * Login checks run in this order: empty mobile, then a malformed mobile ("98765" is too
     * short), then connectivity, then the server's password check. A correct password for a
     * freshly registered, unverified account leads to OTP verification rather than the main
     * screen.
     */
    @Test
    public void logInChecksFieldsNetworkAndPassword() throws Exception {
        String mobile = newMobile();
        register("Kiran", mobile, "pw", "");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        EditText etMobile = login.findViewById(R.id.etMobile);
        click(login, R.id.tvSubmit);
        assertEquals("Please enter mobile number", etMobile.getError().toString());
        type(login, R.id.etMobile, "98765");
        type(login, R.id.etPassword, "pw");
        click(login, R.id.tvSubmit);
        assertEquals("Please enter valid mobile number", etMobile.getError().toString());

        type(login, R.id.etMobile, mobile);
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored, because the later steps need a
        // live connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the app shows the no-internet toast instead of contacting the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(login, R.id.tvSubmit);
        assertEquals(login.getString(R.string.no_net_msg), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        type(login, R.id.etPassword, "wrong");
        click(login, R.id.tvSubmit);
        waitFor(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.etPassword, "pw");
        click(login, R.id.tvSubmit);
        assertEquals(VerifyOTPActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * A three-digit number is refused locally. A registered number gets only a confirmation that
     * the password went out by SMS.
     */
    @Test
    public void forgotPasswordSendsItBySmsNotToTheScreen() throws Exception {
        String mobile = newMobile();
        register("Dev", mobile, "hidden1", "");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tvForgotPassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText etMobile = dialog.findViewById(R.id.etMobile);
        etMobile.setText("123");
        dialog.findViewById(R.id.btnReset).performClick();
        assertEquals("Please enter valid mobile number", etMobile.getError().toString());
        etMobile.setText(mobile);
        dialog.findViewById(R.id.btnReset).performClick();
        TextView tvAns = dialog.findViewById(R.id.tvAns);
        // The answer view becomes visible only after the server replies, so the test pumps the
        // looper until then.
        waitFor(() -> tvAns.getVisibility() == View.VISIBLE);
        assertEquals("Your password has been sent to your mobile number", tvAns.getText().toString());
    }

    /**
     * Points the app at a local port with no server, so every request fails. Each screen must then
     * show its submit button again rather than leave it hidden.
     */
    @Test
    public void serverDownGivesLoginForgotAndChangeTheirButtonsBack() throws Exception {
        System.setProperty("api.url", "http://127.0.0.1:1");
        try {
            LoginActivity login = launch(LoginActivity.class, new Intent());
            type(login, R.id.etMobile, newMobile());
            type(login, R.id.etPassword, "pw");
            click(login, R.id.tvSubmit);
            // Login hides its button while the request runs; seeing it again means the failure
            // path finished.
            waitFor(() -> login.findViewById(R.id.tvSubmit).getVisibility() == View.VISIBLE);
            assertEquals(login.getString(R.string.no_net_msg), ShadowToast.getTextOfLatestToast());
            click(login, R.id.tvForgotPassword);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.etMobile)).setText(newMobile());
            dialog.findViewById(R.id.btnReset).performClick();
            waitFor(() -> dialog.findViewById(R.id.btnReset).getVisibility() == View.VISIBLE);

            // Stores the current password so the typed "old" matches it and the form goes on to
            // the failing request.
            tinyDB.putString(AppConstants.ANDRO_USER_PASSWORD, "old");
            ChangePasswordActivity change = launch(ChangePasswordActivity.class, new Intent());
            type(change, R.id.etCurrentPass, "old");
            type(change, R.id.etNewPass, "new1");
            type(change, R.id.etConfirmPassword, "new1");
            click(change, R.id.btnChangePassword);
            waitFor(() -> change.findViewById(R.id.btnChangePassword).getVisibility() == View.VISIBLE);
        } finally {
            // Restores the real backend address even if an assertion failed, since the property
            // and server are shared by every later test.
            System.setProperty("api.url", server.url());
        }
    }

    /**
     * After logIn stores credentials, a wrong current password is flagged on the field. With the
     * right one, the activity finishes, the old password stops working (status "0"), and the new
     * one reaches MainActivity.
     */
    @Test
    public void changePasswordThenLogInWithNewOne() throws Exception {
        String mobile = newMobile();
        register("Lata", mobile, "old", "");
        logIn(mobile, "old");
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, new Intent());
        type(change, R.id.etCurrentPass, "bad");
        type(change, R.id.etNewPass, "new1");
        type(change, R.id.etConfirmPassword, "new1");
        click(change, R.id.btnChangePassword);
        assertEquals("Wrong current password", ((EditText) change.findViewById(R.id.etCurrentPass)).getError().toString());
        type(change, R.id.etCurrentPass, "old");
        click(change, R.id.btnChangePassword);
        // Success is signalled by the activity finishing once the server has answered.
        waitFor(change::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("0", post("login", "mobile_number", mobile, "password", "old").get("status").getAsString());
        assertEquals(MainActivity.class.getName(), logIn(mobile, "new1").getComponent().getClassName());
    }

    /**
     * Before logging out, the settings panel's update-profile entry must open the profile
     * fragment. Logout must clear the login flag and the user id but keep the device identifier.
     */
    @Test
    public void logoutFromSettingsDropsStoredLogin() throws Exception {
        String mobile = newMobile();
        register("Om", mobile, "pw", "");
        // Seeded so the test can show that logout leaves this key untouched.
        tinyDB.putString(AppConstants.DEVICE_IMEI, "device-1");
        MainActivity main = launch(MainActivity.class, logIn(mobile, "pw"));
        click(main, R.id.btnMenu);
        click(main, R.id.ivSetting);
        click(main, R.id.tvUpdateProfile);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyProfileFragment);
        assertEquals("My Profile", text(main, R.id.tvTitle));
        click(main, R.id.btnMenu);
        click(main, R.id.ivSetting);
        click(main, R.id.ivLogout);
        // Confirms the logout dialog; only then is LoginActivity started.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(tinyDB.getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN));
        assertEquals("", tinyDB.getString(AppConstants.ANDRO_USER_ID));
        assertEquals("device-1", tinyDB.getString(AppConstants.DEVICE_IMEI));
    }
}
