/*
 * Login screen: it reads name and password, blocks button actions while offline, and passes
 * non-empty credentials to LoginPresenter. The presenter calls back setLoadingView and
 * enterMainActivity. A network receiver registered in onCreate and unregistered in onDestroy asks
 * the presenter for initConfig when the connection returns. Two text watchers show each clear icon
 * only while its field has text, and onResume prefills the name from UserRepository.
 */
package com.zalvotro.wenda.loginregister.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.global.WendaTextWatcher;
import com.zalvotro.wenda.loginregister.broadcast.NetBroadcastReceiver;
import com.zalvotro.wenda.loginregister.broadcast.NetEventHandler;
import com.zalvotro.wenda.loginregister.presenter.LoginContractView;
import com.zalvotro.wenda.loginregister.presenter.LoginPresenter;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.utils.NetWorkUtil;
import com.zalvotro.wenda.utils.ToastUtil;

public class LoginActivity extends BaseLoadingActivity implements View.OnClickListener
        , NetEventHandler, LoginContractView {

    //用户名
    @Bind(R.id.et_login_number)
    protected EditText mLoginName;
    //密码
    @Bind(R.id.et_login_password)
    protected EditText mLoginPassword;
    //忘记密码
    @Bind(R.id.tv_login_forget)
    protected TextView mForget;
    //登陆
    @Bind(R.id.bt_login_submit)
    protected Button mSumbit;
    //注册
    @Bind(R.id.bt_login_register)
    protected Button mRegister;
    //清空密码
    @Bind(R.id.iv_login_password_clear)
    protected ImageView mIVClearPassword;
    //清空用户名
    @Bind(R.id.iv_login_name_clear)
    protected ImageView mIVClearLoginName;
    //用户名
    private String mLoginNameValue;
    //密码
    private String mLoginPasswordValue;

    LoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class's
        // onCreate runs.
        setCheckUser(false);
        super.onCreate(savedInstanceState);
        mScreenName = "登录";
        setContentView(R.layout.activity_login);
        // Must follow setContentView; this also attaches the clear-icon click handlers through the
        // generated binder.
        ButterKnife.bind(this);
        //监听
        mForget.setOnClickListener(this);
        // The forget, submit and register views share onClick, which first checks connectivity.
        mSumbit.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        //初始化网络广播
        NetBroadcastReceiver.register(this);
        mLoginPresenter = new LoginPresenter(this, UserRepository.getInstance());
        // The GO key on the password keyboard calls requestLogin directly, so unlike the submit
        // button this path skips the connectivity check in onClick. Returning false for other
        // actions leaves them to default handling.
        mLoginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    requestLogin();
                    handled = true;
                }
                return handled;
            }
        });
        // Added after binding, because the watchers change the bound clear icons.
        mLoginName.addTextChangedListener(mLoginnameWatcher);
        mLoginPassword.addTextChangedListener(mPasswordWacther);
    }

    @Override
    public void onClick(View v) {
        // The offline check applies to all three buttons, so forget and register also stay closed
        // while disconnected.
        if (!NetWorkUtil.isNetworkConnected(NetWorkUtil.Type.ALL)) {
            ToastUtil.showToast("请查看网络连接,稍后再试~");
        } else {
            switch (v.getId()) {
                case R.id.tv_login_forget:
                    enterActivity(ForgetPasswordActivity.class);
                    break;
                case R.id.bt_login_submit:
                    requestLogin();
                    break;
                case R.id.bt_login_register:
                    enterActivity(RegisterActivity.class);
                    finish();
                    // Called right after startActivity and finish, so the custom slide animation
                    // replaces the default transition.
                    overridePendingTransition(R.anim.anim_activity_rightin, R.anim.anim_activity_leftout);
                    break;
            }
        }
    }

    private void enterActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * 登录
     */
    private void requestLogin() {
        mLoginNameValue = mLoginName.getText().toString();
        mLoginPasswordValue = mLoginPassword.getText().toString();
        // Input is not trimmed: a name of "   " counts as filled, while a name "abc" with an empty
        // password only shows the toast and the presenter is not called.
        if (!TextUtils.isEmpty(mLoginNameValue) && !TextUtils.isEmpty(mLoginPasswordValue)) {
            mLoginPresenter.login(mLoginNameValue, mLoginPasswordValue);
        } else {
            Toast.makeText(this, "用户名或密码未填", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return to the screen; a null or empty stub name leaves
        // whatever is typed, and a non-empty one overwrites it.
        String stubLoginName = UserRepository.getInstance().getStubLoginName();
        if (!TextUtils.isEmpty(stubLoginName)) {
            // setText fires mLoginnameWatcher, so the clear icon becomes visible as well.
            mLoginName.setText(stubLoginName);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending presenter work stops only here, so a login that ends while the user is briefly
        // out of the app still arrives and the loading view is cleared.
        mLoginPresenter.unsubscribe();
        // Removes the watchers added in onCreate, and the receiver unregistration mirrors the
        // register call there.
        mLoginPassword.removeTextChangedListener(mPasswordWacther);
        mLoginName.removeTextChangedListener(mLoginnameWatcher);
        NetBroadcastReceiver.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onNetChange(boolean isConnected) {
        // Only a reconnect triggers initConfig; losing the connection is ignored here.
        if (isConnected) {
            mLoginPresenter.initConfig();
        }
    }

    @Override
    public void setLoadingView(boolean loading) {
        setLoading(loading);
    }

    //进入主页面
    @Override
    public void enterMainActivity() {
        enterActivity(MainActivity.class);
        // Finishing means Back from the main screen does not return to login.
        finish();
    }

    /**
     * 清空登陆名
     *
     * @param view
     */
    @OnClick(R.id.iv_login_name_clear)
    protected void clearLoginName(View view) {
        // Emptying the field fires the watcher with length 0, which hides the clear icon.
        mLoginName.setText("");
    }

    /**
     * 清空密码
     *
     * @param view
     */
    @OnClick(R.id.iv_login_password_clear)
    protected void clearPassword(View view) {
        mLoginPassword.setText("");
    }

    /**
     * Field initializers run before onCreate, so both watchers already exist when
     * addTextChangedListener is called. INVISIBLE keeps the icon's space in the layout, so nothing
     * shifts as it appears and disappears.
     */
    private TextWatcher mLoginnameWatcher = new WendaTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIVClearLoginName.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    };

    private TextWatcher mPasswordWacther = new WendaTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The password icon follows the password length the same way: shown for any text,
            // hidden when empty.
            mIVClearPassword.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    };
}
