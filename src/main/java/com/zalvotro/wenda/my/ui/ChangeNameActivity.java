/*
 * Lets the user change their name. The field starts with the current name; on submit matchUserName
 * checks the text, and only a passing name goes to UpdateUserPresenter. The presenter answers
 * through showSuccess, which closes the screen, or updateFial, which shows its message in the
 * warning line. onDestroy cancels any request still running.
 */
package com.zalvotro.wenda.my.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.my.presenter.UpdateUserContractView;
import com.zalvotro.wenda.my.presenter.UpdateUserPresenter;
import com.zalvotro.wenda.utils.StringUtils;

/**
 * 修改用户名
 */
public class ChangeNameActivity extends BaseLoadingActivity implements UpdateUserContractView {

    private EditText mETName;
    private TextView mWarning;
    private UpdateUserPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so BaseActivity's onResume sends this name for tracking.
        mScreenName = getString(R.string.change_name);
        setContentView(R.layout.activity_change_name);
        setBackIconVisible(true);
        mETName = (EditText) findViewById(R.id.et_change_name);
        mWarning = (TextView) findViewById(R.id.tv_change_name_warning);
        mPresenter = new UpdateUserPresenter(this, UserRepository.getInstance());
        String name = WendaApplication.s_User.getUserName();
        if (!TextUtils.isEmpty(name)) {
            mETName.setText(name);
            // Puts the cursor after the filled-in name.
            mETName.setSelection(name.length());
        }
        findViewById(R.id.btn_change_name_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so leading or trailing spaces neither fail the check nor reach
                // the server.
                String name = mETName.getText().toString().trim();
                // matchUserName gives the reason a name is refused, "" when it is valid.
                String desc = StringUtils.matchUserName(name);
                // Written on every tap, so a valid name replaces an earlier warning with the empty
                // reason.
                mWarning.setText(desc);
                if (TextUtils.isEmpty(desc)) {
                    mPresenter.updateUsername(name);
                }
            }
        });
    }

    @Override
    public void showSuccess() {
        finish();
    }

    @Override
    public void updateFial(String msg) {
        mWarning.setText(msg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-out animation to the finish that super.onBackPressed has just started.
        overridePendingTransition(R.anim.anim_activity_leftin, R.anim.anim_activity_rightout);
    }

    @Override
    protected void onDestroy() {
        // Cancels a rename still running so its result does not reach a destroyed screen.
        if (mPresenter != null) mPresenter.unsubscribe();
        super.onDestroy();
    }
}
