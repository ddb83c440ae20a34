/*
 * Shows three sort tabs (time, hot, reward) over a ViewPager of RankFragment pages, plus a popup
 * for filtering by tags. onCreateView inflates the layout, binds the views and then calls init,
 * which builds the pages, sets the adapter and slides the divider indicator as the pager scrolls.
 * Tab clicks map to page indexes 0 to 2 in the order init adds the pages, so the two must change
 * together. showTags creates the filter popup once and toggles it; when the user completes a
 * filter, it pushes the choice to TopNavigationView and reloads the visible page.
 */
package com.zalvotro.wenda.main.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseFragment;
import com.zalvotro.wenda.base.BaseFragmentPagerAdapter;
import com.zalvotro.wenda.global.customerview.FilterView;
import com.zalvotro.wenda.main.ui.rank.RankFragment;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答列表
 *
 */
public class WendaFragment extends BaseFragment {

    /**
     * Created on the first showTags call and reused after that, so its listeners are set only
     * once.
     */
    private FilterView mFilterView;

    @Bind(R.id.tv_wenda_recent)
    protected TextView mTVRecent;

    @Bind(R.id.tv_wenda_hot)
    protected TextView mTVHot;

    @Bind(R.id.tv_wenda_reward)
    protected TextView mTVReward;

    @Bind(R.id.v_wenda_divide)
    protected View mVDivide;

    @Bind(R.id.tv_wenda_show_tags)
    protected TextView mTVShowTags;

    @Bind(R.id.vp_wenda)
    protected ViewPager mViewPager;

    /**
     * Index 0 holds the time page, 1 the hot page and 2 the reward page, which matches the indexes
     * used in onClick.
     */
    private List<Fragment> mFragments;

    /**
     * Number of pages, used to scale the divider's offset; it is 3 after init.
     */
    private int mPapeSize;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wenda, null);
        // Binding must come before init, because init reads mViewPager and mVDivide.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init(){
        mFragments = new ArrayList<>();
        mFragments.add(createRankFragment("time"));
        mFragments.add(createRankFragment("hot"));
        mFragments.add(createRankFragment("reward"));

        mPapeSize = mFragments.size();

        // The pages are fragments nested in this one, so they are managed by the child fragment
        // manager.
        mViewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Example: with a divider 120 px wide, page 1, and 300 px scrolled toward the next
                // page, the offset is 120*1 + 300/3 = 220 px; the division is integer, so it
                // truncates.
                int translationX = mVDivide.getWidth()*position + positionOffsetPixels/mPapeSize;
                ViewHelper.setTranslationX(mVDivide, translationX);

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @OnClick(value = {R.id.tv_wenda_recent, R.id.tv_wenda_hot, R.id.tv_wenda_reward})
    protected void onClick(View view) {
        // An id not listed below leaves the current page unchanged.
        switch (view.getId()) {
            case R.id.tv_wenda_recent:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_wenda_hot:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_wenda_reward:
                mViewPager.setCurrentItem(2);
                break;
        }
    }


    @OnClick(value = R.id.tv_wenda_show_tags)
    protected void showTags(View view) {

        if (mFilterView == null) {
            mFilterView = new FilterView(getActivity());
            mFilterView.setCompleteListener(new FilterView.CompleteListener() {
                @Override
                public void complete(String selectedTags, String rewardStatus) {

                    //通知所有fragment，刷新数据
                    TopNavigationView.setFilterData(selectedTags, rewardStatus);

                    //刷新当前页面的数据
                    Fragment f = mFragments.get(mViewPager.getCurrentItem());
                    ((RankFragment) f).loadData();
                }
            });
            mFilterView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Puts the down arrow back whichever way the popup closes.
                    mTVShowTags.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
                }
            });
        }

        // The same tag control opens and closes the popup; opening it anchors it at the divider
        // and switches to the up arrow.
        if (mFilterView.isShowing()) {
            mFilterView.dismiss();
        } else {
            mFilterView.show(mVDivide);
            mTVShowTags.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_up, 0);
        }


    }


    /**
     * Puts the sort key under "sort_type" in the page's arguments; init passes "time", "hot" or
     * "reward".
     */
    private RankFragment createRankFragment(String type) {

        Bundle bundle = new Bundle();
        bundle.putString("sort_type", type);

        RankFragment fragment = new RankFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

}
