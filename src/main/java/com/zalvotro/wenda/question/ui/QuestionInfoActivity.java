/*
 * Shows one question with its answers as pages of a ViewPager, and drives favorite, report, share,
 * delete, copy, document download and reference navigation through a QuestionPresenter. onCreate
 * reads the intent extras and asks the presenter for the question. getQuestionSuccess stores the
 * question and requests its answers, and loadAnswersSuccess builds the adapter, the parallel
 * mPageIds list and the starting page. Presenter results come back through the
 * QuestionContractView callbacks, which update views or show toasts, while a broadcast receiver,
 * live only between onResume and onPause, turns comment references into page jumps or new
 * instances of this screen.
 */
package com.zalvotro.wenda.question.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.global.ResultCode;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.global.customerview.BottomPopMenu;
import com.zalvotro.wenda.global.customerview.DownloadDocxDialog;
import com.zalvotro.wenda.global.customerview.GuideBindEmailDialog;
import com.zalvotro.wenda.global.customerview.MenuListPopWindow;
import com.zalvotro.wenda.global.customerview.ShareView;
import com.zalvotro.wenda.global.customerview.SwipeRefreshLayout;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.question.ReportAction;
import com.zalvotro.wenda.question.adapter.QuestionInfoAdapter;
import com.zalvotro.wenda.question.domin.ProductInfo;
import com.zalvotro.wenda.question.presenter.QuestionContractView;
import com.zalvotro.wenda.question.presenter.QuestionPresenter;
import com.zalvotro.wenda.question.presenter.QuestionRepository;
import com.zalvotro.wenda.third.ga.GATracker;
import com.zalvotro.wenda.third.qq.BaseIUiListener;
import com.zalvotro.wenda.utils.ClipboardUtils;
import com.zalvotro.wenda.utils.InputManagerUtil;
import com.zalvotro.wenda.utils.ScreenUtils;
import com.zalvotro.wenda.utils.ToastUtil;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class QuestionInfoActivity extends BaseLoadingActivity implements QuestionContractView {

    @Bind(R.id.vp_questioninfo_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Bind(R.id.tv_questioninfo_star)
    protected TextView mTVCollect;
    @Bind(R.id.iv_questioninfo_star)
    protected ImageView mIVStar;
    @Bind(R.id.rl_questioninfo_star)
    protected RelativeLayout mRLStar;
    @Bind(R.id.iv_more_triangle)
    ImageView mTriangle;
    private QuestionInfoAdapter mAdapter;
    private Question mQuestion;
    private String mQuestionId;
    private String mOrigin;

    /**
     * Holds each id of mQuestion.answers in order, followed by the question id. Indexes in this
     * list are used directly as ViewPager positions.
     */
    private List<String> mPageIds = new ArrayList<>();
    /**
     * Holds the id of the page to show or the one last selected. It comes from the intent and is
     * kept across reloads so loadAnswersSuccess can reselect it by id.
     */
    private String mCurPageId;

    private QuestionPresenter mPresenter;
    private ShareView mShareView;
    private BottomPopMenu mReportContentPop;
    private MenuListPopWindow mActionPop;
    private DownloadDocxDialog mProInfoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.question_info);
        setContentView(R.layout.activity_question);
        setBackIconVisible(true);
        ButterKnife.bind(this);
        // origin decides in enterMainActivity and deleteSuccess whether leaving opens
        // MainActivity. question and question_page_id are the same extras this screen puts into
        // the intents it starts for references.
        mOrigin = getIntent().getStringExtra("origin");
        mQuestionId = getIntent().getStringExtra("question");
        String pageId = getIntent().getStringExtra("question_page_id");
        // An empty or missing page id leaves mCurPageId null, so the first page is chosen once the
        // answers load.
        if (!TextUtils.isEmpty(pageId)) {
            mCurPageId = pageId;
        }
        mPresenter = new QuestionPresenter(this, new QuestionRepository());
        // A pull reloads the whole question and its answers. The spinner is stopped at once
        // instead of waiting for the result.
        swipeRefresh.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadQuestion(mQuestionId);
                swipeRefresh.setRefreshing(false);
            }
        });

        // The loading state is cleared only in loadAnswersSuccess, after the answer pages exist.
        setLoading(true);
        mPresenter.loadQuestion(mQuestionId);
    }


    /**
     * The chosen reason string is sent unchanged to the presenter as the report reason for this
     * question; cancel does nothing.
     */
    private BottomPopMenu createReportPop() {
        String[] contents = new String[]{"垃圾广告信息", "与数学无关内容", "违反法律法规的内容", "排版错误", "其他"};
        return new BottomPopMenu(this, contents, new BottomPopMenu.OnMenuClickListener() {
            @Override
            public void OnClick(BottomPopMenu popMenu, String menu) {
                mPresenter.report(ReportAction.REPORT_QUESTION, mQuestionId, menu);
                popMenu.dismiss();
            }

            @Override
            public void OnCancel(BottomPopMenu popMenu) {

            }
        });
    }

    /**
     * Both flags are read from mQuestion once here: whether the current user wrote the question,
     * and whether it has a product id. showMenu caches the window, so later changes to mQuestion
     * don't change the menu.
     */
    private MenuListPopWindow createMenulist() {
        MenuListPopWindow popWindow = new MenuListPopWindow(this,
                WendaApplication.s_User.isLoginUser(mQuestion.author._id), !TextUtils.isEmpty(mQuestion.product_id));
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The triangle marker is shown together with the menu and hidden whenever the menu
                // closes.
                mTriangle.setVisibility(View.INVISIBLE);
            }
        });
        popWindow.setListener(new MenuListPopWindow.OnMenuClickListener() {
            @Override
            public void onShare() {
                // The share view and the report menu are each built on first use and then reused.
                if (mShareView == null) {
                    mShareView = new ShareView(QuestionInfoActivity.this, mQuestionId);
                }
                mShareView.create(mViewPager);
            }

            @Override
            public void onReport() {
                if (mReportContentPop == null) {
                    mReportContentPop = createReportPop();
                }
                mReportContentPop.showAtLocation(mTriangle, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onDelete() {
                mPresenter.deleteQuestion();
            }

            @Override
            public void onCopyQuestion() {
				// Copies the question id with a !q prefix; for example, id abc gives !qabc.
				ClipboardUtils.copy(QuestionInfoActivity.this, String.format("!q%s", mQuestionId));
            }

            @Override
            public void downloadDocx() {
                // This only fetches product info; the download itself starts from the dialog built
                // in getProductInfoSuccess.
                mPresenter.getProductInfo();
            }
        });
        return popWindow;
    }

    @OnClick(R.id.more_menu)
    protected void showMenu() {
        // Until the question has loaded there is no menu, because createMenulist reads mQuestion.
        if (mQuestion != null) {
            if (mActionPop == null) {
                mActionPop = createMenulist();
            }

            // Shifts the drop-down left by 44 times the screen density; for example, density 2
            // gives an x offset of -88 px.
            mActionPop.showAsDropDown(mTriangle, (int) (-44 * ScreenUtils.getScreenDensity(this)), 0);
            mTriangle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set while a favorite request is in flight, so repeated taps send nothing until addFavorite
     * clears it.
     */
    private boolean mFavoriting = false;

    @OnClick(R.id.rl_questioninfo_star)
    protected void stared(final View view) {
        if (!mFavoriting) {
            // Requests the opposite of the current selected state, so tapping a selected star asks
            // for removal.
            mPresenter.collectQuestion(!view.isSelected());
            mFavoriting = true;
        }
    }

    /**
     * On success the star and count are updated locally instead of reloaded. For count text 5 and
     * an unselected star, the star becomes selected and the text becomes 6. The flag is also
     * cleared on failure, so another tap can retry.
     */
    @Override
    public void addFavorite(boolean result) {
        if (result) {
            mRLStar.setSelected(!mRLStar.isSelected());
            String num = mTVCollect.getText().toString();
            int count = Integer.parseInt(num);
            if (mRLStar.isSelected()) {
                count++;
            } else {
                count--;
            }
            mTVCollect.setText(String.valueOf(count));
        }
        mFavoriting = false;
    }

    /**
     * Reached when a referenced answer is not among this screen's pages. If it still names this
     * question, only a toast is shown. Otherwise the answer's question opens in a new instance,
     * with that answer as its starting page.
     */
    @Override
    public void getAnswerSuccess(Answer answer) {
        if (answer.question_id.equals(mQuestionId)) {
            ToastUtil.showToast("解答已被删除");
        } else {
            Intent intent = new Intent(this, QuestionInfoActivity.class);
            intent.putExtra("question", answer.question_id);
            intent.putExtra("question_page_id", answer._id);
            startActivity(intent);
            GATracker.send("问题", "引用打开", answer.question_id);
        }
    }

    @Override
    public void solveLaterOperateSuccess(boolean added) {
        if (added) {
            ToastUtil.showToast("题目已添加到稍后解");
        }else{
            ToastUtil.showToast("题目已从稍后解中移除");
        }
        // Receivers of this action learn whether the question was added or removed.
        Intent intent = new Intent("com.zalvotro.wenda.OPERATE_SOLVE_LATER");
        intent.putExtra(WendanExtra.RESULT_TYPE, ResultCode.OPERATE_SOLVE_LATE);
        intent.putExtra(WendanExtra.RESULT, added);
        sendBroadcast(intent);
    }

    @Override
    public void solveLaterOperateFailed(boolean added) {

    }

    public void solveLaterOperate(boolean add2SolveLater) {
        if (mPresenter != null) {
            mPresenter.solveLaterOperate(add2SolveLater);
        }
    }

    @Override
    public void getProductInfoSuccess(ProductInfo productInfo) {
        String desc = productInfo.getdesc(WendaApplication.s_User.getPhoton());
        // The dialog and its button handler are built once; later calls only refresh the text and
        // show the dialog again.
        if (mProInfoDialog == null) {
            mProInfoDialog = new DownloadDocxDialog(this, desc);
            mProInfoDialog.setButton("下载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no email set, the download is not requested; the bind-email dialog is
                    // shown instead. onActivityResult calls downloadDocx when a result arrives
                    // with CHANGE_EMAIL.
                    if (TextUtils.isEmpty(WendaApplication.s_User.getEmail())) {
                        new GuideBindEmailDialog(QuestionInfoActivity.this).show();
                        mProInfoDialog.dismiss();
                    } else {
                        mPresenter.downloadDocx();
                    }
                }
            });
        }
        mProInfoDialog.setMsg1(desc);
        mProInfoDialog.show();
    }

    @Override
    public void getProductInfoFailed() {

    }

    @Override
    public void downloadSuccess() {
        if (mProInfoDialog != null) {
            mProInfoDialog.dismiss();
        }
        ToastUtil.showToast("文档已发送到邮箱,请查收");
        GATracker.send("问题", "下载", mQuestionId);
    }

    @Override
    public void downloadFailed() {

    }

    /**
     * Also runs on each reload. It resets the star and count from the returned values, then chains
     * to loadAnswers, so the pages are rebuilt afterwards. A deleted question is still shown, with
     * a toast.
     */
    @Override
    public void getQuestionSuccess(Question question) {
        mQuestion = question;
        mRLStar.setSelected(mQuestion.favored);
        mTVCollect.setText(String.valueOf(mQuestion.favored_count));
        mPresenter.loadAnswers();
        mPresenter.sendUserJournal(mQuestion._id);
        if (mQuestion.deleted) {
            ToastUtil.showToast("题目已被删除");
        }
    }

    /**
     * A failed load closes the screen, first opening MainActivity when the origin calls for it.
     */
    @Override
    public void getQuestionFail() {
        enterMainActivity();
        ToastUtil.showToast("题目不存在或已删除");
        finish();
    }

    @Override
    public void reportDone(boolean succeed) {
        ToastUtil.showToast(succeed ? "举报成功" : "举报被不明生物拦截");
    }

    /**
     * For the ask_question origin, MainActivity is started and this screen is not finished.
     * Otherwise the caller receives DELETE_QUESTION as the result.
     */
    @Override
    public void deleteSuccess() {
        ToastUtil.showToast("删除成功");
        if ("ask_question".equals(mOrigin)) {
            enterMainActivity();
        } else { //正常的返回
            setResult(ResultCode.DELETE_QUESTION);
            finish();
        }
    }

    /**
     * mergeAnswers fills mQuestion.answers before the adapter is built from it. With ids [a1, a2,
     * q] and mCurPageId a2, position 1 is selected; with a3 a toast is shown and only a1 is
     * recorded, without calling setCurrentItem.
     */
    @Override
    public void loadAnswersSuccess(List<Answer> results) {
        mQuestion.mergeAnswers(results);
        mAdapter = new QuestionInfoAdapter(getSupportFragmentManager(), mQuestion);
        mViewPager.setAdapter(mAdapter);

        mPageIds.clear();
        for (Answer answer : mQuestion.answers) {
            mPageIds.add(answer._id);
        }
        // Because the question id is always appended, the list has at least one entry and get(0)
        // below always finds an element.
        mPageIds.add(mQuestionId);
        if (!TextUtils.isEmpty(mCurPageId)) {
            if (mPageIds.contains(mCurPageId)) {
                mViewPager.setCurrentItem(mPageIds.indexOf(mCurPageId));
            } else {
                ToastUtil.showToast("解答已被删除");
                mCurPageId = mPageIds.get(0);
            }
        } else {
            mCurPageId = mPageIds.get(0);
        }
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        setLoading(false);
    }

    @Override
    public void loadAnswersFail() {
        enterMainActivity();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code is passed to the SDK callback with a new listener. Any other request
        // that returns CHANGE_EMAIL restarts the document download.
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new BaseIUiListener());
        } else if (resultCode == ResultCode.CHANGE_EMAIL) {
            mPresenter.downloadDocx();
        }
    }

    @Override
    public void onBackPressed() {
        enterMainActivity();
        super.onBackPressed();
    }

    /**
     * Only these three origins start MainActivity; for any other origin nothing is started.
     */
    private void enterMainActivity() {
        if ("ask_question".equals(mOrigin)
                || "browser".equals(mOrigin)  //来自浏览器
                || "notification".equals(mOrigin)) { //推送
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * The receiver exists only while this screen is in the foreground, so a paused instance lower
     * in the stack does not react to reference clicks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("com.zalvotro.wenda.COMMENT_CLICK");
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        super.onDestroy();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type gives -1, which matches neither branch, so such a broadcast is
            // ignored.
            int type = intent.getIntExtra(WendanExtra.REF_TYPE, -1);
            String id = intent.getStringExtra(WendanExtra.REF_ID);
            if (type == CommentTextView.REF_QUESTION) { //题目
                if (id.equals(mQuestionId)) {
                    ToastUtil.showToast("引用的就是当前题目");
                } else {
                    Intent intent1 = new Intent(QuestionInfoActivity.this, QuestionInfoActivity.class);
                    intent1.putExtra("question", id);
                    startActivity(intent1);
                    GATracker.send("问题", "引用打开", id);
                }
            } else if (type == CommentTextView.REF_ANSWER) { //解答
                // mPageIds holds both the answer ids and the question id, so a known id jumps to
                // its page. An unknown answer id is fetched and then handled in getAnswerSuccess.
                if (mPageIds.contains(id)) { //包含自己和解答
                    int i = mPageIds.indexOf(id);
                    if (i == mViewPager.getCurrentItem()) {
                        ToastUtil.showToast("引用的就是当前解答");
                    } else {
                        mViewPager.setCurrentItem(mPageIds.indexOf(id));
                    }
                } else {
                    mPresenter.getAnswerById(id);
                }
            }
        }
    };

    /**
     * Records the id of the page after the current one as the page to reselect, then reloads.
     * loadAnswersSuccess restores that id after the pages are rebuilt.
     */
    public void notifyDatasetChanged() {
        mCurPageId = mPageIds.get(mViewPager.getCurrentItem() + 1);
        mPresenter.loadQuestion(mQuestionId);
    }

    /**
     * The question's own page is the last entry of mPageIds.
     */
    public void showQuestionComment() {
        mViewPager.setCurrentItem(mPageIds.size() - 1);
    }

    /**
     * Only the local question object is changed here.
     */
    public void setAccept() {
        mQuestion.reward_status = 2;
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (!mPageIds.isEmpty()) {
                mCurPageId = mPageIds.get(position);
            }
            if (mFLContainer != null) {
                InputManagerUtil.hideSoftKeyboard(mFLContainer);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
