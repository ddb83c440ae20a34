/*
 * Screen where a user builds an answer to a question from up to five images and an optional
 * description. Each image comes as bytes in the "image_bitmap" extra, either at creation or in a
 * later intent delivered to onNewIntent. It becomes a SubmitImageItemView that the presenter
 * starts uploading as jpg and that is numbered and appended to mViews and the container. mViews is
 * the ordered record of images: the up and down listeners swap neighbours in it while animating
 * translationY, and delete rebuilds the container from it. Submitting passes mViews and the text
 * to the presenter, whose success callback opens the question screen.
 */
package com.zalvotro.wenda.question.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.question.CompleteKeyListener;
import com.zalvotro.wenda.question.ImageBitmapOnClickListener;
import com.zalvotro.wenda.question.presenter.SubmitAnswerContractView;
import com.zalvotro.wenda.question.presenter.SubmitAnswerPresenter;
import com.zalvotro.wenda.question.presenter.SubmitAnswerRepository;
import com.zalvotro.wenda.third.ga.GATracker;
import com.zalvotro.wenda.utils.ToastUtil;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 写回答Activity
 *
 */
public class SubmitAnswerActivity extends BaseLoadingActivity implements
        SubmitAnswerContractView {
    @Bind(R.id.ll_submit_answer_images_container)
    protected LinearLayout mLLImagesContainer;
    @Bind(R.id.et_submit_answer_desc)
    protected EditText mETAnswerDesc;
    @Bind(R.id.tv_submit_answer_hint)
    protected TextView mTVGuildeHint;
    @Bind(R.id.tv_submit_answer)
    protected TextView mTVSubmit;
    private SubmitAnswerPresenter mPresenter;
    /**
     * List order equals the displayed numbering; listeners find an item in it by identity.
     */
    private List<SubmitImageItemView> mViews = new ArrayList<SubmitImageItemView>();
    /**
     * Taken from the "question" extra and passed to the repository, the camera screen, the result
     * screen and the tracker.
     */
    private String mQuestionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackIconVisible(true);
        setContentView(R.layout.activity_submit_answer);
        ButterKnife.bind(this);
        mScreenName = getString(R.string.ans_submit);
        mQuestionId = getIntent().getStringExtra("question");
        // 初始化presenter
        mPresenter = new SubmitAnswerPresenter(this, new SubmitAnswerRepository(
                mQuestionId));
        mETAnswerDesc.setOnKeyListener(new CompleteKeyListener());
        // Handles an image sent with the launching intent; onNewIntent repeats this for later
        // images.
        createImageView();
    }

    /**
     * Does nothing without the "image_bitmap" extra. Example: with two images present, the new
     * view is labelled 3 and both existing views get a down arrow.
     */
    private void createImageView() {
        byte[] bytes = this.getIntent().getByteArrayExtra("image_bitmap");
        if (bytes != null) {
            SubmitImageItemView view = new SubmitImageItemView(this);
            // 开始上传图片
            mPresenter.uploadImage(view, bytes, "jpg");
            view.setMoveUpListener(new UpOClickListener());
            view.setMoveDownListener(new DownClickListener());
            view.setDeleteListener(new DeleteOnClickListener());
            // 设置显示图片的序号
            view.setIndex(mViews.size() + 1);
            // 图片设置
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Decoded from the same bytes being uploaded; setBitmap scales the view height to the
            // image's aspect ratio.
            view.setBitmap(bitmap);
            // 图片点击监听
            view.setImageOnclicklistener(new ImageBitmapOnClickListener(this,
                    bytes));
            // 已有图片显示下移按钮
            for (SubmitImageItemView itemView : mViews) {
                // Each earlier item now has one below it, so its down arrow must be shown.
                itemView.setDownVisibility(View.VISIBLE);
            }
            // viewItem视图放入集合
            mViews.add(view);
            // LinearLayout容器放入viewItem视图
            mLLImagesContainer.addView(view);
            // 发布按钮文字变为白色
            mTVSubmit.setTextColor(Color.WHITE);
        }
    }

    /**
     * 打开拍照界面
     */
    @OnClick(R.id.tv_submit_answer_addimage)
    protected void getImage() {
        // Caps the count at five: when five are present, a tap shows the toast instead of opening
        // the camera.
        if (mViews.size() >= 5) {// 回答图片最多能添加5张
            ToastUtil.showToast("最多只能传五张图片");
        } else {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("question", mQuestionId);
            startActivity(intent);
        }
    }

    /**
     * 发布按钮，没有图片时无法提交
     *
     * @param view
     */
    @OnClick(R.id.tv_submit_answer)
    protected void submit(View view) {
        // Requires at least one image; the description may be empty.
        if (mViews.size() > 0) {
            String desc = mETAnswerDesc.getText().toString();
            mPresenter.submitAnswer(mViews, desc);
        } else {
            ToastUtil.showToast("没有图片无法发布解答");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so createImageView reads the new image extra rather than the
        // first one.
        setIntent(intent);
        createImageView();
    }

    @Override
    public void addAnswerSuccess(Answer answer) {
        Intent intent = new Intent(SubmitAnswerActivity.this,
                QuestionInfoActivity.class);
        intent.putExtra("question", mQuestionId);
        intent.putExtra("question_page_id", answer._id);
        // If QuestionInfoActivity is already in the task, the activities above it, this one
        // included, are finished and it receives the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        GATracker.send("问题", "解答", mQuestionId);
    }

    private int getDesc() {
        // Math.random() is in [0,1), so times 3 and truncated it gives 0, 1 or 2 with about equal
        // chance; for example 0.7 gives 2 and hint3.
        int index = (int) (Math.random() * 3);
        if (index == 0) {
            return R.string.add_answer_hint1;
        } else if (index == 1) {
            return R.string.add_answer_hint2;
        }
        return R.string.add_answer_hint3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks a fresh random hint each time the screen resumes.
        mTVGuildeHint.setText(getDesc());
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter stop its pending work before the activity is torn down.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Moves the tapped item one place down by swapping it with the next item. The button's tag is
     * the item view itself.
     */
    class DownClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Clickable is turned off and back on around a body that runs synchronously.
            view.setClickable(false);
            SubmitImageItemView viewItem = (SubmitImageItemView) view.getTag();
            if (mViews.contains(viewItem)) {
                int index = mViews.indexOf(viewItem);
                // Example with three items: tapping the first labels it 图 2 and the second 图 1,
                // and each slides by the other's height over 500 ms. Tapping the last item only
                // shows the toast.
                if (index < mViews.size() - 1) {
                    SubmitImageItemView viewItemAfter = mViews
                            .get(index + 1);
                    // Passing the list size lets setIndex also hide the down arrow when an item
                    // becomes last.
                    viewItem.setIndex(index + 2, mViews.size());
                    viewItemAfter.setIndex(index + 1, mViews.size());
                    // Starts from the current translation rather than zero because moves never
                    // change the container's child order; only delete resets the offsets.
                    float tran1 = viewItem
                            .getTranslationY();
                    float tran2 = viewItemAfter.getTranslationY();
                    ObjectAnimator
                            .ofFloat(viewItem,
                                    "translationY",
                                    new float[]{
                                            tran1,
                                            tran1
                                                    + viewItemAfter
                                                    .getHeight()})
                            .setDuration(500).start();
                    ObjectAnimator.ofFloat(viewItemAfter, "translationY",
                            new float[]{tran2, tran2 - viewItem.getHeight()})
                            .setDuration(500).start();
                    // Reorders the list to match the new visual order.
                    mViews.remove(viewItem);
                    mViews.add(index + 1, viewItem);
                } else {
                    ToastUtil.showToast("已沉底,无法再下移!");
                }
            }
            view.setClickable(true);
        }

    }

    /**
     * Mirror of the down listener: swaps the tapped item with the one before it.
     */
    class UpOClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            view.setClickable(false);
            SubmitImageItemView viewItem = (SubmitImageItemView) view.getTag();
            if (mViews.contains(viewItem)) {
                int index = mViews.indexOf(viewItem);
                // The first item cannot move up, so it only shows the toast.
                if (index > 0) {
                    SubmitImageItemView viewItemPre = mViews
                            .get(index - 1);
                    // Example with three items, tapping the third: the previous item becomes 图 3
                    // and loses its down arrow, and the tapped one becomes 图 2 with both arrows.
                    viewItemPre.setIndex(index + 1, mViews.size());
                    viewItem.setIndex(index, mViews.size());
                    float tran1 = viewItem.getTranslationY();
                    float tran2 = viewItemPre.getTranslationY();
                    ObjectAnimator.ofFloat(viewItem, "translationY",
                            new float[]{tran1, tran1 - viewItemPre.getHeight()})
                            .setDuration(500).start();
                    ObjectAnimator.ofFloat(viewItemPre, "translationY",
                            new float[]{tran2, tran2 + viewItem.getHeight()})
                            .setDuration(500).start();
                    mViews.remove(viewItem);
                    mViews.add(index - 1, viewItem);
                } else {
                    ToastUtil.showToast("已置顶,无法再上移!");
                }
            }
            view.setClickable(true);
        }

    }

    class DeleteOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            view.setClickable(false);
            SubmitImageItemView viewItem = (SubmitImageItemView) view.getTag();
            if (mViews.contains(viewItem)) {
                mViews.remove(viewItem);
                // Re-adds every remaining item in list order with zero translation, since earlier
                // moves only shifted views visually and the child order would otherwise not match.
                mLLImagesContainer.removeAllViews();
                if (!mViews.isEmpty()) {
                    for (int i = 0; i < mViews.size(); i++) {
                        SubmitImageItemView itemView = mViews
                                .get(i);
                        itemView.setTranslationY(0);
                        // Renumbers 1..n and sets the arrows for the new positions.
                        itemView.setIndex(i + 1, mViews.size());
                        mLLImagesContainer.addView(itemView);
                    }
                } else {
                    // Semi-transparent white dims the submit text when no image is left, reversing
                    // the white set when an image is added.
                    mTVSubmit.setTextColor(0xAAFFFFFF);
                }
            }
            view.setClickable(true);
        }

    }
}
