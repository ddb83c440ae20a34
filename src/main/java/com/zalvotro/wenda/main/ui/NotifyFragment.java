/*
 * Shows three notification lists in a ViewPager under three tabs, with a sliding divider and an
 * unread count badge on each tab. onCreateView inflates and binds the views, installs the adapter
 * and page listener, and selects tab 0. The adapter's setPrimaryItem keeps mCurrentFragment on the
 * visible list, which receives moveTop, refresh and activity results. Counts passed to the public
 * setNotificationCount are always stored but only drawn while the fragment is resumed, and
 * onResume redraws the stored values. onDestroy asks a MainActivity host to call updateNotify.
 */
package com.zalvotro.wenda.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseListFragment;
import com.zalvotro.wenda.base.BaseNormalFragment;
import com.zalvotro.wenda.data.MemoryCache;
import com.zalvotro.wenda.notify.domain.NotifyCounter;
import com.zalvotro.wenda.notify.ui.NotificationItemFragment;
import com.nineoldandroids.view.ViewHelper;

/**
 * @file NotifyFragment
 * @brief 包含顶部带导航的ViewPager
 */

public class NotifyFragment extends BaseNormalFragment {

    @Bind(R.id.vp_notification_pager)
    protected ViewPager mViewPager;
    @Bind(R.id.v_notification_divide)
    protected View mDivide;

    @Bind(R.id.tv_notification_tap1)
    protected TextView mTVTap1;
    @Bind(R.id.tv_notification_tap2)
    protected TextView mTVTap2;
    @Bind(R.id.tv_notification_tap3)
    protected TextView mTVTap3;

    @Bind(R.id.tv_notification_tap1_count)
    protected TextView mTVTab1Count;
    @Bind(R.id.tv_notification_tap2_count)
    protected TextView mTVTab2Count;
    @Bind(R.id.tv_notification_tap3_count)
    protected TextView mTVTab3Count;

    private BaseListFragment mCurrentFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notify, null);
        ButterKnife.bind(this, view);

        // With three pages, a limit of 2 keeps all three lists alive once they are created.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new NotificationPagerAdapter(getChildFragmentManager()));

        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Selects the first tab to match the pager's starting page, because the page listener only
        // reacts to later changes.
        setSelected(0);

        return view;
    }

    /**
     * 页面变动时的监听
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Uses the same divider formula as MainTabFragment, but divides the offset by 3 for
            // three pages. Example: a 360 px divider at position 0 with 540 px scrolled moves 180
            // px.
            int translationX = mDivide.getWidth() * position + positionOffsetPixels / 3;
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
     * Exactly one tab is selected for an index from 0 to 2; any other index clears all three.
     */
    private void setSelected(int index) {
        mTVTap1.setSelected(index == 0);
        mTVTap2.setSelected(index == 1);
        mTVTap3.setSelected(index == 2);
    }

    @OnClick({R.id.tv_notification_tap1, R.id.tv_notification_tap2, R.id.tv_notification_tap3})
    protected void changeTab(View view) {
        if (view.isSelected()) {
            //已选中的Tab不做处理
            return;
        }
        switch (view.getId()) {
            case R.id.tv_notification_tap1:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_notification_tap2:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_notification_tap3:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void moveTop() {
        if (mCurrentFragment != null) {
            mCurrentFragment.moveTop();
        }
    }

    @Override
    public void refresh() {
        // Defers loadData to the pager's queue, and clears the reload flag for the visible list's
        // screen name right away, before that load runs.
        if (mCurrentFragment != null) {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentFragment != null) {
                        mCurrentFragment.loadData();
                    }
                }
            });
            MemoryCache.getInstance().setNeedReload(mCurrentFragment.mScreenName, false);
        }
    }

    class NotificationPagerAdapter extends FragmentPagerAdapter {
        public NotificationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 gets NOTIFY_TYPE_NEWS with SUBTYPES_CALLBACK_LATER, position 1 gets
            // NOTIFY_TYPE_ITEM with SUBTYPES_MESSAGE, and every other position gets the system
            // pair; getCount limits positions to 0 through 2.
            return position == 0 ? NotificationItemFragment.newInstance(NotifyCounter.NOTIFY_TYPE_NEWS, NotifyCounter.SUBTYPES_CALLBACK_LATER) : position == 1 ? NotificationItemFragment.newInstance(NotifyCounter.NOTIFY_TYPE_ITEM, NotifyCounter.SUBTYPES_MESSAGE) : NotificationItemFragment.newInstance(NotifyCounter.NOTIFY_TYPE_SYSTEM, NotifyCounter.SUBTYPES_SYSTEM);
        }

        @Override
        public int getCount() {
            return 3;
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Hides the badge for zero or negative counts. Counts from 1 to 99 show as the number at 16 dp
     * wide, and larger counts show as "99+" on a wider 21 dp badge; dp is converted to pixels with
     * WendaApplication.sDensity. Example: 0 hides the badge, 7 shows "7", and 150 shows "99+".
     */
    private void setNotificationCount(TextView textView, int count) {
        if (count <= 0) {
            textView.setVisibility(View.INVISIBLE);
        } else if (count > 99) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("99+");
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = (int) (21 * WendaApplication.sDensity);
            textView.setLayoutParams(layoutParams);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(count));
            // Back to the layout's 16dp width after a wider "99+" badge.
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = (int) (16 * WendaApplication.sDensity);
            textView.setLayoutParams(layoutParams);
        }
    }

    private int mCallBackCount = 0;
    private int mMessageCount = 0;
    private int mSystemCount = 0;

    /**
     * Badges and the visible list's updateRead are touched only while the fragment is resumed. The
     * three counts are stored on every call, so onResume can draw them later.
     */
    public void setNotificationCount(int callBackCount, int messageCount, int systemCount) {
        if (isResumed()) {
            setNotificationCount(mTVTab1Count, callBackCount);
            setNotificationCount(mTVTab2Count, messageCount);
            setNotificationCount(mTVTab3Count, systemCount);

            if (mCurrentFragment != null && mCurrentFragment instanceof NotificationItemFragment) {
                ((NotificationItemFragment) mCurrentFragment).updateRead();
            }
        }

        mCallBackCount = callBackCount;
        mMessageCount = messageCount;
        mSystemCount = systemCount;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws counts that arrived while the fragment was not resumed.
        setNotificationCount(mCallBackCount, mMessageCount, mSystemCount);
    }

    @Override
    public void onDestroy() {
        // Only a MainActivity host is told to call updateNotify; any other host is skipped.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateNotify();
        }
        super.onDestroy();
    }
}
