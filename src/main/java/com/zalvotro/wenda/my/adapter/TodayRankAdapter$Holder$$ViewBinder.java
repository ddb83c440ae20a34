package com.zalvotro.wenda.my.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

/**
 * 今日排行榜 adapter binder
 */
public class TodayRankAdapter$Holder$$ViewBinder<T extends TodayRankAdapter.Holder> implements ButterKnife.ViewBinder<T> {

    /**
     * Looks up each bound view and casts it; a missing id or a wrong view type fails here, when
     * the holder is first built.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted field name is used only in the error message for a missing view, so it must
        // match the field it fills.
        View mIVAvatar = (View) finder.findRequiredView(source, R.id.sdv_today_avatar, "field 'mIVAvatar'");
        target.mIVAvatar = (com.facebook.drawee.view.SimpleDraweeView) finder.castView(mIVAvatar, R.id.sdv_today_avatar, "field 'mIVAvatar'");
        View mTVUsername = (View) finder.findRequiredView(source, R.id.tv_today_username, "field 'mTVUsername'");
        target.mTVUsername = (android.widget.TextView) finder.castView(mTVUsername, R.id.tv_today_username, "field 'mTVUsername'");
        View mTVUserliked = (View) finder.findRequiredView(source, R.id.tv_today_liked, "field 'mTVUserliked'");
        target.mTVUserliked = (android.widget.TextView) finder.castView(mTVUserliked, R.id.tv_today_liked, "field 'mTVUserliked'");
        View mTVUserRank = (View) finder.findRequiredView(source, R.id.tv_today_rank, "field 'mTVUserRank'");
        target.mTVUserRank = (android.widget.TextView) finder.castView(mTVUserRank, R.id.tv_today_rank, "field 'mTVUserRank'");
    }

    /**
     * Clears every bound field so the holder no longer holds references to the row's views.
     */
    @Override
    public void unbind(T target) {
        target.mIVAvatar = null;
        target.mTVUsername = null;
        target.mTVUserliked = null;
        target.mTVUserRank = null;
    }
}
