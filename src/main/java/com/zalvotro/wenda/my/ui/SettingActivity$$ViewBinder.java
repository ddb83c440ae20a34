/*
 * Connects SettingActivity's settings layout to its fields and click handlers. bind looks up
 * twelve views into fields and adds click listeners to ten views, two of which (rl_setup_option3
 * and rl_setting_clear_cache) have no field and are used only for clicks. Every listener is a
 * DebouncingOnClickListener, so a rapid second tap is dropped before it reaches the activity. The
 * five push switches all call the same handler with the tapped view, and the activity tells them
 * apart by id. unbind clears only the twelve fields and leaves the click listeners on the views.
 */
package com.zalvotro.wenda.my.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

// Generated code from Butter Knife. Do not modify!
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The string passed with each lookup names the field or method that needs the view; it appears
     * in the exception findRequiredView throws when the id is missing from the layout.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_setup_switch_new_ans, "field 'mTVNewAns' and method 'updateHasAns'");
        target.mTVNewAns = finder.castView(view, R.id.tv_setup_switch_new_ans, "field 'mTVNewAns'");
        // Passes the tapped view through so updateHasAns can map its id to a push setting key and
        // read its current selected state.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.updateHasAns(p0);
            }
        });
        // Same handler as the new-answer switch; only the id and field differ, and the same
        // applies to the next three switches.
        view = finder.findRequiredView(source, R.id.tv_setup_switch_following_news, "field 'mTVFollowingNews' and method 'updateHasAns'");
        target.mTVFollowingNews = finder.castView(view, R.id.tv_setup_switch_following_news, "field 'mTVFollowingNews'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.updateHasAns(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_setup_switch_new_follower, "field 'mTVNewFollower' and method 'updateHasAns'");
        target.mTVNewFollower = finder.castView(view, R.id.tv_setup_switch_new_follower, "field 'mTVNewFollower'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.updateHasAns(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_setup_switch_link_me, "field 'mTVAtMe' and method 'updateHasAns'");
        target.mTVAtMe = finder.castView(view, R.id.tv_setup_switch_link_me, "field 'mTVAtMe'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.updateHasAns(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_setup_switch_recommended_to_solve, "field 'mTVRecommendedToSolve' and method 'updateHasAns'");
        target.mTVRecommendedToSolve = finder.castView(view, R.id.tv_setup_switch_recommended_to_solve, "field 'mTVRecommendedToSolve'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.updateHasAns(p0);
            }
        });
        // The notification guide row gets a field but no listener; onResume shows or hides it.
        view = finder.findRequiredView(source, R.id.rl_setting_check_notification_enabled, "field 'mRLNotifyGuide'");
        target.mRLNotifyGuide = finder.castView(view, R.id.rl_setting_check_notification_enabled, "field 'mRLNotifyGuide'");
        // Unlike the push switches, this handler takes no view and reads mTVSloveLater itself.
        view = finder.findRequiredView(source, R.id.tv_setting_remove_slove_later, "field 'mTVSloveLater' and method 'updateSolveLater'");
        target.mTVSloveLater = finder.castView(view, R.id.tv_setting_remove_slove_later, "field 'mTVSloveLater'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.updateSolveLater();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_setting_who_at_me, "field 'mTVWhoAtMe' and method 'updatePrivacy'");
        target.mTVWhoAtMe = finder.castView(view, R.id.tv_setting_who_at_me, "field 'mTVWhoAtMe'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.updatePrivacy();
            }
        });
        // mCache is the label where CacheSubscriber writes the cache size text.
        view = finder.findRequiredView(source, R.id.tv_setting_cache, "field 'mCache'");
        target.mCache = finder.castView(view, R.id.tv_setting_cache, "field 'mCache'");
        view = finder.findRequiredView(source, R.id.tv_setting_to_open_notification_title, "field 'mTVOpenNotificationTitle'");
        target.mTVOpenNotificationTitle = finder.castView(view, R.id.tv_setting_to_open_notification_title, "field 'mTVOpenNotificationTitle'");
        // Tapping this text opens the system app details page so notifications can be turned on
        // there.
        view = finder.findRequiredView(source, R.id.tv_setting_to_open_notification, "field 'mTVOpenNotification' and method 'openNofication'");
        target.mTVOpenNotification = finder.castView(view, R.id.tv_setting_to_open_notification, "field 'mTVOpenNotification'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.openNofication();
            }
        });
        // Kept as a plain View, so the value is assigned without a cast.
        view = finder.findRequiredView(source, R.id.v_setting_divide_line, "field 'mDivideLine'");
        target.mDivideLine = view;
        // Click-only binding: no field is set, so unbind has nothing to clear for this row or the
        // clear-cache row below.
        view = finder.findRequiredView(source, R.id.rl_setup_option3, "method 'entryNotifyModule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.entryNotifyModule();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_setting_clear_cache, "method 'clearCache'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clearCache();
            }
        });
    }

    /**
     * Clears the same twelve fields bind set; the listeners stay on the views.
     */
    @Override public void unbind(T target) {
        target.mTVNewAns = null;
        target.mTVFollowingNews = null;
        target.mTVNewFollower = null;
        target.mTVAtMe = null;
        target.mTVRecommendedToSolve = null;
        target.mRLNotifyGuide = null;
        target.mTVSloveLater = null;
        target.mTVWhoAtMe = null;
        target.mCache = null;
        target.mTVOpenNotificationTitle = null;
        target.mTVOpenNotification = null;
        target.mDivideLine = null;
    }
}
