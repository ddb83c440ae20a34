/*
 * Decides where the app goes after launch and keeps this screen up for at least about one second.
 * onCreate records the start time, reads an "origin" extra and, for a VIEW intent whose URI path
 * holds a 24-character id, marks the origin as browser. init stores the WebView user agent in
 * Services, installs a shortcut on first run, and then goes to LoginActivity (offline or no stored
 * device id) or asks WelcomePresenter to load config and log in. The presenter answers through
 * enterMainActivity or enterLoginActivity, and getIntentByOrigin picks the destination from the
 * stored origin.
 */
package com.zalvotro.wenda.loginregister.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.loginregister.presenter.WelcomeContractView;
import com.zalvotro.wenda.loginregister.presenter.WelcomePresenter;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.notify.domain.WendaNotification;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.third.ga.GATracker;
import com.zalvotro.wenda.utils.AppStub;
import com.zalvotro.wenda.utils.NetWorkUtil;
import com.zalvotro.wenda.utils.ToastUtil;

public class WelcomeActivity extends BaseActivity implements WelcomeContractView {
    private WelcomePresenter mPresenter;
    /**
     * Minimum display time in milliseconds, counted from mStartTime.
     */
    private static final long WATTING_TIME = 1000;
    private long mStartTime;
    private String mOrigin;
    private String mQuestionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCheckUser(false);
        super.onCreate(savedInstanceState);
        mScreenName = "欢迎页";
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        mPresenter = new WelcomePresenter(this, UserRepository.getInstance());
        mStartTime = System.currentTimeMillis();
        // Null when started without the extra, as from the launcher; then getIntentByOrigin falls
        // back to MainActivity unless a browser link below replaces it.
        mOrigin = getIntent().getStringExtra("origin");


        String action = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = getIntent().getData();
            if (uri != null){
                String questionId = uri.getPath();
                if (!TextUtils.isEmpty(questionId)){
                    // Drops the leading slash of the path. Only an id of exactly 24 characters is
                    // taken; any other path leaves mQuestionId null and the origin as received.
                    String id = questionId.substring(1, questionId.length());
                    if (id.length() == 24){
                        mQuestionId = id;
                        mOrigin = "browser";

                        GATracker.send(
                                "问题",

                                "外部链接打开",

                                mQuestionId
                        );
                    }
                }
            }
        }

        init();
    }

    private void init(){
        // A throwaway WebView is created only to read the platform's default user agent, which is
        // prefixed, stored in Services.USERAGENT and the view destroyed.
        WebView webView = new WebView(this);
        webView.layout(0, 0, 0, 0);

        Services.USERAGENT = "Wenda/2.1.0 "+webView.getSettings().getUserAgentString();
        webView.destroy();
        // Offline: show a toast and go to login without calling the presenter.
        if (!NetWorkUtil.isNetworkConnected(NetWorkUtil.Type.ALL)) {
            ToastUtil.showToast(getString(R.string.badnetwork));
            // checkIsFirstTime writes false once it has returned true, so it is called once per
            // branch; a second call would report false.
            if (checkIsFirstTime()){
                createShortCut();
            }
            enterActivity(LoginActivity.class);
        } else {
            mPresenter.initConfig();

            if (checkIsFirstTime()){
                createShortCut();
            }
            AppStub appStub = new AppStub("device_stub");
            String deviceId = appStub.getString("photon.device.id");
            // An empty or missing device id skips the login attempt; otherwise the presenter's
            // result arrives through enterMainActivity or enterLoginActivity.
            if (TextUtils.isEmpty(deviceId)){
                enterActivity(LoginActivity.class);
            }else {
                mPresenter.login();
            }

        }
    }

    private void enterActivity(final Class clazz) {
        // Tops the elapsed time up to WATTING_TIME: after 300 ms it waits 700 more, and after more
        // than 1000 ms it goes at once.
        long time = System.currentTimeMillis() - mStartTime;
        if (time > WATTING_TIME) {
            time = 0;
        } else {
            time = WATTING_TIME - time;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), clazz);
                // Together with finish, this keeps the welcome screen out of the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }, time);
    }

    /**
     * True only while the stored flag is absent or true; the same call stores false, so every
     * later call returns false. apply updates the in-memory value at once and writes to disk in
     * the background.
     */
    private boolean checkIsFirstTime() {
        SharedPreferences sp = getSharedPreferences("user_config", Context.MODE_PRIVATE);
        boolean first = sp.getBoolean("first_install", true);

        if (first) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("first_install", false);
            edit.apply();
        }

        return first;
    }

    @Override
    public void enterMainActivity() {
        // Same minimum-delay calculation as enterActivity, but the destination is chosen by
        // getIntentByOrigin when the delay ends.
        long time = System.currentTimeMillis() - mStartTime;
        if (time > WATTING_TIME) {
            time = 0;
        } else {
            time = WATTING_TIME - time;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(getIntentByOrigin());
                finish();
            }
        }, time);
    }

    @Override
    public void enterLoginActivity() {
        enterActivity(LoginActivity.class);
    }

    private Intent getIntentByOrigin() {
        Intent intent;
        // For the notification origin, opens the intent built by the parcelled notification, or
        // MainActivity when that extra is missing.
        if ("notification".equals(mOrigin)) {
            WendaNotification wn = getIntent().getParcelableExtra(WendanExtra.NOTIFY_DATA);
            if (wn == null) {
                intent = new Intent(this, MainActivity.class);
            }else {
                intent = wn.getIntent(this);
            }
        }else if("browser".equals(mOrigin) && !TextUtils.isEmpty(mQuestionId)){
            intent = new Intent(getApplicationContext(), QuestionInfoActivity.class);
            intent.putExtra("question", mQuestionId);
            intent.putExtra("origin", mOrigin);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        return intent;
    }

    /**
     * Same shortcut broadcast as SplashActivity's, also pointing back at this screen.
     */
    public void createShortCut() {

        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_launcher);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(getApplicationContext(), WelcomeActivity.class));
        sendBroadcast(shortcutintent);
    }
}
