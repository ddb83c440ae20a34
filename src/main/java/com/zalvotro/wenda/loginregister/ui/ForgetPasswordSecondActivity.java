/*
 * Second step of a password reset: the phone number and auth code arrive as intent extras, the two
 * typed passwords are checked locally, and only a passing check reaches
 * ForgetPWSecondPresenter.resetPassword. The presenter reports back through setLoadingView and
 * showResetSuccess. On success the screen returns to LoginActivity and finishes itself.
 */
package com.zalvotro.wenda.loginregister.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.loginregister.presenter.ForgetPWSecondContractView;
import com.zalvotro.wenda.loginregister.presenter.ForgetPWSecondPresenter;
import com.zalvotro.wenda.utils.ToastUtil;

public class ForgetPasswordSecondActivity extends BaseLoadingActivity implements View.OnClickListener, ForgetPWSecondContractView {

    @Bind(R.id.et_forget_password)
    protected EditText mNewPassword;
    @Bind(R.id.et_forget_second_password)
    protected EditText mAgainPassword;
    @Bind(R.id.tv_forget_second_des)
    protected TextView mWarning;
    @Bind(R.id.bt_forget_second_submit)
    protected Button mSubmit;

    /**
     * Keys the launching screen must use for its extras; an absent extra leaves mNumber or
     * mAuthCode null, and that null is passed on to the presenter.
     */
    public final static String EXTRA_PHONE_NUMBER = "number";
    public final static String EXTRA_AUTH_CODE = "authcode";
    private String mNumber;
    private String mAuthCode;
    private String mFirstPasswordValue;
    private String mSecondPasswordValue;

    ForgetPWSecondPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class's
        // onCreate runs.
        setCheckUser(false);
        super.onCreate(savedInstanceState);
        mScreenName = "忘记密码二";
        setContentView(R.layout.activity_forgetpassword_second);
        setBackIconVisible(true);
        // Must follow setContentView, because the required views are looked up in the content view
        // just set.
        ButterKnife.bind(this);
        mNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        mAuthCode = getIntent().getStringExtra(EXTRA_AUTH_CODE);
        mSubmit.setOnClickListener(this);
        mPresenter = new ForgetPWSecondPresenter(this, UserRepository.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_forget_second_submit:
                if (checkPassword()) {
                    // Only the first password is sent; checkPassword has already confirmed that
                    // the second one equals it.
                    mPresenter.resetPassword(mNumber, mFirstPasswordValue, mAuthCode);
                }
                break;
        }
    }

    /**
     * 检查密码
     *
     * @return 返回true代表输入correct
     */
    private boolean checkPassword() {
        // Rules are tried in order, and only the first failing one writes its message into
        // mWarning. An empty first field shows the empty message even if the second is filled;
        // "abcdef" against "abcdeg" reaches the mismatch message if matchPassword accepts it.
        boolean isValid = false;
        mFirstPasswordValue = mNewPassword.getText().toString();
        mSecondPasswordValue = mAgainPassword.getText().toString();
        if (TextUtils.isEmpty(mFirstPasswordValue)) {
            mWarning.setText("新密码不能为空");
        } else if (!StringUtils.matchPassword(mFirstPasswordValue)) {
            mWarning.setText("密码长度为6位到16位,不能输入空格,请重新输入");
        } else if (!mFirstPasswordValue.equals(mSecondPasswordValue)) {
            mWarning.setText("您两次输入的密码不一样,请重新输入");
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void showResetSuccess() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // CLEAR_TOP removes any activities above an existing LoginActivity in the task, so the
        // reset screens do not stay behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        ToastUtil.showToast("密码设置成功,正在返回登陆");
    }

    @Override
    public void setLoadingView(Boolean loading) {
        // Presenter callback that forwards the loading state to the base class's setLoading.
        setLoading(loading);
    }
}
