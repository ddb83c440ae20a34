/*
 * Collects a question's description, source, module tags and reward on one form and passes them to
 * a SubmitPresenter. The presenter answers through the SubmitContractView methods showPhoton and
 * submitSuccess. It receives the image bytes once, through preUpload in onCreate, before the user
 * fills in anything. submitQuestion later gets only the form values, not the image. onDestroy
 * calls the presenter's unsubscribe when the screen goes away.
 */
package com.zalvotro.wenda.question.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.global.customerview.SubmitModulesView;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.question.ImageBitmapOnClickListener;
import com.zalvotro.wenda.question.presenter.SubmitContractView;
import com.zalvotro.wenda.question.presenter.SubmitPresenter;
import com.zalvotro.wenda.question.presenter.SubmitRepository;
import com.zalvotro.wenda.third.ga.GATracker;
import com.zalvotro.wenda.utils.ToastUtil;

import java.util.List;

/**
 * 提问: the cropped question image ("image_bitmap") with description, source, one or two modules
 * and a photon reward; the image is uploaded as soon as the screen opens.
 */
public class SubmitQuestionActivity extends BaseLoadingActivity implements SubmitContractView {

    /**
     * Rewards offered, in the order of the radio buttons in the layout.
     */
    private static final int[] REWARDS = {0, 5, 10, 20};

    private EditText mETDesc;
    private EditText mETSource;
    private SubmitModulesView mModulesView;
    private RadioGroup mRGReward;
    private TextView mTVPhoton;
    private SubmitPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.submit_question);
        setContentView(R.layout.activity_submit_question);
        setBackIconVisible(true);
        mETDesc = (EditText) findViewById(R.id.et_submit_question_desc);
        mETSource = (EditText) findViewById(R.id.et_submit_question_source);
        mModulesView = (SubmitModulesView) findViewById(R.id.smv_submit_question);
        mRGReward = (RadioGroup) findViewById(R.id.rg_submit_question_reward);
        mTVPhoton = (TextView) findViewById(R.id.tv_submit_question_photon);

        mPresenter = new SubmitPresenter(this, new SubmitRepository());
        // Without the image extra, no picture is shown and no upload starts, but the rest of the
        // form still works.
        byte[] bytes = getIntent().getByteArrayExtra("image_bitmap");
        if (bytes != null) {
            ImageView image = (ImageView) findViewById(R.id.iv_submit_question_image);
            image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            image.setOnClickListener(new ImageBitmapOnClickListener(this, bytes));
            mPresenter.preUpload(bytes);
        }
        // The balance is requested whether or not an image came in; it appears later through
        // showPhoton.
        mPresenter.loadUserPhoton();

        findViewById(R.id.btn_submit_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        List<String> tags = mModulesView.getSelectedTags();
        // A module tag is the only required input. The reward, description and source are passed
        // as they are, empty strings included.
        if (tags.isEmpty()) {
            ToastUtil.showToast("请选择题目所属的模块");
            return;
        }
        // Maps the checked button to its position among the group's children, which indexes
        // REWARDS. With nothing checked the id is -1, findViewById gives null, indexOfChild gives
        // -1 and the reward falls back to 0. With the third button checked, the index is 2 and the
        // reward 10. Any extra child view placed before the buttons would shift these positions.
        int index = mRGReward.indexOfChild(mRGReward.findViewById(mRGReward.getCheckedRadioButtonId()));
        int reward = index < 0 ? 0 : REWARDS[index];
        mPresenter.submitQuestion(reward, mETDesc.getText().toString(), mETSource.getText().toString(), tags);
    }

    @Override
    public void showPhoton(int photon) {
        // photon_balance is a format string that takes the balance as its single argument.
        mTVPhoton.setText(getString(R.string.photon_balance, photon));
    }

    /**
     * Opens the new question as the only screen of a new task; its back goes to the main screen
     * ("ask_question" origin).
     */
    @Override
    public void submitSuccess(Question question) {
        Intent intent = new Intent(this, QuestionInfoActivity.class);
        intent.putExtra("question", question._id);
        intent.putExtra("origin", "ask_question");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The tracking event is labelled with the new question id. This screen is removed by
        // CLEAR_TASK rather than by finish().
        GATracker.send("问题", "提问", question._id);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) mPresenter.unsubscribe();
        super.onDestroy();
    }
}
