/*
 * Connects the crop screen's layout views to CropActivity fields and click handlers. bind looks up
 * each view in source by id, casts it into the matching field and wraps clicks in a
 * DebouncingOnClickListener that forwards to the activity method. unbind nulls the same fields so
 * the activity no longer holds those views.
 */
package com.zalvotro.wenda.question.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class CropActivity$$ViewBinder<T extends com.zalvotro.wenda.question.ui.CropActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, using the given description, when the id is absent, so every id
        // looked up here must exist in the layout passed as source.
        view = finder.findRequiredView(source, R.id.btn_crop_save, "field 'mSaveCrop' and method 'cropImage'");
        target.mSaveCrop = finder.castView(view, R.id.btn_crop_save, "field 'mSaveCrop'");
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a
        // burst of taps on save reaches cropImage once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cropImage(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.crop_image_view, "field 'mCropImageView'");
        target.mCropImageView = finder.castView(view, R.id.crop_image_view, "field 'mCropImageView'");
        view = finder.findRequiredView(source, R.id.tv_crop_hint_horizontal, "field 'mTVCropHintHorizontal'");
        target.mTVCropHintHorizontal = finder.castView(view, R.id.tv_crop_hint_horizontal, "field 'mTVCropHintHorizontal'");
        view = finder.findRequiredView(source, R.id.tv_crop_hint_horizontal_right, "field 'mTVCropHintHorizontalRight'");
        target.mTVCropHintHorizontalRight = finder.castView(view, R.id.tv_crop_hint_horizontal_right, "field 'mTVCropHintHorizontalRight'");
        view = finder.findRequiredView(source, R.id.tv_crop_hint_vertical, "field 'mTVCropHintVertical'");
        target.mTVCropHintVertical = finder.castView(view, R.id.tv_crop_hint_vertical, "field 'mTVCropHintVertical'");
        view = finder.findRequiredView(source, R.id.iv_crop_rotate, "field 'mCropRotate' and method 'rotate'");
        target.mCropRotate = finder.castView(view, R.id.iv_crop_rotate, "field 'mCropRotate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rotate(p0);
            }
        });
        // The exit button gets only a click handler and no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.btn_crop_exit, "method 'exit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exit(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay attached to the views.
        target.mSaveCrop = null;
        target.mCropImageView = null;
        target.mTVCropHintHorizontal = null;
        target.mTVCropHintHorizontalRight = null;
        target.mTVCropHintVertical = null;
        target.mCropRotate = null;
    }
}
