/*
 * Wires the four views of a today-rank row into a TodayRankAdapter.Holder through ButterKnife, and
 * clears them again on unbind.
 */
package com.zalvotro.wenda.my.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

/**
 * 今日排行榜 adapter binder
 */
public class TodayRankAdapter$Holder$$ViewBinder<T extends TodayRankAdapter.Holder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each view is found by id in source and then cast to its field's type; findRequiredView
        // throws with the field named in the description string when the id is absent, so a layout
        // lacking any of these four ids fails at bind time.
        View avatarView = finder.findRequiredView(source, R.id.sdv_today_avatar, "field 'mIVAvatar'");
        target.mIVAvatar = finder.castView(avatarView, R.id.sdv_today_avatar, "field 'mIVAvatar'");
        View usernameView = finder.findRequiredView(source, R.id.tv_today_username, "field 'mTVUsername'");
        target.mTVUsername = finder.castView(usernameView, R.id.tv_today_username, "field 'mTVUsername'");
        View likedView = finder.findRequiredView(source, R.id.tv_today_liked, "field 'mTVUserliked'");
        target.mTVUserliked = finder.castView(likedView, R.id.tv_today_liked, "field 'mTVUserliked'");
        View rankView = finder.findRequiredView(source, R.id.tv_today_rank, "field 'mTVUserRank'");
        target.mTVUserRank = finder.castView(rankView, R.id.tv_today_rank, "field 'mTVUserRank'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the four references lets the row views be released once the holder is unbound.
        target.mIVAvatar = null;
        target.mTVUsername = null;
        target.mTVUserliked = null;
        target.mTVUserRank = null;
    }
}
