/*
 * Changes the signed-in user's password. The three fields are checked locally in a fixed order,
 * and only an entry that passes reaches UpdateUserPresenter.modifyPassword with the old and new
 * password. Success shows a toast and closes the screen. Any failure shows one fixed hint about
 * the old password instead of the text the presenter passes in.
 */
package com.zalvotro.wenda.my.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.my.presenter.UpdateUserContractView;
import com.zalvotro.wenda.my.presenter.UpdateUserPresenter;
import com.zalvotro.wenda.utils.StringUtils;
import com.zalvotro.wenda.utils.ToastUtil;

/**
 * 修改密码: the old password is checked by the server with the new one.
 */
public class ModifyPasswordActivity extends BaseLoadingActivity implements UpdateUserContractView {

    private EditText mETOld;
    private EditText mETNew;
    private EditText mETAgain;
    private TextView mWarning;
    private UpdateUserPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.modify_password);
        setContentView(R.layout.activity_modify_password);
        setBackIconVisible(true);
        mETOld = (EditText) findViewById(R.id.et_modify_password_old);
        mETNew = (EditText) findViewById(R.id.et_modify_password_new);
        mETAgain = (EditText) findViewById(R.id.et_modify_password_again);
        mWarning = (TextView) findViewById(R.id.tv_modify_password_warning);
        mPresenter = new UpdateUserPresenter(this, UserRepository.getInstance());
        findViewById(R.id.btn_modify_password_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither value is trimmed, so spaces count as typed characters here.
                String oldPassword = mETOld.getText().toString();
                String newPassword = mETNew.getText().toString();
                // Checks stop at the first rule that fails: empty old password, then the new
                // password's format, then the repeat, so only one warning shows at a time.
                if (TextUtils.isEmpty(oldPassword)) {
                    mWarning.setText("原密码不能为空");
                } else if (!StringUtils.matchPassword(newPassword)) {
                    mWarning.setText("密码长度为6位到16位,不能输入空格,请重新输入");
                } else if (!newPassword.equals(mETAgain.getText().toString())) {
                    mWarning.setText("您两次输入的密码不一样,请重新输入");
                } else {
                    // Clears any earlier warning before the request goes out.
                    mWarning.setText("");
                    mPresenter.modifyPassword(oldPassword, newPassword);
                }
            }
        });
    }

    @Override
    public void showSuccess() {
        ToastUtil.showToast("密码修改成功");
        finish();
    }

    @Override
    public void updateFial(String msg) {
        // msg is not shown; every failure gets the same hint to check the old password.
        mWarning.setText("密码修改失败,请检查原密码");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the leave animation pair after the default back handling.
        overridePendingTransition(R.anim.anim_activity_leftin, R.anim.anim_activity_rightout);
    }

    @Override
    protected void onDestroy() {
        // Drops the presenter's pending work so no callback reaches this finished activity.
        if (mPresenter != null) mPresenter.unsubscribe();
        super.onDestroy();
    }
}
