/*
 * Feedback screen: the user types text, a counter shows the length against a 256-character cap,
 * and submitting passes text of at least 15 characters to AdvicePresenter. The presenter answers
 * through feedBackSuccess, feedBackFaild and showLoading, and either outcome closes the screen.
 * onDestroy unsubscribes the presenter and detaches the watcher.
 */
package com.zalvotro.wenda.my.ui;

import android.os.Bundle;
import android.text.Editable;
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
import com.zalvotro.wenda.my.presenter.AdviceContractView;
import com.zalvotro.wenda.my.presenter.AdvicePresenter;
import com.zalvotro.wenda.my.presenter.AdviceRepository;
import com.zalvotro.wenda.utils.ToastUtil;

public class AdviceActivity extends BaseLoadingActivity implements AdviceContractView {
    private static final int MAX_LENGTH = 256;
    AdvicePresenter mPresenter;

    @Bind(R.id.et_advice)
    protected EditText mEt;
    @Bind(R.id.tv_advice_prompt)
    protected TextView mTvPrompt;
    @Bind(R.id.bt_advice_submit)
    protected Button mBtSubmit;
    /**
     * Runs after every edit, including the edit made by its own trimming setText.
     */
    private TextWatcher mFeedBackWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            // Once the text reaches 256 characters, it is cut to its first 255 and a toast shows.
            if (length >= MAX_LENGTH) {
                mEt.setText(s.subSequence(0, MAX_LENGTH - 1));
                ToastUtil.showToast("已到达最大长度,不能再增加了");
                length = MAX_LENGTH;
            }
            mTvPrompt.setText(length + "/" + MAX_LENGTH);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        ButterKnife.bind(this);
        setBackIconVisible(true);
        // Created after binding, since the presenter reports back through this view.
        mPresenter = new AdvicePresenter(this, new AdviceRepository());
        // Attached only after ButterKnife.bind, because mEt is null before that.
        mEt.addTextChangedListener(mFeedBackWatcher);
    }

    @OnClick(R.id.bt_advice_submit)
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_advice_submit:
                Editable text = mEt.getText();
                // Text shorter than 15 characters only shows a toast and returns, so the presenter
                // is never called; 14 characters is rejected and 15 is sent.
                if (text.length() < 15) {
                    ToastUtil.showToast("多说几句吧，超过15字才有杀伤力!");
                    return;
                }
                mPresenter.feedBack(text.toString());
                break;
        }
    }

    @Override
    public void feedBackSuccess() {
        ToastUtil.showToast("感谢您的反馈");
        finish();
    }

    @Override
    public void feedBackFaild() {
        finish();
    }

    @Override
    public void showLoading(Boolean visable) {
        // Hands the flag to BaseLoadingActivity's loading indicator.
        setLoading(visable);
    }

    /**
     * The watcher is detached before the view is torn down. Pending presenter work is dropped
     * only here, so feedback sent before a short trip out of the app still ends the loading.
     */
    @Override
    protected void onDestroy() {
        mPresenter.unsubscribe();
        mEt.removeTextChangedListener(mFeedBackWatcher);
        super.onDestroy();
    }
}
