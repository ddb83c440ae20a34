/*
 * Connects the views of the today-rank screen to the fields of a TodayRankActivity and wires its
 * three avatars to its openUser method. bind looks up each view by resource id in the source,
 * casts it to the field's declared type and stores it on the target. For each avatar it also
 * installs a click listener that forwards to openUser. unbind clears the same fourteen fields, so
 * bind can only run once the layout has been set.
 */
package com.zalvotro.wenda.my.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;

public class TodayRankActivity$$ViewBinder<T extends TodayRankActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object searched for views, which is the activity itself when
   * ButterKnife.bind(this) is called. The target is final so the anonymous listeners below can
   * call back into it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: findRequiredView throws an exception naming the description string
    // when the id is missing from the layout. castView reports the same description when the
    // view's type does not match the field.
    view = finder.findRequiredView(source, R.id.lv_today_rank, "field 'mLVTodayRank'");
    target.mLVTodayRank = finder.castView(view, R.id.lv_today_rank, "field 'mLVTodayRank'");
    view = finder.findRequiredView(source, R.id.tv_todayrank_my_liked, "field 'mTVMyLiked'");
    target.mTVMyLiked = finder.castView(view, R.id.tv_todayrank_my_liked, "field 'mTVMyLiked'");
    view = finder.findRequiredView(source, R.id.tv_todayrank_my_last_rank, "field 'mTVLastRank'");
    target.mTVLastRank = finder.castView(view, R.id.tv_todayrank_my_last_rank, "field 'mTVLastRank'");
    view = finder.findRequiredView(source, R.id.ll_tadayrank_nodata, "field 'mLLNodata'");
    target.mLLNodata = finder.castView(view, R.id.ll_tadayrank_nodata, "field 'mLLNodata'");
    view = finder.findRequiredView(source, R.id.ll_today_rank_have_data, "field 'mLLHaveData'");
    target.mLLHaveData = finder.castView(view, R.id.ll_today_rank_have_data, "field 'mLLHaveData'");
    // The description names both the field and openUser because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.sdv_today_rank_first, "field 'mSDVFirstAvar' and method 'openUser'");
    target.mSDVFirstAvar = finder.castView(view, R.id.sdv_today_rank_first, "field 'mSDVFirstAvar'");
    // DebouncingOnClickListener drops further clicks that arrive before the current one is
    // handled, so a quick double tap opens the user page once. The clicked view becomes p0, and
    // openUser reads the user from its tag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openUser(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_today_rank_first_name, "field 'mTVFirstName'");
    target.mTVFirstName = finder.castView(view, R.id.tv_today_rank_first_name, "field 'mTVFirstName'");
    view = finder.findRequiredView(source, R.id.tv_today_rank_first_like_count, "field 'mTVFirstLikeCount'");
    target.mTVFirstLikeCount = finder.castView(view, R.id.tv_today_rank_first_like_count, "field 'mTVFirstLikeCount'");
    view = finder.findRequiredView(source, R.id.sdv_today_rank_second, "field 'mSDVSecondAvar' and method 'openUser'");
    target.mSDVSecondAvar = finder.castView(view, R.id.sdv_today_rank_second, "field 'mSDVSecondAvar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openUser(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_today_rank_second_name, "field 'mTVSecondName'");
    target.mTVSecondName = finder.castView(view, R.id.tv_today_rank_second_name, "field 'mTVSecondName'");
    view = finder.findRequiredView(source, R.id.tv_today_rank_second_like_count, "field 'mTVSecondLikeCount'");
    target.mTVSecondLikeCount = finder.castView(view, R.id.tv_today_rank_second_like_count, "field 'mTVSecondLikeCount'");
    view = finder.findRequiredView(source, R.id.sdv_today_rank_third, "field 'mSDVThirdAvar' and method 'openUser'");
    target.mSDVThirdAvar = finder.castView(view, R.id.sdv_today_rank_third, "field 'mSDVThirdAvar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openUser(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_today_rank_third_name, "field 'mTVThirdName'");
    target.mTVThirdName = finder.castView(view, R.id.tv_today_rank_third_name, "field 'mTVThirdName'");
    view = finder.findRequiredView(source, R.id.tv_today_rank_third_like_count, "field 'mTVThirdLikeCount'");
    target.mTVThirdLikeCount = finder.castView(view, R.id.tv_today_rank_third_like_count, "field 'mTVThirdLikeCount'");
  }

  /**
   * Nulls every field that bind set. The click listeners stay on the views, but the activity no
   * longer reaches the views through these fields.
   */
  @Override public void unbind(T target) {
    target.mLVTodayRank = null;
    target.mTVMyLiked = null;
    target.mTVLastRank = null;
    target.mLLNodata = null;
    target.mLLHaveData = null;
    target.mSDVFirstAvar = null;
    target.mTVFirstName = null;
    target.mTVFirstLikeCount = null;
    target.mSDVSecondAvar = null;
    target.mTVSecondName = null;
    target.mTVSecondLikeCount = null;
    target.mSDVThirdAvar = null;
    target.mTVThirdName = null;
    target.mTVThirdLikeCount = null;
  }
}
