/*
 * Checks logout from the user's own page: it must return to login, clear the held user and make
 * the old token useless on the server.
 */
package com.zalvotro.wenda.loginregister;

import android.text.TextUtils;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.PhotonHttpErrorException;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.loginregister.ui.LoginActivity;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.personal.ui.LoginUserPageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** J05: logging out from the own page. */
public class LogoutTest extends WendaTestCase {

    @Test
    public void logoutReturnsToLoginAndEndsSession() {
        MainActivity main = login(newAccount());
        // Token and id are saved before logout so the old session can be tried afterwards.
        String token = Services.S_TOKEN, uid = WendaApplication.s_User.getId();
        click(main, R.id.sdv_topn_user_avatar);
        LoginUserPageActivity page = next(LoginUserPageActivity.class);
        click(page, R.id.btn_login_user_logout);
        next(LoginActivity.class);
        assertTrue(page.isFinishing());
        assertTrue(TextUtils.isEmpty(WendaApplication.s_User.getId()));

        // The saved token is put back so the request below carries the logged-out session.
        Services.S_TOKEN = token;
        try {
            UserRepository.getInstance().fetchUser(uid).toBlocking().first();
            fail("old session still works");
        } catch (PhotonHttpErrorException e) {
            // The server must reject it with the token-timeout error id.
            assertEquals("photon.token.timeout", e.getErrorBean().error_id);
        }
        // A fresh launch must land on login rather than log in by itself.
        launch();
        next(LoginActivity.class);
    }
}
