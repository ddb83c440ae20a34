/*
 * Connects TakePhotoActivity's annotated fields and click handler to the views of its inflated
 * layout. bind looks up each required id in source, casts the view to the field's type and stores
 * it on target. It then gives four buttons listeners that all forward to target.onClick. unbind
 * clears only the eight view fields; the click listeners stay on their views.
 */
package com.zalvotro.wenda.question.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class TakePhotoActivity$$ViewBinder<T extends TakePhotoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is missing from the layout, and the quoted text names the
     * field or method in that error. target is final so the listener classes can capture it.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.surface_camera, "field 'mCameraView'");
        target.mCameraView = finder.castView(view, R.id.surface_camera, "field 'mCameraView'");
        view = finder.findRequiredView(source, R.id.crop_image_view, "field 'mCropImageView'");
        target.mCropImageView = finder.castView(view, R.id.crop_image_view, "field 'mCropImageView'");
        view = finder.findRequiredView(source, R.id.rl_take_image, "field 'mRLTakeImage'");
        target.mRLTakeImage = finder.castView(view, R.id.rl_take_image, "field 'mRLTakeImage'");
        view = finder.findRequiredView(source, R.id.ll_crop_image, "field 'mRLCropImage'");
        target.mRLCropImage = finder.castView(view, R.id.ll_crop_image, "field 'mRLCropImage'");
        view = finder.findRequiredView(source, R.id.tv_takepoton_text_example, "field 'mTextExample'");
        target.mTextExample = finder.castView(view, R.id.tv_takepoton_text_example, "field 'mTextExample'");
        view = finder.findRequiredView(source, R.id.btn_take_pic, "field 'mTakePic' and method 'onClick'");
        target.mTakePic = finder.castView(view, R.id.btn_take_pic, "field 'mTakePic'");
        // The debouncing listener drops a click that arrives while a previous one is still being
        // handled, so a double tap on capture reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_crop_save, "field 'mSaveCrop' and method 'onClick'");
        target.mSaveCrop = finder.castView(view, R.id.btn_crop_save, "field 'mSaveCrop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_takephoton_crop_hint, "field 'mTVCropHint'");
        target.mTVCropHint = finder.castView(view, R.id.tv_takephoton_crop_hint, "field 'mTVCropHint'");
        // The exit buttons get a listener but no field, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.btn_take_exit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_crop_exit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulling the fields drops the target's references to the views; any later access through
     * target gets null.
     */
    @Override public void unbind(T target) {
        target.mCameraView = null;
        target.mCropImageView = null;
        target.mRLTakeImage = null;
        target.mRLCropImage = null;
        target.mTextExample = null;
        target.mTakePic = null;
        target.mSaveCrop = null;
        target.mTVCropHint = null;
    }
}
