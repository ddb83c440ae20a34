/*
 * Settings screen that shows and changes push switches, the at-me privacy switch, the
 * auto-remove-from-solve-later preference and the cache size, and prompts for notification
 * permission. Switch states are read from the logged-in user's info bean in showSwitchUI. Each tap
 * computes the opposite of the switch's current selected state and hands it to SettingPresenter.
 * When the presenter reports success through updatePushSuccess, the screen is redrawn from the
 * bean. Cache size and cache clearing run on the io scheduler and report back on the main thread
 * through CacheSubscriber. Their subscriptions live in mCacheJobs, which onDestroy ends along with
 * the presenter.
 */
package com.zalvotro.wenda.my.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.loginregister.domain.PushConfig;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;
import com.zalvotro.wenda.my.presenter.SettingContractView;
import com.zalvotro.wenda.my.presenter.SettingPresenter;
import com.zalvotro.wenda.utils.DataCleanManager;
import com.zalvotro.wenda.utils.NotificationsUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 设置
 */
public class SettingActivity extends BaseLoadingActivity implements SettingContractView {

    /**
     * Created in onCreate with this activity as its view; it receives the toggle requests and is
     * unsubscribed in onDestroy.
     */
    SettingPresenter mPresenter;
    @Bind(R.id.tv_setup_switch_new_ans)
    protected TextView mTVNewAns;
    @Bind(R.id.tv_setup_switch_following_news)
    protected TextView mTVFollowingNews;
    @Bind(R.id.tv_setup_switch_new_follower)
    protected TextView mTVNewFollower;
    @Bind(R.id.tv_setup_switch_link_me)
    protected TextView mTVAtMe;
    @Bind(R.id.tv_setup_switch_recommended_to_solve)
    protected TextView mTVRecommendedToSolve;
    @Bind(R.id.rl_setting_check_notification_enabled)
    protected RelativeLayout mRLNotifyGuide;
    @Bind(R.id.tv_setting_remove_slove_later)
    protected TextView mTVSloveLater;
    @Bind(R.id.tv_setting_who_at_me)
    protected TextView mTVWhoAtMe;
    @Bind(R.id.tv_setting_cache)
    protected TextView mCache;
    @Bind(R.id.tv_setting_to_open_notification_title)
    protected TextView mTVOpenNotificationTitle;
    @Bind(R.id.tv_setting_to_open_notification)
    protected TextView mTVOpenNotification;
    @Bind(R.id.v_setting_divide_line)
    protected View mDivideLine;
    /**
     * The cache size and clear jobs, ended in onDestroy.
     */
    private CompositeSubscription mCacheJobs = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.setting);
        setContentView(R.layout.activity_setting);
        setBackIconVisible(true);
        ButterKnife.bind(this);
        mPresenter = new SettingPresenter(this, UserRepository.getInstance());
        // Runs after ButterKnife.bind because it writes to the bound switch views.
        showSwitchUI();
    }

    /**
     * When the bean or its push_config is null, no switch is touched but the cache size is still
     * refreshed. Because updatePushSuccess also calls this, each successful update starts another
     * cache size job.
     */
    private void showSwitchUI() {
        UserInfoBean bean = WendaApplication.s_User.getUserInfoBean();
        if (bean != null && bean.push_config != null) {
            PushConfig config = bean.push_config;
            mTVNewAns.setSelected(config.new_ans);
            mTVFollowingNews.setSelected(config.following_news);
            mTVNewFollower.setSelected(config.new_follower);
            mTVAtMe.setSelected(config.at_me);
            mTVRecommendedToSolve.setSelected(config.recommended_to_solve);
            // A value of 1 in privacy_config.at_me shows the switch as selected. A missing privacy
            // config or preference leaves its switch as it is.
            if (bean.privacy_config != null)
                mTVWhoAtMe.setSelected(bean.privacy_config.at_me == 1);
            if (bean.preference != null)
                mTVSloveLater.setSelected(bean.preference.auto_remove_from_solve_later);
        }
        showCache();
    }

    @OnClick(R.id.rl_setup_option3)
    protected void entryNotifyModule() {
        // FocusModulesActivity is told it was opened from settings. The right-in and left-out
        // animation is mirrored by the left-in and right-out animation in onBackPressed.
        Intent intent = new Intent(this, FocusModulesActivity.class);
        intent.putExtra("focus_model", FocusModulesActivity.ORIGIN_SETTING);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_rightin, R.anim.anim_activity_leftout);
    }

    @OnClick(R.id.tv_setting_who_at_me)
    protected void updatePrivacy() {
        // Requests the opposite of the shown state: a selected switch sends 0 and an unselected
        // one sends 1. This matches showSwitchUI, which treats 1 as selected. The switch is not
        // toggled here; its look comes from showSwitchUI.
        int value = mTVWhoAtMe.isSelected() ? 0 : 1;
        mPresenter.setAtMePrivacy(value);
    }

    @OnClick(R.id.tv_setting_to_open_notification)
    protected void openNofication() {
        // The "package:" URI makes the app details screen open for this app.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }

    @Override
    public void updatePushSuccess() {
        showSwitchUI();
    }

    @OnClick({R.id.tv_setup_switch_new_ans, R.id.tv_setup_switch_following_news
            , R.id.tv_setup_switch_new_follower, R.id.tv_setup_switch_link_me
            , R.id.tv_setup_switch_recommended_to_solve})
    protected void updateHasAns(View v) {
        // The new value is the inverse of the current selected state. Each switch id maps to the
        // push_config field name it shows. An id outside these five leaves key empty, and no
        // update is sent.
        boolean hasAns = !v.isSelected();
        String key = "";
        switch (v.getId()) {
            case R.id.tv_setup_switch_new_ans:
                key = "new_ans";
                break;
            case R.id.tv_setup_switch_following_news:
                key = "following_news";
                break;
            case R.id.tv_setup_switch_new_follower:
                key = "new_follower";
                break;
            case R.id.tv_setup_switch_link_me:
                key = "at_me";
                break;
            case R.id.tv_setup_switch_recommended_to_solve:
                key = "recommended_to_solve";
                break;
        }
        if (!TextUtils.isEmpty(key))
            mPresenter.updatePush(key, hasAns);
    }

    @OnClick(R.id.tv_setting_remove_slove_later)
    protected void updateSolveLater() {
        // Same inversion as the push switches: a selected switch asks to turn auto-removal off.
        mPresenter.updateSolveLater(!mTVSloveLater.isSelected());
    }

    private void showCache() {
        // The size is computed on the io scheduler and delivered on the main thread, where
        // CacheSubscriber sets the text. Keeping the subscription in mCacheJobs lets onDestroy
        // cancel it before it reaches a destroyed screen.
        mCacheJobs.add(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String cache = DataCleanManager.getTotalCacheSize(getApplicationContext());
                subscriber.onNext(cache);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new CacheSubscriber()));
    }

    @OnClick(R.id.rl_setting_clear_cache)
    protected void clearCache() {
        // The loading state stays on until CacheSubscriber gets a value or an error.
        setLoading(true);
        // A throwaway WebView is created on the main thread only to clear the WebView cache, then
        // destroyed at once.
        WebView view = new WebView(this);
        view.clearCache(true);
        view.destroy();
        // After clearing files, the job emits the fixed label "0.00B" instead of measuring again.
        // The delay holds that result for 500 ms before it reaches the main thread, so the loading
        // state shows for at least that long.
        mCacheJobs.add(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                DataCleanManager.clearFileFromCache(getApplicationContext());
                subscriber.onNext("0.00B");
            }
        }).delay(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new CacheSubscriber()));
    }

    @Override
    protected void onDestroy() {
        // Guarded because the presenter is only assigned partway through onCreate.
        if (mPresenter != null)
            mPresenter.unsubscribe();
        // Ends every pending cache job so CacheSubscriber does not write to views after
        // destruction. With RxJava 1, anything added to mCacheJobs after this point is
        // unsubscribed at once.
        mCacheJobs.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_activity_leftin, R.anim.anim_activity_rightout);
    }

    /**
     * A new instance is made for each job. The sources above only call onNext, so onCompleted has
     * nothing to do. On error the loading state is cleared and the old size text is left in place.
     */
    class CacheSubscriber extends Subscriber<String> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            setLoading(false);
        }

        @Override
        public void onNext(String s) {
            mCache.setText(s);
            setLoading(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On versions before KitKat the guide row and divider keep whatever visibility the layout
        // gives them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        // Checked in onResume so that coming back from the app details page opened by
        // openNofication re-reads the notification state.
        boolean isEnabled = NotificationsUtils.isNotificationEnabled(this);
        // With notifications enabled, the guide row and its divider are hidden; otherwise both are
        // shown with the prompt text.
        if (isEnabled) {
            mRLNotifyGuide.setVisibility(View.GONE);
            mDivideLine.setVisibility(View.GONE);
        } else {
            mTVOpenNotification.setText(isEnabled ? getString(R.string.to_close) : getString(R.string.to_open));
            mTVOpenNotificationTitle.setText(isEnabled ? getString(R.string.notification_opened_hint) : getString(R.string.notification_closed_hint));
            mRLNotifyGuide.setVisibility(View.VISIBLE);
            mDivideLine.setVisibility(View.VISIBLE);
        }
    }
}
