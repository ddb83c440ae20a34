/*
 * Launcher route tests: a fresh install goes to login, a device whose user has logged in goes
 * straight to main on the next launch, and with no network the launcher shows a toast and then
 * login.
 */
package com.zalvotro.wenda.loginregister;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.loginregister.ui.LoginActivity;
import com.zalvotro.wenda.main.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** J01: the launcher's routes. */
public class StartTest extends WendaTestCase {

    @Test
    public void newInstallShowsLoginThenRegisteredDeviceLogsInByItself() {
        launch();
        next(LoginActivity.class);

        // One pass through login leaves the device logged in for the launch that follows.
        login(newAccount());
        launch();
        next(MainActivity.class);
    }

    @Test
    public void noNetworkShowsToastAndLogin() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        next(LoginActivity.class);
        waitForToast("网络不可用，请检查网络连接");
    }
}
