/*
 * Start-up tests under Robolectric that rely on helpers inherited from AppTest. The first launches
 * SplashActivity with a fixed Android ID, then checks that the ID is stored in tinyDB and that
 * LoginActivity is the activity started next.
 */
package com.alnerel.earnmoneygames;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.Settings;

import com.alnerel.earnmoneygames.activities.LoginActivity;
import com.alnerel.earnmoneygames.activities.MainActivity;
import com.alnerel.earnmoneygames.activities.SplashActivity;
import com.alnerel.earnmoneygames.earnmoneyutils.AppConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void splashStoresDeviceIdAndOpensLogin() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        launch(SplashActivity.class, new Intent());
        assertEquals("a1b2c3d4", tinyDB.getString(AppConstants.DEVICE_IMEI));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedLoginLogsInByItself() throws Exception {
        String mobile = newMobile();
        register("Asha", mobile, "pw1", "");
        Intent main = logIn(mobile, "pw1");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The stored user name must equal the name passed to register above.
        assertEquals("Asha", tinyDB.getString(AppConstants.ANDRO_USER_NAME));
    }
}
