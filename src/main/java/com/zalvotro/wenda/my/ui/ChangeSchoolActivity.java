/*
 * Lets the signed-in user edit their school. The field starts with the current value from
 * WendaApplication.s_User. The submit button checks the trimmed text and hands it to
 * UpdateUserPresenter. The presenter then reports back through showSuccess, which closes the
 * screen, or updateFial, which shows its message under the field.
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

/**
 * 修改学校
 */
public class ChangeSchoolActivity extends BaseLoadingActivity implements UpdateUserContractView {

    private EditText mETSchool;
    private TextView mWarning;
    private UpdateUserPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.change_school);
        setContentView(R.layout.activity_change_school);
        setBackIconVisible(true);
        mETSchool = (EditText) findViewById(R.id.et_change_school);
        mWarning = (TextView) findViewById(R.id.tv_change_school_warning);
        mPresenter = new UpdateUserPresenter(this, UserRepository.getInstance());
        String school = WendaApplication.s_User.getSchool();
        if (!TextUtils.isEmpty(school)) {
            mETSchool.setText(school);
            // Puts the cursor after the prefilled text so typing continues at its end.
            mETSchool.setSelection(school.length());
        }
        findViewById(R.id.btn_change_school_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an entry of only spaces counts as empty and is never sent.
                String school = mETSchool.getText().toString().trim();
                if (TextUtils.isEmpty(school)) {
                    mWarning.setText("学校不能为空");
                } else {
                    // Clears any earlier warning before the request goes out.
                    mWarning.setText("");
                    mPresenter.updateUserSchool(school);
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
        // The presenter's failure text replaces the warning, and the screen stays open for another
        // try.
        mWarning.setText(msg);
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
