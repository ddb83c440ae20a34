/*
 * Edits the signed-in user's bio: the field is prefilled from WendaApplication.s_User, a watcher
 * keeps the text under MAX_LENGTH and updates the count prompt, and submit sends the text to
 * UpdateUserPresenter. The presenter calls back showSuccess, which closes the screen, or
 * updateFial. onDestroy detaches the watcher and unsubscribes the presenter.
 */
package com.zalvotro.wenda.my.ui;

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
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.my.presenter.UpdateUserContractView;
import com.zalvotro.wenda.my.presenter.UpdateUserPresenter;
import com.zalvotro.wenda.utils.ToastUtil;

public class ChangeBioActivity extends BaseLoadingActivity implements UpdateUserContractView {

    /**
     * Typing the 60th character cuts the text back to 59, so stored text stays below this value.
     */
    private static final int MAX_LENGTH = 60;
    @Bind(R.id.et_change_bio)
    protected EditText mEt;

    @Bind(R.id.tv_bio_prompt)
    protected TextView mTvPrompt;

    @Bind(R.id.btn_bio_submit)
    protected Button mBtSubmit;

    private UpdateUserPresenter mPresenter;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int currLen = s.length();
            // Example: typing the 60th character gives length 60, the text is reset to its first
            // 59 characters, and the prompt shows 60/60. setText runs this watcher again with
            // length 59, which is under the limit; after that the outer call sets the prompt.
            if (currLen >= MAX_LENGTH) {
                // Replacing the text this way also resets the cursor; onCreate places it
                // explicitly after prefilling.
                mEt.setText(s.subSequence(0, MAX_LENGTH-1));
                ToastUtil.showToast("已到达最大长度,不能再增加了");
                currLen = MAX_LENGTH;
            }
            mTvPrompt.setText(currLen + "/" + MAX_LENGTH);
        }
    };


    private View.OnClickListener mSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String bio = mEt.getText().toString();
            // The text is sent as entered, including an empty string.
            mPresenter.updateUserBio(bio);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.personal_bio);
        setContentView(R.layout.activity_change_bio);
        setBackIconVisible(true);
        ButterKnife.bind(this);
        mBtSubmit.setOnClickListener(mSubmitListener);
        // The watcher is attached before the prefill below, so a stored bio of 60 or more
        // characters is cut to 59 at once and the prompt is set.
        mEt.addTextChangedListener(mTextWatcher);
        mPresenter = new UpdateUserPresenter(this, UserRepository.getInstance());

        // Assumes s_User is set; a null user throws here before the screen shows.
        String bio = WendaApplication.s_User.getBio();
        if (!TextUtils.isEmpty(bio)) {
            mEt.setText(bio);
            // The watcher has already trimmed a long bio to 59 characters, so index 59 is the end
            // of the text; for a shorter bio the cursor goes to its end.
            if (bio.length() >= MAX_LENGTH) mEt.setSelection(MAX_LENGTH-1);
            else mEt.setSelection(bio.length());
        }
    }

    @Override
    public void showSuccess() {
        // Closes the editor after the presenter reports the update succeeded.
        finish();
    }

    @Override
    public void updateFial(String errorMsg) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_activity_leftin, R.anim.anim_activity_rightout);
    }

    @Override
    protected void onDestroy() {
        if (mEt != null) mEt.removeTextChangedListener(mTextWatcher);
        if (mPresenter != null) mPresenter.unsubscribe();
        super.onDestroy();
    }


}
