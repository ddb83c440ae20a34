/*
 * Shows one answer of a question, together with its comment list, on the question-detail screen.
 * childInit picks the answer, builds the comment adapter and an AnswerPresenter, and fills the
 * bound views in initAnswer. Likes, accepting, menu choices and comment paging go to the
 * presenter, which answers through the AnswerContractView callbacks that update the views and the
 * adapter. Comment loading starts in onResume, and the presenter is unsubscribed in onPause. The
 * answer menu is created once, but its option list is rebuilt on every showing because it depends
 * on the current user and the answer's state.
 */
package com.zalvotro.wenda.question.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.global.customerview.BottomPopMenu;
import com.zalvotro.wenda.global.customerview.PhotonImageView;
import com.zalvotro.wenda.global.customerview.UserNameView;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.main.domain.Comment;
import com.zalvotro.wenda.main.domain.Image;
import com.zalvotro.wenda.main.domain.Supplement;
import com.zalvotro.wenda.question.ReportAction;
import com.zalvotro.wenda.question.adapter.CommentAdapter;
import com.zalvotro.wenda.question.presenter.AnswerContractView;
import com.zalvotro.wenda.question.presenter.AnswerPresenter;
import com.zalvotro.wenda.question.presenter.AnswerRepository;
import com.zalvotro.wenda.utils.ClipboardUtils;
import com.zalvotro.wenda.utils.DateUtil;
import com.zalvotro.wenda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 解答
 */
public class AnswerFragment extends QuestioninfoBaseFragment implements View.OnClickListener,
        AnswerContractView {
    @Bind(R.id.tv_answer_author)
    protected UserNameView author;
    @Bind(R.id.tv_answer_date)
    protected TextView date;
    @Bind(R.id.tv_answer_accepted)
    protected TextView mTVAnswerAcceptedLogo;//已采纳
    @Bind(R.id.tv_answer_like)
    protected TextView mTVAnswerLike;
    @Bind(R.id.tv_answer_take_advice)
    protected TextView mTVAnswerAccepted;//采纳回答
    @Bind(R.id.ll_answer_images_container)
    protected LinearLayout mLLImagesContainer;//回答图片
    @Bind(R.id.tv_answer_comments)
    protected TextView mTVAnswerComments;
    @Bind(R.id.tv_answer_desc)
    protected TextView mTVAnswerDesc;//回答描述
    @Bind(R.id.ll_answer_supplement)
    protected LinearLayout mLLSupplement;//答案补充
    @Bind(R.id.tv_answer_supplement_desc)
    protected TextView mTVSupplementDesc;
    @Bind(R.id.piv_answer_supplement)
    protected PhotonImageView mPDVSupplement;
    @Bind(R.id.tv_answer_certify_author)
    protected UserNameView mTVCertify;//认证
    @Bind(R.id.iv_certify_logo)
    protected ImageView mIVCertifyLogo;
    @Bind(R.id.rl_answer_rewarded)
    protected RelativeLayout mRLAnswerRewarded;//赏金
    @Bind(R.id.tv_answer_rewarded)
    protected TextView mTVAnswerRewarded;

    /**
     * Answer images in display order. The image listeners index this list 1-based, and its size +
     * 1 numbers the supplement image in save ids.
     */
    private List<Image> mAnswerImages;
    /**
     * Created lazily on the first showing, then reused.
     */
    protected BottomPopMenu mAnswerMenuPop;
    /**
     * The full set of menu labels. creatMenu picks a subset of them, and the click handler matches
     * the chosen label against these same strings, so editing a label here changes both sides.
     */
    private String[] mMenuTotal = {"复制引用", "举报解答", "大神认证", "删除解答", "补充说明"};

    private Answer mAnswer;
    private AnswerPresenter mPresenter;

    @Override
    protected void childInit() {
        // The answer is read from mQuestion.answers at mIndex only when none is held yet, so an
        // answer already set is kept.
        if (mAnswer == null) {
            mAnswer = mQuestion.answers.get(mIndex);
        }
        // The adapter is created here so the load-more listener below has something to attach to.
        mCommentAdapter = new CommentAdapter(mCommentLongClickListener, getActivity());//创建评论adapter
        mPresenter = new AnswerPresenter(this, new AnswerRepository(mAnswer));
        initAnswer();
        // When the list reaches its end, the adapter asks the presenter for the next page;
        // noMoreData and pushCommentFailed report back the end of paging and failures.
        mCommentAdapter.setLoadmoreListener(new CommentAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.pushComments();
            }
        });
    }

    @Override
    protected void childReportImpl(String msg) {
        // mReportType and mReportId are set by the menu before the report popup appears; msg is
        // the reason the user typed.
        mPresenter.report(mReportType, mReportId, msg);
    }

    @Override
    protected void childDeleteCommentImpl() {
        // The shared mReportId field names the comment to delete here, so it must hold a comment
        // id when this runs.
        mPresenter.deleteComment(mReportId);
    }

    private void initAnswer() {
        author.setUser(mAnswer.author, "题目详情");
        date.setText(mAnswer.getStringTime());
        mAnswerImages = mAnswer.getImage();
        // With no images the container is hidden. Otherwise it is cleared first, so running
        // initAnswer again does not add duplicate image views.
        if (mAnswerImages.isEmpty()) {
            mLLImagesContainer.setVisibility(View.GONE);
        } else {
            mLLImagesContainer.removeAllViews();
            // One view is added per image; index i becomes listener number i + 1.
            for (int i = 0; i < mAnswerImages.size(); i++) {
                mLLImagesContainer.addView(createPhotonImageView(i));
            }
        }

        mTVAnswerLike.setText(String.valueOf(mAnswer.like_count));
        mTVAnswerLike.setSelected(mAnswer.liked);
        // An accepted answer shows the badge and hides the accept button. Otherwise the button is
        // made visible only for the question's author while reward_status is 1, and keeps its
        // layout visibility in every other case.
        if (mAnswer.accepted) {
            mTVAnswerAcceptedLogo.setVisibility(View.VISIBLE);
            mTVAnswerAccepted.setVisibility(View.GONE);
        } else {
            if (WendaApplication.s_User.isLoginUser(mQuestion.author._id) && mQuestion.reward_status == 1) {
                //当前用户为提问用户
                mTVAnswerAccepted.setVisibility(View.VISIBLE);
            }
        }
        mTVAnswerComments.setText(String.valueOf(mAnswer.comment_count));
        mTVAnswerLike.setOnClickListener(this);
        // The accept click handler is registered only for the question's author.
        if (WendaApplication.s_User.isLoginUser(mQuestion.author._id))
            mTVAnswerAccepted.setOnClickListener(this);
        mCTitle.setText("解答评论");

        // The description view is made visible only when there is text; with none it keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(mAnswer.desc)) {//回答描述
            mTVAnswerDesc.setVisibility(View.VISIBLE);
            mTVAnswerDesc.setText(mAnswer.desc);
        }

        // INVISIBLE rather than GONE keeps the certification row's space reserved when nobody has
        // certified the answer.
        if (mAnswer.certified_by_user != null) {//认证
            mTVCertify.setUser(mAnswer.certified_by_user, "题目详情");
            mIVCertifyLogo.setVisibility(View.VISIBLE);
            mTVCertify.setVisibility(View.VISIBLE);
        } else {
            mIVCertifyLogo.setVisibility(View.INVISIBLE);
            mTVCertify.setVisibility(View.INVISIBLE);
        }
        // Only the first supplement is shown. ctime is in seconds: 1500000000.0 becomes
        // 1500000000000 ms before formatting, followed by the "补充" suffix.
        if (!mAnswer.supplements.isEmpty()) {//答案补充
            Supplement supplement = mAnswer.supplements.get(0);
            mLLSupplement.setVisibility(View.VISIBLE);
            mPDVSupplement.setFullImage(supplement.image);
            mPDVSupplement.setOnLongClickListener(new AnswerOnLongClickListener());
            mTVSupplementDesc.setText(DateUtil.formatDateToString((long) (supplement.ctime * 1000.0)) + "  补充");
        }
        // Zero or negative rewards hide the reward block.
        int rewarded = mAnswer.rewarded;
        if (rewarded > 0) {//赏金
            mTVAnswerRewarded.setText(String.valueOf(rewarded));
            mRLAnswerRewarded.setVisibility(View.VISIBLE);
        } else {
            mRLAnswerRewarded.setVisibility(View.GONE);
        }
    }

    /**
     * 根据位置动态创建ImageView
     */
    private PhotonImageView createPhotonImageView(int position) {
        Image image = mAnswerImages.get(position);
        PhotonImageView photonImageView = new PhotonImageView(getActivity());
        photonImageView.setFullImage(image);
        // Position 2 gets listener number 3, which reads list element 2 and puts 3 at the end of
        // the save id.
        photonImageView.setOnClickListener(new ImageOnClickListener(position + 1));
        photonImageView.setOnLongClickListener(new AnswerOnLongClickListener());
        // The first image keeps the default layout params. Each later image gets match-parent
        // width and a top margin of 11 dp, scaled by sDensity, so a density of 2.0 gives 22 px.
        if (position != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) (11 * WendaApplication.sDensity), 0, 0);
            photonImageView.setLayoutParams(params);
        }
        return photonImageView;
    }

    @OnLongClick(R.id.layout_answer)
    protected boolean reportAnswer() {
        // Returning false leaves the long press unconsumed.
        showAnsMenu();
        return false;
    }

    @OnClick(R.id.iv_answer_more)
    protected void reportAnswerToo() {
        showAnsMenu();
    }

    @OnClick(R.id.tv_answer_comments)
    protected void inputComment() {
        // No name is passed; sendCommnet opens the comment editor of type TYPE_ANSWER for this
        // answer's id.
        sendCommnet(null);
    }

    /**
     * 查看补充大图
     */
    @OnClick(R.id.piv_answer_supplement)
    protected void scaleSupplementImage(View view) {
        // Reads the first supplement; this view only becomes visible when supplements is
        // non-empty.
        String url = mAnswer.supplements.get(0).image.url;
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), ImageScaleActivity.class);
            intent.putExtra("image_url", url);
            // The supplement is numbered after the answer images: with 3 images the id is
            // "wenda-<question id>-<answer id>-4", which does not collide with the image numbers 1
            // to 3.
            String saveId = String.format("wenda-%s-%s-%d",
                    mQuestion._id, mAnswer._id, mAnswerImages.size() + 1);
            intent.putExtra(WendanExtra.SAVE_ID, saveId);
            startActivity(intent);
        }
    }

    /**
     * Keeps a 1-based image number and opens ImageScaleActivity with that image's URL and its save
     * id.
     */
    class ImageOnClickListener implements View.OnClickListener {
        int mAnsImageIndex;

        public ImageOnClickListener(int ansImageIndex) {
            this.mAnsImageIndex = ansImageIndex;
        }

        @Override
        public void onClick(View view) {
            // The list is read at click time, so the click uses whatever list initAnswer stored
            // last.
            String imageUrl = mAnswerImages.get(mAnsImageIndex - 1).url;
            Intent intent = new Intent(getActivity(), ImageScaleActivity.class);
            intent.putExtra("image_url", imageUrl);
            String saveId = String.format("wenda-%s-%s-%d",
                    mQuestion._id, mAnswer._id, mAnsImageIndex);
            intent.putExtra(WendanExtra.SAVE_ID, saveId);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_answer_take_advice://采纳回答
                // Accepting is one-way: once the button is selected, a tap only shows a toast.
                if (!mTVAnswerAccepted.isSelected()) {//未采纳
                    mPresenter.acceptAnswer();
                } else {
                    ToastUtil.showToast("题目已经采纳,无法取消!");
                }
                break;
            case R.id.tv_answer_like:
                // Liking is also one-way here: only an unselected like sends likedAnswer(true),
                // and a tap on an already-liked answer does nothing.
                if (!mTVAnswerLike.isSelected()) {
                    mPresenter.likedAnswer(!mTVAnswerLike.isSelected());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void rmComment(String commentId) {
        mCommentAdapter.rmComment(commentId);
        // The stored count is lowered and shown again, keeping the label in step with the adapter
        // removal.
        mAnswer.comment_count=mAnswer.comment_count - 1;
        mTVAnswerComments.setText(String.valueOf(mAnswer.comment_count));
    }

    @Override
    public void loadComments(List<Comment> comments, boolean replace) {
        mCommentAdapter.notifySetData(comments, replace);
    }

    @Override
    public void likedSuccess() {
        // Toggles the selection, then adjusts the number parsed from the label: "5" becomes "6"
        // when newly selected and "4" when deselected. The label must hold a plain integer, as
        // initAnswer sets it from like_count.
        mTVAnswerLike.setSelected(!mTVAnswerLike.isSelected());
        String likeCount = mTVAnswerLike.getText().toString();
        int count = Integer.parseInt(likeCount);
        if (mTVAnswerLike.isSelected()) {
            mTVAnswerLike.setText(String.valueOf(count + 1));
        } else {
            mTVAnswerLike.setText(String.valueOf(count - 1));
        }
    }

    @Override
    public void acceptSuccess() {
        // Swaps the accept button for the badge and switches the base fragment's reward labels to
        // the solved state; a QuestionInfoActivity host is also told.
        mTVAnswerAccepted.setVisibility(View.GONE);
        mTVAnswerAcceptedLogo.setVisibility(View.VISIBLE);
        mTVRewardSolved.setVisibility(View.VISIBLE);
        mTVReward.setVisibility(View.INVISIBLE);
        if (getActivity() instanceof QuestionInfoActivity) {
            ((QuestionInfoActivity) getActivity()).setAccept();
        }
    }

    @Override
    public void deleteAnswerSuccess() {
        FragmentActivity activity = getActivity();
        // The activity is null once the fragment is detached; only a QuestionInfoActivity host is
        // asked to refresh its data.
        if (activity != null && activity instanceof QuestionInfoActivity) {
            ((QuestionInfoActivity) activity).notifyDatasetChanged();
        }
    }

    @Override
    public void certifySuccess(Answer answer) {
        // Uses the answer handed over by the presenter rather than mAnswer.
        mTVCertify.setUser(answer.certified_by_user, "题目详情");
        mIVCertifyLogo.setVisibility(View.VISIBLE);
        mTVCertify.setVisibility(View.VISIBLE);
    }

    @Override
    public void noMoreData() {
        // The adapter exists only after childInit, hence the null check in both paging callbacks.
        if (mCommentAdapter != null) {
            mCommentAdapter.noMoreData();
        }
    }

    @Override
    public void pushCommentFailed() {
        if (mCommentAdapter != null) {
            mCommentAdapter.loadMoreError();
        }
    }

    @Override
    public void reportDone(boolean success) {
        ToastUtil.showToast(success ? "举报成功" : "举报被不明生物拦截");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Comments reload on every resume; onPause unsubscribes the presenter while the fragment
        // is not in front.
        mPresenter.loadComments();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unsubscribe();
    }

    @Override
    protected void sendCommnet(String name) {
        if (mAnswer != null) {
            openComment(CommentActivity.TYPE_ANSWER, mAnswer._id, name);
        }
    }

    private void showAnsMenu() {
        // The first showing builds the popup. Later showings refresh its options, because rank,
        // certification and supplements can change in between.
        if (null == mAnswerMenuPop) {
            mAnswerMenuPop = createAnsMenuPop();
        } else {
            mAnswerMenuPop.setOptions(creatMenu());
        }
        mAnswerMenuPop.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
    }

    private String[] creatMenu() {
        List<String> optionList = new ArrayList<>();
        optionList.add(mMenuTotal[0]);
        optionList.add(mMenuTotal[1]);
        // Copy and report are always offered. Rank 8 or more on an uncertified answer adds
        // certify, and the answer's author also gets delete, plus supplement while none exists. An
        // author of rank 3 with no supplements sees copy, report, delete and supplement.
        if (WendaApplication.s_User.getRank() >= 8 && !mAnswer.certified) {
            optionList.add(mMenuTotal[2]);
        }
        if (TextUtils.equals(WendaApplication.s_User.getId(), mAnswer.author._id)) {
            optionList.add(mMenuTotal[3]);
            if (mAnswer.supplements.isEmpty()) {
                optionList.add(mMenuTotal[4]) ;
            }
        }
        return optionList.toArray(new String[optionList.size()]);
    }

    private BottomPopMenu createAnsMenuPop() {
        String[] options = creatMenu();
        return new BottomPopMenu(getActivity(), options,
                new BottomPopMenu.OnMenuClickListener() {
                    @Override
                    public void OnClick(BottomPopMenu popWindow, String menu) {
                        // The chosen label is matched against mMenuTotal; copy puts "!a" followed
                        // by the answer id on the clipboard.
                        if (menu.equals(mMenuTotal[0])) {//复制引用
                            ClipboardUtils.copy(getActivity(), String.format("!a%s", mAnswer._id));
                        } else if (menu.equals(mMenuTotal[1])) {//举报该回答
                            // Stores the report target, then shows the base fragment's report
                            // popup; the reason comes back through childReportImpl.
                            mReportType = ReportAction.REPORT_ANSWER;
                            mReportId = mAnswer._id;
                            mReportContentPop.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
                        } else if (menu.equals(mMenuTotal[2])) {//大神认证
                            mPresenter.certify();
                        } else if (menu.equals(mMenuTotal[3])) {//删除解答
                            mPresenter.deleteAnswer();
                        }else if (menu.equals(mMenuTotal[4])) {//补充说明
                            // Opening the supplement editor goes through the permission-checking
                            // dispatcher, with the type "answer" and this answer's id.
                            QuestioninfoBaseFragmentPermissionsDispatcher.openWithCheck(AnswerFragment.this,"answer",mAnswer._id);
                        }
                        // The popup is dismissed after any choice, including a label that matches
                        // no branch.
                        popWindow.dismiss();
                    }

                    @Override
                    public void OnCancel(BottomPopMenu popWindow) {
                        popWindow.dismiss();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The added image views are cleared while the field is still set, before
        // super.onDestroyView runs.
        mLLImagesContainer.removeAllViews();
        super.onDestroyView();
    }

    /**
     * 长按显示解答菜单
     */
    class AnswerOnLongClickListener implements View.OnLongClickListener {
        /**
         * Used on every answer image and on the supplement image; unlike the layout long press in
         * reportAnswer, it consumes the press.
         */
        @Override
        public boolean onLongClick(View v) {
            showAnsMenu();
            // Consumed, so releasing the finger does not also open the image.
            return true;
        }
    }
}
