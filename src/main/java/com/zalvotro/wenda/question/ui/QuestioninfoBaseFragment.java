/*
 * Shows one question's details as the header of a comment list and routes the user's actions on
 * it. onCreateView reads the question and its index from the arguments, inflates the header and
 * comment layouts, and binds and fills the header. It then calls childInit, which must leave
 * mCommentAdapter set because the header is attached to it next. Long-pressing a comment opens a
 * menu whose reply, report and delete choices call overridable hooks, sharing the chosen comment
 * through mCurrentComment, mReportId and mCommentDesc. A receiver registered in onCreateView and
 * unregistered in onDestroyView keeps the solve-later state and comment count current, and adding
 * an answer first passes a camera permission check.
 */
package com.zalvotro.wenda.question.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseNormalFragment;
import com.zalvotro.wenda.global.ResultCode;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.global.customerview.BottomPopMenu;
import com.zalvotro.wenda.global.customerview.PhotonImageView;
import com.zalvotro.wenda.global.customerview.UserNameView;
import com.zalvotro.wenda.main.domain.Comment;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.question.ReportAction;
import com.zalvotro.wenda.question.adapter.CommentAdapter;
import com.zalvotro.wenda.utils.ClipboardUtils;
import com.zalvotro.wenda.utils.ToastUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Fragment: 问题详细信息
 * ================================
 */

@RuntimePermissions
public class QuestioninfoBaseFragment extends BaseNormalFragment {

    @Bind(R.id.tv_questioninfo_author)
    protected UserNameView mTVAuthor;//题目作者
    @Bind(R.id.tv_questioninfo_date)
    protected TextView mTVDate;//题目创建时间
    @Bind(R.id.tv_questioninfo_reward)
    protected TextView mTVReward;//题目赏金
    @Bind(R.id.tv_questioninfo_reward_solved)
    protected TextView mTVRewardSolved;//问题已解决
    @Bind(R.id.tv_questioninfo_desc)
    protected TextView mTVQuestionDesc;//题目描述
    @Bind(R.id.tv_questioninfo_modules_one)
    protected TextView mTVModulesOne;//模块一
    @Bind(R.id.tv_questioninfo_modules_two)
    protected TextView mTVModulesTwo;//模块二
    @Bind(R.id.tv_questioninfo_source)
    protected TextView mTVSource;//题目来源
    @Bind(R.id.ll_questioninfo_source)
    protected LinearLayout mLLSource;//题目来源

    @Bind(R.id.tv_question_comments)
    protected TextView mTVQuestionComments;//问题评论
    @Bind(R.id.comment_title)
    protected TextView mCTitle;//评论标题

    @Bind(R.id.layout_answer)
    protected LinearLayout mLLAnswer;

    @Bind(R.id.piv_questioninfo_image)
    protected PhotonImageView mPhotonImageView;

    @Bind(R.id.tv_questioninfo_solve_later)
    protected TextView mTVSolveLater;

    @Bind(R.id.tv_questioninfo_current_page)
    protected TextView mTVCurrentPage;
    @Bind(R.id.tv_questioninfo_page_total)
    protected TextView mTVTotalPage;

    /**
     * These two views come from the comment layout through findViewById, not from ButterKnife, so
     * unbind leaves them set.
     */
    protected TextView mComment;
    protected RecyclerView mRecyclerView;
    protected CommentAdapter mCommentAdapter;
    /**
     * Read from the "question" argument. initQuestion and initIndictor dereference it without a
     * check, so the arguments must carry it.
     */
    protected Question mQuestion;
    /**
     * Zero-based page position, shown as mIndex + 1. It is 0 when no arguments were given.
     */
    protected int mIndex;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

         /*接收从Activity传过来的数据*/
        Bundle bundle = getArguments();
        if (bundle != null) {
            mQuestion = bundle.getParcelable("question");
            mIndex = bundle.getInt("index");
        }

        //预先inflate内容区域的View
        View headView = inflater.inflate(R.layout.layout_question_header, null);
        // Both layouts are inflated without a parent. The comment layout becomes the fragment's
        // root, and the header is handed to the adapter as a list header.
        View view = inflater.inflate(R.layout.layout_comment, null);

        ButterKnife.bind(this, headView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lv_answer_comment_list);
        mComment = (TextView) view.findViewById(R.id.et_comment_content);
        // Tapping the comment box calls sendCommnet with a null name, meaning a new comment rather
        // than a reply. The base class does nothing with it.
        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommnet(null);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        //初始化问题内容
        initQuestion(mQuestion);

        //子类初始化
        childInit();
        //初始化举报菜单
        initReportMenu();

        // Runs after childInit, so a subclass can adjust mIndex or mQuestion before the page
        // indicator is drawn.
        initIndictor();

        //添加问题详情为头部
        mCommentAdapter.setHeaderView(headView);
        // The header must be set before the adapter is attached. mCommentAdapter must already be
        // non-null here, since the base childInit does not create it.
        mRecyclerView.setAdapter(mCommentAdapter);

        //注册广播
        getContext().registerReceiver(mReceiver, new IntentFilter("com.zalvotro.wenda.OPERATE_SOLVE_LATER"));

        // The receiver registered just above has exactly one matching unregister in onDestroyView,
        // pairing each view creation with one teardown.
        return view;
    }

    /**
     * 初始化举报菜单
     */
    protected BottomPopMenu mReportContentPop, mReportCommnetPop;
    /**
     * Comment menu for other users' comments; mOwnCommentMenu adds delete for the logged-in
     * user's own comments.
     */
    protected String[] mCommentMenu = new String[]{"回复", "复制", "举报"};
    protected String[] mOwnCommentMenu = new String[]{"回复", "复制", "举报", "删除"};
    /**
     * Builds two menus. One lists fixed report reasons. The other holds comment actions, and
     * onReport swaps its options per comment.
     */
    private void initReportMenu() {

        String[] contents = {"垃圾广告信息", "与数学无关内容", "违反法律法规的内容", "排版错误", "其他"};

        // The chosen reason label goes to childReportImpl. What is reported is whatever
        // mReportType and mReportId hold at that moment.
        mReportContentPop = new BottomPopMenu(getActivity(), contents, new BottomPopMenu.OnMenuClickListener() {
            @Override
            public void OnClick(BottomPopMenu popMenu, String menu) {
                childReportImpl(menu);//回调子类
                popMenu.dismiss();
            }

            @Override
            public void OnCancel(BottomPopMenu popMenu) {
                popMenu.dismiss();
            }
        });

        mReportCommnetPop = new BottomPopMenu(getActivity(), mCommentMenu, new BottomPopMenu.OnMenuClickListener() {

            @Override
            public void OnClick(BottomPopMenu popMenu, String menu) {
                popMenu.dismiss();
                // Matching compares against mOwnCommentMenu labels; the first three entries equal
                // mCommentMenu, so this works for either option set as long as both arrays keep the
                // same order.
                if (menu.equals(mOwnCommentMenu[0])) {//回复
                    // mCurrentComment is set only by onReport. A reply passes the comment author's
                    // username so the subclass can address it.
                    if (mCurrentComment != null) {
                        String name = mCurrentComment.author.username;
                        sendCommnet(name);
                    }
                } else if (menu.equals(mOwnCommentMenu[1])) {//复制
                    // Copies the text that onReport saved for the long-pressed comment.
                    ClipboardUtils.copy(getActivity(), mCommentDesc);
                } else if (menu.equals(mOwnCommentMenu[2])) {//举报
                    // Marks the pending report as a comment report, with mReportId already holding
                    // that comment's id. It then reuses the reason menu.
                    mReportType = ReportAction.REPORT_COMMENT;
                    mReportContentPop.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);

                } else if (menu.equals(mOwnCommentMenu[3])) {//删除
                    // Reachable only when onReport showed mOwnCommentMenu, since mCommentMenu has
                    // no fourth label.
                    childDeleteCommentImpl();//点击删除后，调用子类的实现方法
                }
            }

            @Override
            public void OnCancel(BottomPopMenu popMenu) {
                popMenu.dismiss();
            }
        });
    }

    /**
     * Expects a non-null question with at least one tag, because tags.get(0) runs unconditionally.
     */
    private void initQuestion(Question question) {
        //作者
        mTVAuthor.setUser(question.author, "题目详情");

        //时间
        mTVDate.setText(question.getStringTime());

        if (question.getImage() != null) {
            mPhotonImageView.setFullImage(question.getImage());
        }

        //赏金
        int reward_status = question.reward_status;
        // For example, status 1 with reward 0 hides both labels, while status 1 with reward 50
        // shows "50" and keeps the solved label hidden.
        if (reward_status == 0) {//0：没有悬赏
            mTVRewardSolved.setVisibility(View.INVISIBLE);
            mTVReward.setVisibility(View.INVISIBLE);
        } else if (reward_status == 1) {//1：有悬赏
            mTVRewardSolved.setVisibility(View.INVISIBLE);
            mTVReward.setText(String.valueOf(question.reward));
            mTVReward.setVisibility(question.reward > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {//2：已解决
            // A status other than 0–3 skips both branches. It still makes the solved label
            // visible, with whatever text the layout gave it.
            if (reward_status == 2) {
                mTVRewardSolved.setText(R.string.reward_solved);
                // The drawable goes on the left of the text. The closed state clears it so a
                // reused view shows no icon.
                mTVRewardSolved.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.solved, 0, 0, 0);
            } else if (reward_status == 3) {//3：已关闭
                mTVRewardSolved.setText(R.string.reward_closed);
                mTVRewardSolved.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            mTVReward.setVisibility(View.INVISIBLE);
            mTVRewardSolved.setVisibility(View.VISIBLE);
        }

        //问题描述
        if (TextUtils.isEmpty(question.desc)) {
            // GONE removes the description's space entirely, unlike the reward labels, which use
            // INVISIBLE and keep their slot.
            mTVQuestionDesc.setVisibility(View.GONE);
        } else {
            mTVQuestionDesc.setVisibility(View.VISIBLE);
            mTVQuestionDesc.setText(question.desc);
        }

        //问题来源
        if (!TextUtils.isEmpty(question.source)) {
            mTVSource.setText("题目来源: " + question.source);
            // The source row is only ever made visible here. When there is no source it keeps its
            // layout default.
            mLLSource.setVisibility(View.VISIBLE);
        }


        //问题模块
        mTVModulesOne.setText(question.tags.get(0));
        // A second tag is shown only when one exists, and any tags beyond the second are not
        // displayed.
        if (question.tags.size() > 1) {
            mTVModulesTwo.setVisibility(View.VISIBLE);
            mTVModulesTwo.setText(question.tags.get(1));
        }

        //标题
        mCTitle.setText("题目评论");

        // Shown as a bare integer, because the ADD_COMMENT branch of the receiver parses this text
        // back into a number.
        mTVQuestionComments.setText(String.valueOf(question.comment_count));

        setSolveLater(question.in_solve_later);
    }

    private void initIndictor() {
        // For example, 3 answers with mIndex 0 display "1" and "4": the total is the answer count
        // plus one.
        int total = mQuestion.answers.size();
        mTVCurrentPage.setText(String.valueOf(mIndex + 1));
        mTVTotalPage.setText(String.valueOf(total + 1));
    }

    /**
     * 子类初始化
     */
    protected void childInit() {
    }

    /**
     * 评论功能
     */
    private String mCommentDesc;
    /**
     * onReport picks the option set by checking whether the logged-in user wrote the comment. It
     * shows the menu, then stores the comment's id, text and object for whichever choice the user
     * taps later.
     */
    protected CommentAdapter.OnLongClickListener mCommentLongClickListener = new CommentAdapter.OnLongClickListener() {
        @Override
        public void onReport(Comment comment) {
            if (WendaApplication.s_User.isLoginUser(comment.author._id)) {
                mReportCommnetPop.setOptions(mOwnCommentMenu);
            } else {
                mReportCommnetPop.setOptions(mCommentMenu);
            }
            mReportCommnetPop.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
            mReportId = comment._id;
            mCommentDesc = comment.desc;
            mCurrentComment = comment;
        }
    };

    /**
     * name is null for a new comment and a username for a reply. The base implementation does
     * nothing.
     */
    protected void sendCommnet(String name) {
        //子类重写
    }

    /*获取当前点击评论信息*/
    protected Comment mCurrentComment;

    /**
     * 删除评论
     */
    protected void childDeleteCommentImpl() {
        //子类重写
    }

    /**
     * 举报
     */
    protected int mReportType;
    /**
     * Set by onReport. In this class mReportType is only ever assigned REPORT_COMMENT.
     */
    protected String mReportId;

    protected void childReportImpl(String reportContetn) {
        //子类实现
    }

    /**
     * 图片查看
     *
     * @param view 被点击的图片
     */
    @OnClick(R.id.piv_questioninfo_image)
    protected void scaleQuestionImage(View view) {

        // Returns without opening anything when there is no image or its URL is empty.
        if (mQuestion.getImage() == null)
            return;
        String url = mQuestion.getImage().url;
        if (TextUtils.isEmpty(url))
            return;

        Intent intent = new Intent(getActivity(), ImageScaleActivity.class);
        intent.putExtra("image_url", url);

        //加一个唯一标识的参数
        String saveId = String.format("wenda-%s-%d", mQuestion._id, 1);
        // For example, a question _id of "abc" gives "wenda-abc-1", since the suffix is always 1.
        intent.putExtra(WendanExtra.SAVE_ID, saveId);

        startActivity(intent);
    }

    /**
     * 接收广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to -1 when the broadcast carries no type. isAdd likewise defaults to false.
            int type = intent.getIntExtra(WendanExtra.RESULT_TYPE, -1);

            if (type == ResultCode.OPERATE_SOLVE_LATE) {
                boolean isAdd = intent.getBooleanExtra(WendanExtra.RESULT, false);
                setSolveLater(isAdd);
            } else if (type == ResultCode.ADD_COMMENT) {
                // The new count is derived from the displayed text, and mQuestion is updated too,
                // so setUserVisibleHint later shows the same number.
                String count = mTVQuestionComments.getText().toString();
                int comment_cout = Integer.parseInt(count);
                mTVQuestionComments.setText(String.valueOf(comment_cout + 1));
                mQuestion.comment_count = comment_cout + 1;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Must run before ButterKnife.unbind, which nulls mPhotonImageView. Unregistering here
        // matches the single registration made in onCreateView.
        mPhotonImageView.release();
        getContext().unregisterReceiver(mReceiver);

        ButterKnife.unbind(this);
        super.onDestroyView();

    }

    /**
     * 获取所有题目评论
     */
    @OnClick(R.id.tv_question_comments)
    protected void showQuestionComment() {
        // Only forwards when hosted by QuestionInfoActivity. In any other activity the tap does
        // nothing.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof QuestionInfoActivity) {
            ((QuestionInfoActivity) activity).showQuestionComment();
        }
    }

    /**
     * 解答问题
     */
    @OnClick(R.id.tv_questioninfo_add_answer)
    protected void addAnswer() {
        //判断权限
        QuestioninfoBaseFragmentPermissionsDispatcher.openWithCheck(this, "question", mQuestion._id);
    }

    /**
     * Called by the generated PermissionsDispatcher once CAMERA is granted. addAnswer passes
     * "question" as the extra key and the question's _id as its value.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void open(String extra, String id) {

        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra(extra, id);
        startActivityForResult(intent, 0);
    }

    /**
     * Runs when the user declines this time. notAskCamera instead covers the case where the system
     * will no longer show the prompt.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void deniedCamera() {
        ToastUtil.showToast("您已拒绝授权,无法使用相机");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void notAskCamera() {
        ToastUtil.showToast("您已设置不再询问,请到设置中赋予应用'相机'权限,再进行下一步操作");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to the dispatcher lets a grant from the system dialog continue into open.
        QuestioninfoBaseFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Redraws the comment count and a solved or closed status from mQuestion's current values each
     * time the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            FragmentActivity activity = getActivity();
            if (activity instanceof QuestionInfoActivity) {
                // The hint can arrive before onCreateView, when the bound fields and mQuestion are
                // still null.
                if (mTVQuestionComments == null || mQuestion == null)
                    return;
                mTVQuestionComments.setText(String.valueOf(mQuestion.comment_count));

                // Only statuses 2 and 3 are redrawn; 0 and 1 keep what initQuestion set. The
                // drawable uses the relative (start) side here.
                if (mQuestion.reward_status == 2) {//2：已解决
                    mTVRewardSolved.setText(R.string.reward_solved);
                    mTVRewardSolved.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.solved, 0, 0, 0);
                    mTVRewardSolved.setVisibility(View.VISIBLE);
                    mTVReward.setVisibility(View.INVISIBLE);
                } else if (mQuestion.reward_status == 3) {//3：已关闭
                    mTVRewardSolved.setText(R.string.reward_closed);
                    mTVRewardSolved.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    mTVRewardSolved.setVisibility(View.VISIBLE);
                    mTVReward.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 打开评论界面
     */
    protected void openComment(int type, String id, String name) {
        Intent intent = new Intent(getActivity(), CommentActivity.class);
        intent.putExtra(WendanExtra.COMMENT_TYPE, type);
        intent.putExtra(WendanExtra.COMMENT_ID, id);
        // A null or empty name leaves out the at-name extra, so the comment screen opens without a
        // reply target.
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra(WendanExtra.COMMENT_AT_NAME, name);
        }
        startActivity(intent);
    }

    private void setSolveLater(boolean inSolveLate) {
        // The selected state doubles as the membership flag that operate reads to decide whether
        // to add or remove.
        mTVSolveLater.setSelected(inSolveLate);
        mTVSolveLater.setText(inSolveLate ? R.string.remove_solve_later : R.string.add_solve_later);
    }

    @OnClick(R.id.tv_questioninfo_solve_later)
    protected void operate(View view) {

        // Requests the opposite of the current state: a selected view asks for removal. This
        // method does not change the view; setSolveLater runs from initQuestion or the
        // OPERATE_SOLVE_LATE broadcast.
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionInfoActivity) {
            ((QuestionInfoActivity) activity).solveLaterOperate(!view.isSelected());
        }
    }

}
