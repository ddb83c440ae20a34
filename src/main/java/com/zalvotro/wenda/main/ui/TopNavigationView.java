/*
 * A header bar, inflated from a layout, whose buttons open the user page, search and today's rank
 * activities, ask the hosting MainActivity to open the camera, and toggle a tag filter. The filter
 * lives in two static strings that any screen can read, such as SolveLaterFragment when it loads.
 * setFilterData is the only method that writes them. A registered FilterStateChangedListener hears
 * each change, and the filter icon's selected state marks whether a filter is active.
 */
package com.zalvotro.wenda.main.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.global.customerview.FilterView;
import com.zalvotro.wenda.main.domain.Image;
import com.zalvotro.wenda.my.ui.TodayRankActivity;
import com.zalvotro.wenda.personal.ui.LoginUserPageActivity;
import com.zalvotro.wenda.personal.ui.SearchActivity;

public class TopNavigationView extends FrameLayout {
    @Bind(R.id.sdv_topn_user_avatar) protected SimpleDraweeView mSdvAvatar;
    @Bind(R.id.iv_topn_askquestion) protected ImageView mAskquestion;
    @Bind(R.id.iv_topn_filter) protected ImageView mFilter;
    @Bind(R.id.iv_topn_today_rank) protected ImageView mTodayRank;
    @Bind(R.id.iv_topn_search) protected ImageView mSearch;

    /**
     * Static, so the tags are shared by every instance and every reader; an empty string means no
     * filter on that tag.
     */
    public static String FILTER_KNOWLEDGE_TAG = "";
    public static String FILTER_REWARD_TAG = "";
    private FilterStateChangedListener mChangeListener;

    public TopNavigationView(Context context) {
        super(context);
        init();
    }

    public TopNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View v = View.inflate(getContext(), R.layout.layout_top_navigation, this);
        // Fills the @Bind fields and wires the @OnClick methods; both constructors call init so
        // the fields exist before any handler runs.
        ButterKnife.bind(this, v);
    }

    @OnClick(R.id.sdv_topn_user_avatar) protected void openLoginUserPage() {
        Intent intent = new Intent(getContext(), LoginUserPageActivity.class);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.iv_topn_askquestion) protected void openCamera() {
        Context context = getContext();
        // The camera opens only when this view sits directly in a MainActivity; any other context
        // ignores the tap.
        if (context instanceof MainActivity) {
            ((MainActivity) context).openCameraActivity();
        }
    }

    @OnClick(R.id.iv_topn_search) protected void openSearch() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.iv_topn_today_rank) protected void openTodayRank() {
        Intent intent = new Intent(getContext(), TodayRankActivity.class);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.iv_topn_filter) protected void filter() {
        // A selected icon means a filter is active. The tap then clears both tags, notifies the
        // listener and deselects the icon. Otherwise it shows a FilterView anchored on the icon,
        // and on completion stores the tags and selects the icon, but only if a listener is set;
        // with none set, completion changes nothing.
        if (mFilter.isSelected()) {
            setFilterData("", "");
            mChangeListener.tagsChanged("", "");
            mFilter.setSelected(false);
        } else {
            FilterView filter = new FilterView(getContext());
            filter.setCompleteListener(new FilterView.CompleteListener() {
                @Override public void complete(String knowledgeTag, String rewardTag) {
                    if (mChangeListener != null) {
                        setFilterData(knowledgeTag, rewardTag);
                        mChangeListener.tagsChanged(knowledgeTag, rewardTag);
                        mFilter.setSelected(true);
                    }
                }
            });
            filter.show(mFilter);
        }
    }

    public void setFilterStateChangedListener(FilterStateChangedListener listener) {
        mChangeListener = listener;
    }

    /**
     * Reads the avatar from the application's current user; with no avatar, the image is left as
     * it was.
     */
    @SuppressWarnings("deprecation") public void showAvar() {
        Image avar = WendaApplication.s_User.getAvatar();
        if (avar != null) {
            mSdvAvatar.setImageURI(avar.url);
        }
    }

    public static void setFilterData(String knowledgeTag, String rewardTag) {
        FILTER_KNOWLEDGE_TAG = knowledgeTag;
        FILTER_REWARD_TAG = rewardTag;
    }

    /**
     * Joins the two tags into one string: "a" and "b" give "ab", and two empty tags give "",
     * meaning no filter.
     */
    public static String getFilterCondition() {
        return FILTER_KNOWLEDGE_TAG + FILTER_REWARD_TAG;
    }

    /**
     * Receives the new knowledge and reward tags; both are "" when the filter is cleared.
     */
    public interface FilterStateChangedListener {
        void tagsChanged(String knowledgeTag, String rewardTag);
    }
}
