/*
 * First step of the forgotten-password flow: the user enters a phone number, asks for an SMS code,
 * types the code and moves on to ForgetPasswordSecondActivity. Field checks run when a field loses
 * focus or when the code reaches six characters, and they alone turn the submit button on. The
 * send goes through ForgetPWOnePresenter, which calls back showUserUnExist or
 * showSendAuthCodeSuccess, and success starts the countdown on the send button.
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

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.loginregister.TimeCount;
import com.zalvotro.wenda.loginregister.presenter.ForgetPWOneContractView;
import com.zalvotro.wenda.loginregister.presenter.ForgetPWOnePresenter;
import com.zalvotro.wenda.utils.InputManagerUtil;
import com.zalvotro.wenda.utils.MathUtil;
import com.zalvotro.wenda.utils.ToastUtil;

public class ForgetPasswordActivity extends BaseLoadingActivity implements View.OnClickListener, View.OnFocusChangeListener, ForgetPWOneContractView {
    @Bind(R.id.et_forget_number)
    protected EditText mNumber;
    @Bind(R.id.et_forget_authcode)
    protected EditText mAuthCode;
    @Bind(R.id.bt_forget_send_authcode)
    protected Button mSendCode;
    @Bind(R.id.tv_forget_des)
    protected TextView mWarning;
    @Bind(R.id.bt_next_submit)
    protected Button mSubmit;
    /**
     * Number last read on a send click or when the number field lost focus; passed on to the next
     * step.
     */
    private String mNumberValue;
    private TimeCount mTime;
    /**
     * Read only when the code field loses focus or reaches six characters.
     */
    private String mAuthCodeValue;

    ForgetPWOnePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is in place while the base onCreate runs.
        setCheckUser(false);//不做登录用户检查
        super.onCreate(savedInstanceState);
        mScreenName = "忘记密码一";
        setContentView(R.layout.activity_forgetpassword);
        setBackIconVisible(true);
        initView();
        mPresenter = new ForgetPWOnePresenter(this, UserRepository.getInstance());
    }

    private void initView() {
        // Must run before the listeners below, since it fills the view fields they use.
        ButterKnife.bind(this);
        mNumber.setOnFocusChangeListener(this);
        mAuthCode.setOnFocusChangeListener(this);
        mAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters runs the same check as leaving the field, so submit can
                // turn on without a focus change.
                if (s.length() == 6) {
                    onFocusChange(mAuthCode, false);
                    InputManagerUtil.hideSoftKeyboard(mAuthCode);
                }
            }
        });
        mSendCode.setOnClickListener(this);
        // Started only after a successful send, in showSendAuthCodeSuccess.
        mTime = new TimeCount(60000, 1000, mSendCode);
        // Submit stays off until onFocusChange finds both values set and no warning.
        mSubmit.setEnabled(false);
        mSubmit.setClickable(false);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_forget_send_authcode:
                mNumberValue = mNumber.getText().toString();
                // The number is read fresh here, so a send works even if the number field never
                // lost focus.
                if (MathUtil.isPhoneNumber(mNumberValue)) {
                    mPresenter.sendForgetAuthCode(mNumberValue);
                } else {
                    mWarning.setText("手机格式不正确,请重新输入");
                    mSubmit.setEnabled(false);
                    mSubmit.setClickable(false);
                }
                break;
            case R.id.bt_next_submit:
                Intent intent = new Intent(this, ForgetPasswordSecondActivity.class);
                // Passes the values stored by the last checks, not the current field text.
                intent.putExtra("number", mNumberValue);
                intent.putExtra("authcode", mAuthCodeValue);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                // Entering the code field clears it, so an old code must be typed again.
                case R.id.et_forget_authcode:
                    ((EditText) v).setText("");
                    break;
            }
        } else {
            // Each blur first turns submit off and clears the warning, so only this check decides
            // whether it comes back on.
            mSubmit.setEnabled(false);
            mSubmit.setClickable(false);
            mWarning.setText("");
            switch (v.getId()) {
                case R.id.et_forget_number:
                    mNumberValue = mNumber.getText().toString();
                    if (!MathUtil.isPhoneNumber(mNumberValue)) {
                        mWarning.setText("手机格式不正确,请重新输入");
                    }
                    break;
                case R.id.et_forget_authcode:
                    mAuthCodeValue = mAuthCode.getText().toString();
                    if (mAuthCodeValue.length() != 6) {
                        mWarning.setText("验证码为6位,请重新输入");
                    }
                    break;
            }
            // Example: a code of "12345" on blur sets the length warning, so submit stays off; a
            // six-digit code with a stored number and no warning turns it on.
            if (!TextUtils.isEmpty(mNumberValue) && !TextUtils.isEmpty(mAuthCodeValue) && TextUtils.isEmpty(mWarning.getText().toString())) {
                mSubmit.setEnabled(true);
                mSubmit.setClickable(true);
            }
        }
    }

    @Override
    public void showUserUnExist() {
        mWarning.setText(getString(R.string.user_no_exist));
    }

    @Override
    public void showSendAuthCodeSuccess() {
        // Reached only once the user was found and the code send returned a result.
        mTime.start();
        ToastUtil.showToast("短信发送成功,请注意接收短信!");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests only when the screen goes, so a code sent before a short trip
        // out of the app still starts the countdown; the countdown itself stops here too.
        mPresenter.unsubscribe();
        mTime.cancel();
    }
}
