/*
 * Covers the main screen after login: the banner ad, game tiles, the welcome dialog, the side menu
 * and its screens (profile, help, share, referrals, notifications, redeem), the notification-alert
 * entry point, and the contact form. mainFor registers a user with a fresh number and launches
 * MainActivity from the intent logIn returns, so these tests start with a verified, logged-in
 * user. menu opens the drawer and taps one of its items. Balances and lists come from the backend,
 * which the tests seed through register.
 */
package com.alnerel.earnmoneygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alnerel.earnmoneygames.activities.ContactUsActivity;
import com.alnerel.earnmoneygames.activities.MainActivity;
import com.alnerel.earnmoneygames.activities.WebViewGameActivity;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;
import com.alnerel.earnmoneygames.earnmoneyutils.Utility;
import com.alnerel.earnmoneygames.fragments.MyProfileFragment;
import com.alnerel.earnmoneygames.fragments.NotificationFragment;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainScreenTest extends AppTest {

    private MainActivity mainFor(String username, String referralCode) throws Exception {
        String mobile = newMobile();
        register(username, mobile, "pw", referralCode);
        return launch(MainActivity.class, logIn(mobile, "pw"));
    }

    private static void menu(MainActivity main, int item) {
        click(main, R.id.btnMenu);
        click(main, item);
    }

    @Test
    public void gameTileOpensItsGameAndWelcomeShowsOnce() throws Exception {
        MainActivity main = mainFor("Gita", "");
        // Once MainActivity is set up, the banner is the first child of the ad container.
        assertTrue(((ViewGroup) main.findViewById(R.id.rlAdContainer)).getChildAt(0) instanceof AdView);
        // Advances the main looper's clock by two seconds so tasks delayed at startup have run
        // before the tile is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(main, R.id.ivGolf);
        Intent game = nextStarted();
        // The started intent is only recorded, so it is launched here to check that the web view
        // loaded the tile's game address.
        WebView webView = launch(WebViewGameActivity.class, game).findViewById(R.id.webView);
        assertEquals("https://play.famobi.com/arcade-golf-neon/A-0PB4G", shadowOf(webView).getLastLoadedUrl());

        // The welcome extra shows a dialog once. After it is confirmed, a second launch with the
        // same extra must show none, so the latest dialog is still the same instance.
        Intent welcome = new Intent(main, MainActivity.class).putExtra(AppConstants.SHOW_WELCOME_DIALOG, true);
        launch(MainActivity.class, welcome);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        launch(MainActivity.class, welcome);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void menuReachesScreensWithTheirTitles() throws Exception {
        MainActivity main = mainFor("Hari", "");
        menu(main, R.id.ivMyProfile);
        // Choosing a menu item hides the menu panel.
        assertEquals(View.GONE, main.findViewById(R.id.menu_frame).getVisibility());
        assertEquals("My Profile", text(main, R.id.tvTitle));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyProfileFragment);
        // A new account shows 100 in both balances and 0 referrals; labels are compared exactly,
        // including line breaks and spaces.
        assertEquals("Main Balance:\n100", text(main, R.id.tvBalance));
        assertEquals("Welcome Balance:\n100", text(main, R.id.tvWelBalance));
        assertEquals("Referrals :\n 0", text(main, R.id.tvReferral));
        String code = tinyDB.getString(AppConstants.ANDRO_USER_REFERRAL);
        assertEquals("My Referral :- " + code, text(main, R.id.tvUserReferral));

        menu(main, R.id.ivHelp);
        assertEquals("Help", text(main, R.id.tvTitle));
        assertTrue(text(main, R.id.help).startsWith("How it works"));

        menu(main, R.id.ivShare);
        // Share starts a chooser, so the real send intent is its EXTRA_INTENT. Its text must hold
        // the user's code with a space on each side and end with the store path.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" " + code + " "));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.alnerel.earnmoneygames"));
        // Closing the menu leaves the last chosen screen in place.
        click(main, R.id.iv_close_menu);
        assertEquals("Help", text(main, R.id.tvTitle));
    }

    /**
     * A user with no referrals sees the empty-state view. A referrer with one referred user sees a
     * one-row list naming that user.
     */
    @Test
    public void referralsListTheReferredUsersOrSayNone() throws Exception {
        MainActivity lonely = mainFor("Nobody", "");
        menu(lonely, R.id.ivMyReferrals);
        waitFor(() -> lonely.findViewById(R.id.noRef).getVisibility() == View.VISIBLE);

        String referrer = newMobile();
        String code = register("Uma", referrer, "pw", "");
        register("Vikram", newMobile(), "pw", code);
        MainActivity main = launch(MainActivity.class, logIn(referrer, "pw"));
        menu(main, R.id.ivMyReferrals);
        RecyclerView list = main.findViewById(R.id.rvReferrals);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView creates rows only after measure and layout, so the list gets an explicit
        // 480 by 800 size before the row's name is read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Vikram", text(main, R.id.tvName));
    }

    @Test
    public void redeemWithinBalanceLowersItAndOverBalanceIsRefused() throws Exception {
        // The static flag outlives earlier tests in the same JVM, so it is reset before this one.
        Utility.isDialogAppear = false;
        MainActivity main = mainFor("Zoya", "");
        menu(main, R.id.ivRedeemNow);
        // Dismissing the first redeem dialog records redeem_msg in TinyDB.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(tinyDB.getBoolean("redeem_msg"));
        type(main, R.id.etAmount, "500");
        // The first redeem tap shows the rate dialog instead of sending. After it is declined, the
        // next tap reaches the server, which refuses 500 against a balance of 100 with an "Amount
        // must be" toast.
        click(main, R.id.tvRedeem);
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.rate_msg), shadowOf(rating).getMessage().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        click(main, R.id.tvRedeem);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Amount must be"));
        type(main, R.id.etAmount, "30");
        click(main, R.id.tvRedeem);
        // Redeeming 30 of 100 succeeds, restarts MainActivity, and stores 100 - 30 = 70 as the
        // balance.
        Intent refreshed = nextStarted();
        assertEquals("Redeem request sent successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("70", tinyDB.getString(AppConstants.ANDRO_USER_BALANCE));

        MainActivity again = launch(MainActivity.class, refreshed);
        menu(again, R.id.ivMyProfile);
        assertEquals("Main Balance:\n70", text(again, R.id.tvBalance));
        menu(again, R.id.ivNotification);
        RecyclerView list = again.findViewById(R.id.rvNotification);
        // The notification list fills from the server asynchronously, so the test waits until it
        // holds two items; the empty-state view must not be visible then.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNotSame(View.VISIBLE, again.findViewById(R.id.noNotif).getVisibility());

        // The first MainActivity sends its redeem with the stored password, so a password changed
        // elsewhere makes the server refuse it.
        tinyDB.putString(AppConstants.ANDRO_USER_PASSWORD, "changed elsewhere");
        click(main, R.id.tvRedeem);
        waitFor(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverDownEndsSpinnersOnListsAndRedeem() throws Exception {
        // With the redeem and rate notices already marked seen, each request goes straight to an
        // unreachable address. The lists must hide the spinner and show the no-internet text, and
        // redeem must show its button again with the no-internet toast.
        MainActivity main = mainFor("Ishan", "");
        tinyDB.putBoolean("redeem_msg", true);
        tinyDB.putBoolean("rateDialog", true);
        System.setProperty("api.url", "http://127.0.0.1:1");
        try {
            menu(main, R.id.ivMyReferrals);
            waitFor(() -> main.findViewById(R.id.pb).getVisibility() == View.GONE);
            assertEquals(main.getString(R.string.no_net_msg), text(main, R.id.noRef));
            menu(main, R.id.ivNotification);
            waitFor(() -> main.findViewById(R.id.pb).getVisibility() == View.GONE);
            assertEquals(main.getString(R.string.no_net_msg), text(main, R.id.noNotif));
            menu(main, R.id.ivRedeemNow);
            type(main, R.id.etAmount, "10");
            click(main, R.id.tvRedeem);
            waitFor(() -> main.findViewById(R.id.tvRedeem).getVisibility() == View.VISIBLE);
            assertEquals(main.getString(R.string.no_net_msg), ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("api.url", server.url());
        }
    }

    /**
     * The alert extra on the login result makes MainActivity open the notification screen
     * directly, with its title.
     */
    @Test
    public void notificationAlertOpensNotifications() throws Exception {
        String mobile = newMobile();
        register("Amit", mobile, "pw", "");
        Intent main = logIn(mobile, "pw").putExtra(AppConstants.NOTIFICTION_ALERT, true);
        MainActivity activity = launch(MainActivity.class, main);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NotificationFragment);
        assertEquals("Notification", text(activity, R.id.tvTitle));
    }

    /**
     * An empty query is refused on the field. Otherwise the app starts a chooser wrapping an
     * ACTION_SEND intent, with the query as its text and the support address as its first
     * recipient.
     */
    @Test
    public void contactUsSendsTheQueryByMail() throws Exception {
        ContactUsActivity contact = launch(ContactUsActivity.class, new Intent());
        click(contact, R.id.tvSubmit);
        assertEquals("Please put your query here", ((android.widget.EditText) contact.findViewById(R.id.etQuery)).getError().toString());
        type(contact, R.id.etQuery, "Where is my money?");
        click(contact, R.id.tvSubmit);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Where is my money?", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("support@contact.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
