/*
 * Screen for writing a comment on a question or an answer, optionally as a reply to a named user.
 * onCreate reads the target from the intent, restores a matching draft, and sets the title and a
 * prefilled @-mention. A text watcher enforces the 140-character limit, and submit hands the text
 * to CommentPresenter, which reports back through addSuccess or addFailed. Unsent text outlives
 * the activity in static fields that onDestroy writes and addSuccess clears.
 */
package com.zalvotro.wenda.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.global.ResultCode;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.main.domain.Comment;
import com.zalvotro.wenda.question.presenter.CommentContractView;
import com.zalvotro.wenda.question.presenter.CommentPresenter;
import com.zalvotro.wenda.third.ga.GATracker;
import com.zalvotro.wenda.utils.ToastUtil;

public class CommentActivity extends BaseLoadingActivity implements CommentContractView {


    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_ANSWER = 1;

    @Bind(R.id.tv_comment_title)
    protected TextView mTVTitle;
    @Bind(R.id.et_comment_desc)
    protected EditText mEDDesc;
    @Bind(R.id.tv_comment_prompt)
    protected TextView mTVPrompt;
    @Bind(R.id.tv_comment_submit)
    protected TextView mTVSubmit;

    // Unsent draft kept across activity instances, keyed by id + @name
    private static String sDesc = "";
    /**
     * The draft key is mId + mAtName. Java concatenation turns a null part into "null", so id "42"
     * with no reply target gives "42null", and save and restore build that key the same way.
     */
    private static String sId = "";

    /**
     * Cleared only by addSuccess, so a posted comment is not stored back as a draft when the
     * screen is destroyed.
     */
    private boolean isSave = true;
    /**
     * Blocks a second submit while a request is outstanding; both presenter callbacks reset it.
     */
    private boolean isSubmitIng = false;

    private int mType;
    private String mId;
    private String mAtName;
    private boolean isAt = false;

    private CommentPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackIconVisible(true);
        this.setContentView(R.layout.activity_add_comment);
        ButterKnife.bind(this);

        mType = getIntent().getIntExtra(WendanExtra.COMMENT_TYPE, TYPE_QUESTION);
        mId = getIntent().getStringExtra(WendanExtra.COMMENT_ID);
        mAtName = getIntent().getStringExtra(WendanExtra.COMMENT_AT_NAME);

        if (!TextUtils.isEmpty(mAtName)) {
            isAt = true;
        }

        // The draft is restored only for the same question or answer and the same reply target;
        // otherwise the field starts empty.
        if (TextUtils.equals((mId + mAtName), sId) &&
                !TextUtils.isEmpty(sDesc)) {
            mEDDesc.setText(sDesc);
            mEDDesc.setSelection(sDesc.length());
            mTVPrompt.setText(sDesc.length() + "/140");
        }

        if (isAt) {
            mTVTitle.setText("回复 " + mAtName);
            // A restored draft takes precedence over the prefilled mention.
            if (TextUtils.isEmpty(mEDDesc.getText().toString())) {
                mEDDesc.setText(String.format("@%s ", mAtName));
                // Places the cursor after the mention: for "amy" the text "@amy " is 5 characters
                // long, and the selection is 3 + 2 = 5.
                mEDDesc.setSelection(mAtName.length() + 2);
            }
        } else {
            if (mType == TYPE_QUESTION) {
                mTVTitle.setText("评论题目");
            } else if (mType == TYPE_ANSWER) {
                mTVTitle.setText("评论解答");
            }
        }

        mScreenName = "评论";
        mPresenter = new CommentPresenter(this);
        mEDDesc.addTextChangedListener(mCommnetWatcher);
    }

    @OnClick(R.id.tv_comment_submit)
    protected void submit() {
        String comment = mEDDesc.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.showToast("评论不能为空");
        } else if (!isSubmitIng) {
            isSubmitIng = true;
            mPresenter.addComment(comment, mId, mType);
            String category = "";
            if (mType == TYPE_QUESTION) {
                category = "问题";
            } else {
                category = "解答";
            }
            // The analytics event is sent as soon as the request is made, before the presenter
            // reports success or failure.
            GATracker.send(category, "评论", mId);
        }
    }

    @Override
    public void addSuccess(Comment comment) {
        CommentActivity.sDesc = "";
        CommentActivity.sId = "";
        isSave = false;
        isSubmitIng = false;
        Intent intent = new Intent("com.zalvotro.wenda.OPERATE_SOLVE_LATER");
        // Carries ResultCode.ADD_COMMENT under RESULT_TYPE for any receiver registered for this
        // action.
        intent.putExtra(WendanExtra.RESULT_TYPE, ResultCode.ADD_COMMENT);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void addFailed() {
        isSubmitIng = false;
    }

    @Override
    protected void onDestroy() {
        // Stores the text only when it is non-empty, so an emptied field leaves any earlier draft
        // in place.
        if (mEDDesc != null && isSave) {
            String draft = mEDDesc.getText().toString();
            if (!TextUtils.isEmpty(draft)) {
                sDesc = draft;
                sId = (mId + mAtName);
            }
        }
        mEDDesc.removeTextChangedListener(mCommnetWatcher);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private TextWatcher mCommnetWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (count == 26) {
                mEDDesc.append(" ");
            }
            // At 140 characters or fewer the counter shows the length in grey and submit is
            // clickable. Beyond that it shows the overflow in red and submit is not clickable; for
            // example, 150 characters gives "-10".
            if (s.length() <= 140) {
                mTVPrompt.setText(s.length() + "/140");
                mTVPrompt.setTextColor(0xff999999);
                mTVSubmit.setClickable(true);
            } else {
                mTVPrompt.setText("-" + (s.length() - 140));
                mTVPrompt.setTextColor(0xffff6248);
                mTVSubmit.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
