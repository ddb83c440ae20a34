/*
 * Connects the question menu layout to MenuListPopWindow. bind finds five required views in
 * source, stores the delete and download views in target fields, and gives every view a debouncing
 * listener that calls the matching target handler. unbind clears the two stored fields.
 */
package com.zalvotro.wenda.global.customerview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class MenuListPopWindow$$ViewBinder<T extends MenuListPopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTVDelete' and method 'delete'");
    // The field is filled here, inside bind, so the constructor can change its visibility right
    // after ButterKnife.bind returns.
    target.mTVDelete = finder.castView(view, R.id.tv_delete, "field 'mTVDelete'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap calls delete only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_download_docx, "field 'mTVDownload' and method 'downloadDoc'");
    target.mTVDownload = finder.castView(view, R.id.tv_download_docx, "field 'mTVDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.downloadDoc();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_report, "method 'report'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.report();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_copy, "method 'copy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.copy();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only these two views were stored in bind; the other three were used just to attach
    // listeners.
    target.mTVDelete = null;
    target.mTVDownload = null;
  }
}
