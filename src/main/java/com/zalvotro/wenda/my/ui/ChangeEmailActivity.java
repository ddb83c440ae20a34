/*
 * Lets the user bind an email, or change the current one, on the signed-in account. onCreate
 * prefills any existing email and picks the title and button text from that. A watcher enables
 * submit only while the text passes StringUtils.isEmail. Submitting passes the address to
 * UpdateUserPresenter, whose callbacks either return ResultCode.CHANGE_EMAIL and finish, or show
 * the error in the warning text.
 */
package com.zalvotro.wenda.my.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.global.ResultCode;
import com.zalvotro.wenda.global.WendaTextWatcher;
import com.zalvotro.wenda.loginregister.ui.StringUtils;
import com.zalvotro.wenda.my.presenter.UpdateUserContractView;
import com.zalvotro.wenda.my.presenter.UpdateUserPresenter;

public class ChangeEmailActivity extends BaseLoadingActivity implements UpdateUserContractView {

    @Bind(R.id.et_change_email)
    protected EditText mETEmail;

    @Bind(R.id.btn_submit)
    protected Button mBtnSubmit;

    @Bind(R.id.tv_warning)
    protected TextView mWarning;

    @Bind(R.id.tv_change_email_title)
    protected TextView mTitle;

    UpdateUserPresenter mPresenter;

    /**
     * The check runs on every edit, so the button enable state always matches the current text
     * once the user has typed.
     */
    WendaTextWatcher mWatcher = new WendaTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            String email = s.toString();
            // Invalid input only disables the button; any warning from an earlier failure stays
            // until the text becomes a valid address.
            boolean isEmail = StringUtils.isEmail(email);
            if (isEmail) {
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setClickable(true);
                mWarning.setText("");
            } else {
                mBtnSubmit.setEnabled(false);
                mBtnSubmit.setClickable(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        setBackIconVisible(true);
        ButterKnife.bind(this);
        mPresenter = new UpdateUserPresenter(this, UserRepository.getInstance());
        String email = WendaApplication.s_User.getEmail();
        // Example: with no stored email the screen reads as binding, using the bind_email title
        // and the bind button; with one, the address is prefilled, the cursor goes to its end and
        // change wording is used.
        if (!TextUtils.isEmpty(email)) {
            mETEmail.setText(email);
            mETEmail.setSelection(email.length());
            mScreenName = getString(R.string.change_email);
            mBtnSubmit.setText("确认修改");
        } else {
            mScreenName = getString(R.string.bind_email);
            mBtnSubmit.setText("确认绑定");
        }
        // mScreenName was set in one of the branches above, so the title always matches the chosen
        // mode.
        mTitle.setText(mScreenName);
        // Attached after the prefill, so the prefilled address does not pass through the check;
        // the button's state until the first edit comes from the layout.
        mETEmail.addTextChangedListener(mWatcher);
    }


    @OnClick(R.id.btn_submit)
    protected void submit(View view) {
        String email = mETEmail.getText().toString();
        // The presenter performs the update and answers through showSuccess or updateFial.
        mPresenter.updateUserEmail(email);
    }

    @Override
    public void showSuccess() {
        // The result code is set before finish, so the activity that started this one for a result
        // receives CHANGE_EMAIL.
        setResult(ResultCode.CHANGE_EMAIL);
        finish();
    }

    @Override
    public void updateFial(String errorMsg) {
        // The server or presenter message is shown under the field and stays until a valid address
        // is typed.
        mWarning.setText(errorMsg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_activity_leftin, R.anim.anim_activity_rightout);
    }

    @Override
    protected void onDestroy() {
        // Both checks cover the case where onCreate did not finish binding or creating the
        // presenter.
        if (mETEmail != null) mETEmail.removeTextChangedListener(mWatcher);
        if (mPresenter != null) mPresenter.unsubscribe();
        super.onDestroy();
    }
}
