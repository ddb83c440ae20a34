/*
 * Drives the registration screen: each input field checks its content when it loses focus and
 * writes any error into its own description TextView, and setSubmitState enables submit only while
 * every description is empty and every field holds text. The username check also asks the
 * presenter whether the name is taken, and the answer returns through setUsernameIsExist. Sending
 * an auth code checks the phone number, calls the presenter and starts the countdown. Submitting
 * calls the presenter to register; on success the same number and password go to the presenter's
 * login, and a successful login opens FocusModulesActivity marked as coming from registration.
 */
package com.zalvotro.wenda.loginregister.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.loginregister.TimeCount;
import com.zalvotro.wenda.loginregister.presenter.RegisterContractView;
import com.zalvotro.wenda.loginregister.presenter.RegisterPresenter;
import com.zalvotro.wenda.my.ui.FocusModulesActivity;
import com.zalvotro.wenda.utils.InputManagerUtil;
import com.zalvotro.wenda.utils.MathUtil;
import com.zalvotro.wenda.utils.StringUtils;
import com.zalvotro.wenda.utils.ToastUtil;

/**
 * 注册Activity
 */
public class RegisterActivity extends BaseLoadingActivity implements View.OnFocusChangeListener, RegisterContractView {

    @Bind(R.id.et_register_username)
    protected EditText mEtUsername;

    @Bind(R.id.et_register_number)
    protected EditText mPhoneNumber;

    @Bind(R.id.et_register_password)
    protected EditText mPhonePassword;

    @Bind(R.id.et_register_second_password)
    protected EditText mPhoneRePassword;

    @Bind(R.id.et_register_authcode)
    protected EditText mPhoneAuthcode;

    @Bind(R.id.bt_register_send_authcode)
    protected Button mSendPhoneAuthcode;

    @Bind(R.id.bt_register_submit)
    protected Button mRegisterSubmit;

    @Bind(R.id.tv_register_gologin)
    protected TextView mTvLogin;

    @Bind(R.id.tv_register_authcode_des)
    protected TextView mTVAuthcodeDesc;

    @Bind(R.id.tv_register_userneme_des)
    protected TextView mTVUsernameDesc;

    @Bind(R.id.tv_register_number_des)
    protected TextView mTVNumberDesc;

    @Bind(R.id.tv_register_password_des)
    protected TextView mTVPasswordDesc;

    @Bind(R.id.tv_register_second_password_des)
    protected TextView mTVRePasswordDesc;

    /**
     * Created in onCreate after the views are bound and given this activity as its view; the
     * RegisterContractView methods below are the ones it can call back.
     */
    RegisterPresenter mPresenter;

    /**
     * Countdown for the send button, built in initView and cancelled in onDestroy.
     */
    private TimeCount mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCheckUser(false);
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.register);
        // The layout must be set before initView, because ButterKnife.bind looks up the views in
        // it.
        setContentView(R.layout.activity_register);
        setBackIconVisible(true);
        initView();
        mPresenter = new RegisterPresenter(this, UserRepository.getInstance());
    }

    private void initView() {
        ButterKnife.bind(this);
        mPhoneNumber.setOnFocusChangeListener(this);
        mPhonePassword.setOnFocusChangeListener(this);
        mPhoneRePassword.setOnFocusChangeListener(this);
        mPhoneAuthcode.setOnFocusChangeListener(this);
        mEtUsername.setOnFocusChangeListener(this);
        mPhoneAuthcode.addTextChangedListener(mAuthcodeWatcher);
        // Runs for 60000 ms in steps of 1000 ms, that is 60 ticks, and is given the send button.
        mTime = new TimeCount(60000L, 1000L, mSendPhoneAuthcode);
        // The submit button starts unclickable, and onResume also disables it. It is turned back
        // on by setSubmitState or after a failed register or login.
        mRegisterSubmit.setClickable(false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_register_number:
                // 手机号验证
                if (hasFocus) {
                    // Gaining focus clears this field's error so no stale message shows while
                    // editing; the check runs again when the field loses focus.
                    mTVNumberDesc.setText("");
                } else {
                    String phoneNumber = mPhoneNumber.getText().toString();
                    // An empty string means no error, which is exactly what setSubmitState tests
                    // for.
                    mTVNumberDesc.setText(MathUtil.isPhoneNumber(phoneNumber) ? ""
                            : "手机格式不正确,请重新输入");
                }

                break;
            case R.id.et_register_password:
                // 密码验证
                if (hasFocus) {
                    mTVPasswordDesc.setText("");
                } else {
                    String password = mPhonePassword.getText().toString();
                    mTVPasswordDesc.setText(StringUtils.matchPassword(password) ? ""
                            : "密码长度为6位到16位,不能输入空格,请重新输入");
                    // A confirmation typed earlier is checked again against the edited password.
                    if (mPhoneRePassword.length() > 0) {
                        onFocusChange(mPhoneRePassword, false);
                    }
                }
                break;
            case R.id.et_register_second_password:
                // 重复密码
                if (hasFocus) {
                    mTVRePasswordDesc.setText("");
                } else {
                    String password = mPhonePassword.getText().toString();
                    String rePassword = mPhoneRePassword.getText().toString();
                    String rePasswordDesc = "";
                    // Example: password "abc123" with confirmation "abc124" gives the mismatch
                    // message, while with the password still empty, any non-empty confirmation
                    // passes this check.
                    if (TextUtils.isEmpty(rePassword)) {
                        rePasswordDesc = "确认密码不能为空";
                    } else if (!TextUtils.isEmpty(password) && !password.equals(rePassword)) {
                        rePasswordDesc = "两次输入的密码不一样,请重新输入";
                    }

                    mTVRePasswordDesc.setText(rePasswordDesc);
                }
                break;
            case R.id.et_register_username:
                // 判断用户名是否重名
                if (hasFocus) {
                    mTVUsernameDesc.setText("");
                } else {
                    String username = mEtUsername.getText().toString();
                    String desc = StringUtils.matchUserName(username);
                    // matchUserName returns an empty string when the format is valid. Only then is
                    // the server-side duplicate check requested. Its result arrives later through
                    // setUsernameIsExist, which runs setSubmitState again.
                    if (TextUtils.isEmpty(desc)) {
                        mPresenter.checkUsername(username);
                        mTVUsernameDesc.setText("");
                    } else {
                        mTVUsernameDesc.setText(desc);
                    }
                }
                break;
            case R.id.et_register_authcode:
                // 验证码验证
                if (hasFocus) {
                    // Focusing the code field also wipes the typed code, so the code must be typed
                    // again after returning to the field; the watcher then sees length 0 and does
                    // nothing.
                    mTVAuthcodeDesc.setText("");
                    ((EditText) v).setText("");
                } else {
                    String authCode = mPhoneAuthcode.getText().toString();
                    // Only the length is checked here: "12345" shows the error and any 6
                    // characters pass. A wrong code is reported later through showAuthCodeBad.
                    mTVAuthcodeDesc.setText(authCode.length() == 6 ? "" : "验证码为6位,请重新输入");
                }
                break;
            default:
                break;
        }
        // Every focus change, gaining or losing, recomputes the submit state from the error
        // TextViews and the fields.
        setSubmitState();
    }

    @OnClick({R.id.bt_register_username_delete, R.id.tv_register_gologin})
    protected void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_register_username_delete:
                mEtUsername.setText("");
                // Refocusing the emptied field fires onFocusChange with hasFocus true when it did
                // not already have focus, which clears the old username error.
                mEtUsername.requestFocus();
                break;
            case R.id.tv_register_gologin:
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing here, as onBackPressed also does, makes the login and register screens
                // replace each other rather than stack.
                finish();
                overridePendingTransition(
                        R.anim.anim_activity_leftin,
                        R.anim.anim_activity_rightout
                );
                break;
        }
    }

    /**
     * 发送验证码
     */
    @OnClick(R.id.bt_register_send_authcode)
    protected void sendMobileAuthCode() {
        // The number is checked directly rather than through mTVNumberDesc, because the field may
        // never have lost focus. An invalid number sets the error text and skips both the request
        // and the countdown.
        String number = mPhoneNumber.getText().toString();
        if (!MathUtil.isPhoneNumber(number)) {
            String desc = "手机格式不正确";
            ToastUtil.showToast(desc);
            mTVNumberDesc.setText(desc);
            return;
        }

        mPresenter.sendAuthCode(number);
        // The countdown starts as soon as the request is made, without waiting for its result.
        mTime.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onCreate and on every return to the screen, so the button stays disabled
        // until a later focus change or a completed code re-evaluates it.
        mRegisterSubmit.setEnabled(false);
        mRegisterSubmit.setClickable(false);
    }

    /**
     * 注册
     */
    @OnClick(R.id.bt_register_submit)
    protected void register() {
        String username = mEtUsername.getText().toString();
        String number = mPhoneNumber.getText().toString();
        String password = mPhonePassword.getText().toString();
        String authcode = mPhoneAuthcode.getText().toString();

        // Disabling before the request means a second tap cannot register twice. Loading stays on
        // until a failure callback or through the login that follows.
        mRegisterSubmit.setEnabled(false);
        setLoading(true);
        mPresenter.register(username, number, password, authcode);
    }

    @Override
    public void showRegisterSuccessView() {
        // The fields are read again at this point, so the login uses whatever they hold when
        // registration succeeds.
        String number = mPhoneNumber.getText().toString();
        String password = mPhonePassword.getText().toString();

        mPresenter.login(number, password);
    }

    @Override
    public void showRegisterFailedView() {
        // Only the button is re-enabled; the field contents stay so the user can correct them and
        // resubmit.
        setLoading(false);
        mRegisterSubmit.setEnabled(true);
    }

    @Override
    public void setUsernameIsExist(Boolean isExist) {
        // The answer comes after the focus change that asked for it, so the submit state is
        // recomputed here.
        mTVUsernameDesc.setText(isExist ? "有人和你重名哦,换个试试" : "");
        setSubmitState();
    }

    @Override
    public void showAuthCodeBad() {
        // Setting the error text alone does not disable submit; the next setSubmitState call sees
        // the text is non-empty and disables it.
        mTVAuthcodeDesc.setText("验证码错误,请重新输入");
    }

    @Override
    public void loginSuccess() {
        // Loading stays on while this screen finishes, since nothing here turns it off before
        // leaving.
        setLoading(true);
        Intent intent = new Intent(this, FocusModulesActivity.class);
        intent.putExtra("focus_model", FocusModulesActivity.ORIGIN_REGISTER);
        startActivity(intent);
        finish();
        overridePendingTransition(
                R.anim.anim_activity_rightin,
                R.anim.anim_activity_leftout
        );
    }

    @Override
    public void loginFaild() {
        // Same recovery as showRegisterFailedView.
        setLoading(false);
        mRegisterSubmit.setEnabled(true);
    }

    /**
     * Watches the auth-code field so that a complete code can enable submit without the user
     * leaving the field.
     */
    private TextWatcher mAuthcodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the exact length 6 acts: typing the sixth character re-evaluates submit and
            // hides the keyboard. Other lengths change nothing, so deleting back to 5 characters
            // leaves the button as it was until the next focus change.
            if(s.length() == 6) {
                setSubmitState();

                //隐藏软键盘
                InputManagerUtil.hideSoftKeyboard(mPhoneAuthcode);
            }
        }
    };

    /**
     * The description TextViews double as the validation state: any text they show counts as an
     * error, including the duplicate-name message set later by setUsernameIsExist.
     */
    private void setSubmitState() {
        String usernameErr = mTVUsernameDesc.getText().toString();
        String numberErr = mTVNumberDesc.getText().toString();
        String passwordErr = mTVPasswordDesc.getText().toString();
        String rePasswordErr = mTVRePasswordDesc.getText().toString();
        String authCodeErr = mTVAuthcodeDesc.getText().toString();
        String authCode = mPhoneAuthcode.getText().toString();
        // All five error TextViews must be empty and every field non-empty, since a field never
        // left has no error shown yet. Clickable and enabled are always set together.
        if (TextUtils.isEmpty(usernameErr) && TextUtils.isEmpty(numberErr) && TextUtils.isEmpty(passwordErr)
                && TextUtils.isEmpty(rePasswordErr) && TextUtils.isEmpty(authCodeErr) && !TextUtils.isEmpty(authCode)
                && mEtUsername.length() > 0 && mPhoneNumber.length() > 0 && mPhonePassword.length() > 0
                && mPhoneRePassword.length() > 0) {
            mRegisterSubmit.setEnabled(true);
            mRegisterSubmit.setClickable(true);
        } else {
            mRegisterSubmit.setEnabled(false);
            mRegisterSubmit.setClickable(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the login screen instead of returning to whatever screen lies below, and uses
        // the same slide animation as the go-to-login link.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        overridePendingTransition(
                R.anim.anim_activity_leftin,
                R.anim.anim_activity_rightout
        );
    }

    @Override
    protected void onDestroy() {
        mPhoneAuthcode.removeTextChangedListener(mAuthcodeWatcher);
        // Pending presenter work is cancelled only here, so a register or login that finishes while
        // the screen is in the background is still delivered.
        mPresenter.unsubscribe();
        // The resend countdown would otherwise hold the button, and this screen, for up to a minute.
        mTime.cancel();
        super.onDestroy();
    }
}
