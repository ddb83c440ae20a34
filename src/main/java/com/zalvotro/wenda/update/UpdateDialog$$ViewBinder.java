/*
 * Connects an UpdateDialog to its inflated view. bind finds the content text and the two buttons
 * by id, stores them in the target's fields, and sends button clicks to the dialog's update and
 * cancel methods. unbind clears those fields again.
 */
package com.zalvotro.wenda.update;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class UpdateDialog$$ViewBinder<T extends com.zalvotro.wenda.update.UpdateDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error Butter Knife raises when the id is
    // absent from the layout, so every id here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.tv_update_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_update_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.btn_update_id_ok, "field 'mBtnPositive' and method 'update'");
    target.mBtnPositive = finder.castView(view, R.id.btn_update_id_ok, "field 'mBtnPositive'");
    // A debouncing listener drops a click that follows right after another, so a double tap cannot
    // run update twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.update();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_update_id_cancel, "field 'mBtnNagetive' and method 'cancel'");
    target.mBtnNagetive = finder.castView(view, R.id.btn_update_id_cancel, "field 'mBtnNagetive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Unlike update, cancel takes the clicked view as its argument.
        target.cancel(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTvContent = null;
    target.mBtnPositive = null;
    target.mBtnNagetive = null;
  }
}
