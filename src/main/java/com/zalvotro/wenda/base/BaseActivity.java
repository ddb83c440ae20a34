package com.zalvotro.wenda.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.loginregister.ui.LoginActivity;
import com.zalvotro.wenda.third.ga.GATracker;

/**
 * Base of all screens: unless setCheckUser(false) is called before super.onCreate, a screen needs a
 * logged-in user and sends anyone else to the login screen.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Screen name for tracking; subclasses set it after super.onCreate.
     */
    protected String mScreenName = "";
    private boolean mCheckUser = true;

    public void setCheckUser(boolean checkUser) {
        mCheckUser = checkUser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not end the subclass's onCreate. Its setup still runs after this returns.
        if (mCheckUser && TextUtils.isEmpty(WendaApplication.s_User.getId())) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read at every resume, so a name set in the subclass's onCreate is the one sent.
        GATracker.send("页面", "打开", mScreenName);
    }
}
