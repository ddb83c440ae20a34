/*
 * Login tests against a fresh StubServer: a correct phone and password lead to the main screen,
 * empty, unknown and wrong input each give their own toast and keep the login screen open, and
 * with no active network a click gives the network toast.
 */
package com.zalvotro.wenda.loginregister;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.loginregister.ui.LoginActivity;
import com.zalvotro.wenda.main.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02: logging in by phone or username. */
public class LoginTest extends WendaTestCase {

    @Test
    public void phoneAndPasswordOpenMain() {
        String name = newAccount();
        launch();
        LoginActivity login = next(LoginActivity.class);
        // The phone, not the username, is typed, so login by phone number is covered.
        type(login, R.id.et_login_number, phoneOf(name));
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.bt_login_submit);
        // A short trip out of the app while the request runs.
        resume(login);
        next(MainActivity.class);
        // The login screen must finish itself once main has started.
        assertTrue(login.isFinishing());
        // The user held by the application must be the account typed in.
        assertEquals(name, WendaApplication.s_User.getUserName());
    }

    @Test
    public void emptyUnknownAndWrongCredentialsStayOnLogin() {
        String name = newAccount();
        launch();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_number, name);
        // Only the name is typed; the password field is still empty.
        click(login, R.id.bt_login_submit);
        waitForToast("用户名或密码未填");

        // Prefixing "nobody" gives a name the server never registered.
        type(login, R.id.et_login_number, "nobody" + name);
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.bt_login_submit);
        waitForToast("用户未注册,请先去注册.");

        type(login, R.id.et_login_number, name);
        type(login, R.id.et_login_password, PASSWORD + "x");
        click(login, R.id.bt_login_submit);
        waitForToast("用户名或密码错误");
        // None of the three failures may start another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void offlineClickShowsNetworkToast() {
        String name = newAccount();
        launch();
        LoginActivity login = next(LoginActivity.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app is expected to see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(login, R.id.et_login_number, name);
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.bt_login_submit);
        waitForToast("请查看网络连接,稍后再试~");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
