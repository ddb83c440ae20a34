/*
 * Hosts a four-page ViewPager whose row of four TextView tabs and sliding divider follow the
 * current page, with tab labels and page fragments chosen by the type passed to newInstance. The
 * type travels in the arguments bundle and is read in init, which runs from onActivityCreated
 * after onViewCreated has bound the views; init labels the tabs, installs the adapter and
 * listeners, and selects tab 0. The adapter's setPrimaryItem keeps mCurrentFragment on the visible
 * page, and moveTop, refresh, activity results, double taps and filter changes are all forwarded
 * to that page. onDestroy detaches the page listener, resets the shared filter when it is set, and
 * unbinds the views.
 */
package com.zalvotro.wenda.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseListFragment;
import com.zalvotro.wenda.base.BaseNormalFragment;
import com.zalvotro.wenda.data.MemoryCache;
import com.zalvotro.wenda.main.ui.home.FollowNewsFragment;
import com.zalvotro.wenda.main.ui.home.RecommendQuestionFragmnet;
import com.zalvotro.wenda.main.ui.rank.RankFragment;
import com.zalvotro.wenda.my.ui.myitem.MyAnswersFragment;
import com.zalvotro.wenda.my.ui.myitem.MyDownloadQuestionFragment;
import com.zalvotro.wenda.my.ui.myitem.MyFavoritesFragment;
import com.zalvotro.wenda.my.ui.myitem.MyQuestionsFragment;
import com.zalvotro.wenda.notify.domain.NotifyCounter;
import com.nineoldandroids.view.ViewHelper;

/**
 * @file MainTabFragment
 * @brief 包含顶部带导航的ViewPager
 */

public class MainTabFragment extends BaseNormalFragment {

    /**
     * Pager of the four child pages; its page changes drive tab selection through setSelected and
     * move the divider in onPageScrolled.
     */
    @Bind(R.id.vp_top_tab_pager)
    protected ViewPager mViewPager;
    /**
     * 滑动的分割线
     */
    @Bind(R.id.v_top_tab_divide)
    protected View mDivide;

    /**
     * 顶部切换页面的TextView
     */
    @Bind(R.id.tv_top_tap1)
    protected TextView mTVTopTab1;
    @Bind(R.id.tv_top_tap2)
    protected TextView mTVTopTab2;
    @Bind(R.id.tv_top_tap3)
    protected TextView mTVTopTab3;
    @Bind(R.id.tv_top_tap4)
    protected TextView mTVTopTab4;

    /**
     * 由{@link #newInstance(int)}传入的类型
     * 0代表看问题专页
     * 1代表答问题专页
     * 2代表我的问题专页
     */
    private int mType;

    /**
     * init and createFragment both branch on these three values to pick the tab labels and the
     * page fragments.
     */
    public static final int TYPE_WATCH_QUESTION = 0;
    public static final int TYPE_DO_QUESTION = 1;
    public static final int TYPE_MY_QUESTION = 2;

    @Bind(R.id.tnv_navigation)
    protected TopNavigationView mNavigation;

    /**
     * Time of the last tap on an already selected tab, read by doubleClick; 0 means there is no
     * pending first tap.
     */
    private long mLastClickTime;

    /**
     * Visible page, set by the adapter's setPrimaryItem; it is null before the first page becomes
     * primary and after onDestroy, which is why every use checks it.
     */
    private BaseListFragment mCurrentFragment;

    /**
     * Stores type under the "tab_type" key that init reads back; keeping it in the arguments lets
     * the value survive when the system recreates the fragment.
     */
    public static MainTabFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_type", type);
        MainTabFragment mainTabFragment = new MainTabFragment();
        mainTabFragment.setArguments(bundle);
        return mainTabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable
                                    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab_container, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound here, because init in onActivityCreated uses them right away.
        ButterKnife.bind(this, view);
        // With four pages, a limit of 3 keeps every page's fragment alive once it is created, so
        // switching tabs does not rebuild pages.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        mType = getArguments().getInt("tab_type");

        if (mType == TYPE_WATCH_QUESTION) {
            showWatchQuestion();
        } else if (mType == TYPE_DO_QUESTION) {
            showDoQuestion();
        } else if (mType == TYPE_MY_QUESTION) {
            showMyQuestion();
        }

        // The adapter reads mType in createFragment, so mType has to be set above before the pager
        // asks for pages.
        mViewPager.setAdapter(new MainTabPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Selects the first tab to match the pager's starting page; the page listener only updates
        // the selection on later page changes.
        setSelected(0);
        mNavigation.setFilterStateChangedListener(mFilterStateChangedListener);
    }

    @OnClick({R.id.tv_top_tap1, R.id.tv_top_tap2, R.id.tv_top_tap3, R.id.tv_top_tap4})
    protected void changePage(View view) {
        switch (view.getId()) {
            case R.id.tv_top_tap1:
                if (view.isSelected()) {
                    doubleClick();
                } else {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.tv_top_tap2:
                if (view.isSelected()) {
                    doubleClick();
                } else {
                    mViewPager.setCurrentItem(1);
                }
                break;
            case R.id.tv_top_tap3:
                if (view.isSelected()) {
                    doubleClick();
                } else {
                    mViewPager.setCurrentItem(2);
                }
                break;
            case R.id.tv_top_tap4:
                if (view.isSelected()) {
                    doubleClick();
                } else {
                    mViewPager.setCurrentItem(3);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the visible page, as the adapter's note on setPrimaryItem describes.
        if (mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Exactly one tab is selected for an index from 0 to 3; any other index clears all four.
     */
    private void setSelected(int index) {
        mTVTopTab1.setSelected(index == 0);
        mTVTopTab2.setSelected(index == 1);
        mTVTopTab3.setSelected(index == 2);
        mTVTopTab4.setSelected(index == 3);
    }

    @Override
    public void moveTop() {
        if (mCurrentFragment != null) {
            mCurrentFragment.moveTop();
        }
    }

    @Override
    public void refresh() {
        if (mCurrentFragment != null) {
            // loadData is deferred to the pager's message queue, and the null check is repeated
            // inside because onDestroy may clear mCurrentFragment before the posted task runs.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentFragment != null) {
                        mCurrentFragment.loadData();
                    }
                }
            });
            // The reload flag for the visible page's screen name is cleared right away, before the
            // posted loadData has run.
            MemoryCache.getInstance().setNeedReload(mCurrentFragment.mScreenName, false);
        }
    }

    /**
     * Two taps less than 300 ms apart count as a double tap. Example: a tap at t=1000 stores 1000.
     * A tap at t=1200 gives 200 < 300, so the page scrolls to the top and the stored time resets
     * to 0. A third tap at t=1300 then gives 1300 - 0 ≥ 300, so it starts a new pair instead of
     * firing again.
     */
    private void doubleClick() {
        long curTime = System.currentTimeMillis();
        if (curTime - mLastClickTime < 300) {
            if (mCurrentFragment != null) {
                mCurrentFragment.moveTop();
            }
            mLastClickTime = 0;
        } else {
            mLastClickTime = curTime;
        }
    }

    @Override
    public void onDestroy() {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mCurrentFragment = null;
        // The filter tags on TopNavigationView are static and shared. When either one holds text,
        // both are cleared and MemoryCache marks pages of this type for reload, so the filter does
        // not outlive this fragment.
        if (!TextUtils.equals(TopNavigationView.FILTER_KNOWLEDGE_TAG, "") || !TextUtils.equals(TopNavigationView.FILTER_REWARD_TAG, "")) {
            TopNavigationView.setFilterData("", "");
            MemoryCache.getInstance().setNeedReloadToType(mType, true);
        }
        // Unbinding before super.onDestroy nulls the bound view fields through the binder's
        // unbind.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * 设置看问题
     */
    private void showWatchQuestion() {
        mTVTopTab1.setText(getString(R.string.question_choice));
        mTVTopTab2.setText(getString(R.string.recent_rank));
        mTVTopTab3.setText(getString(R.string.hot_rank));
        mTVTopTab4.setText(getString(R.string.ta_answer));
    }

    /**
     * 设置做问题
     */

    private void showDoQuestion() {
        mTVTopTab1.setText(getString(R.string.recent_rank));
        mTVTopTab2.setText(getString(R.string.recommend));
        mTVTopTab3.setText(getString(R.string.solve_later_rank));
        mTVTopTab4.setText(getString(R.string.ta_question));
    }

    /**
     * 设置我的问题
     */

    private void showMyQuestion() {
        mTVTopTab1.setText(getString(R.string.ask_question));
        mTVTopTab2.setText(getString(R.string.answer_question));
        mTVTopTab3.setText(getString(R.string.collect_question));
        mTVTopTab4.setText(getString(R.string.download_question));
    }

    /**
     * 页面变动时的监听
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the divider by one divider width per whole page plus a quarter of the pixel
            // scroll offset; the divisor 4 matches the four pages. Example: a 270 px divider at
            // position 1 with 540 px scrolled gives 270 + 135 = 405 px.
            int translationX = mDivide.getWidth() * position + positionOffsetPixels / 4;
            ViewHelper.setTranslationX(mDivide, translationX);
        }

        @Override
        public void onPageSelected(int position) {
            setSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * On a filter change, only the visible page reloads immediately. MemoryCache also records a
     * reload for this type, together with the visible page's screen name.
     */
    TopNavigationView.FilterStateChangedListener mFilterStateChangedListener = new TopNavigationView.FilterStateChangedListener() {
        @Override
        public void tagsChanged(String tags, String rewardStatusTags) {
            if (mCurrentFragment != null) {
                mCurrentFragment.loadData();
                MemoryCache.getInstance().setNeedReloadToType(mType, true, mCurrentFragment.mScreenName);
            }
        }
    };

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the child FragmentManager, so
     * getItem, and with it createFragment, runs only the first time each position is needed.
     */
    class MainTabPagerAdapter extends FragmentPagerAdapter {
        public MainTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // 获得当前要显示的Fragment，为了让Activity能够把onActivityResult回传给当前的Fragment
            if (object instanceof BaseListFragment) {
                mCurrentFragment = (BaseListFragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * Maps mType and position to a page. The watch type gives three RankFragment instances that
     * differ only in their sort key, plus a FollowNewsFragment for FOLLOW_NEW_ANSWER. The do type
     * gives a RankFragment, RecommendQuestionFragmnet, SolveLaterFragment and a FollowNewsFragment
     * for FOLLOW_NEW_QUESTION. The my type gives the four My*Fragment lists. The page order
     * matches the tab labels set by showWatchQuestion, showDoQuestion and showMyQuestion.
     */
    private Fragment createFragment(int position) {
        BaseListFragment fragment = null;
        if (mType == TYPE_WATCH_QUESTION) {
            if (position == 0) {
                fragment = RankFragment.newInstance("ans_typeset");
            } else if (position == 1) {
                fragment = RankFragment.newInstance("ans_time");
            } else if (position == 2) {
                fragment = RankFragment.newInstance("hot");
            } else if (position == 3) {
                fragment = FollowNewsFragment.newInstance(String.valueOf(NotifyCounter.FOLLOW_NEW_ANSWER));
            }
        } else if (mType == TYPE_DO_QUESTION) {
            if (position == 0) {
                fragment = RankFragment.newInstance("time");
            } else if (position == 1) {
                fragment = new RecommendQuestionFragmnet();
            } else if (position == 2) {
                fragment = new SolveLaterFragment();
            } else if (position == 3) {
                fragment = FollowNewsFragment.newInstance(String.valueOf(NotifyCounter.FOLLOW_NEW_QUESTION));
            }
        } else if (mType == TYPE_MY_QUESTION) {
            if (position == 0) {
                fragment = new MyQuestionsFragment();
            } else if (position == 1) {
                fragment = new MyAnswersFragment();
            } else if (position == 2) {
                fragment = new MyFavoritesFragment();
            } else if (position == 3) {
                fragment = new MyDownloadQuestionFragment();
            }
        }
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the navigation bar is refreshed each time this screen comes
        // back into view.
        mNavigation.showAvar();
    }
}
