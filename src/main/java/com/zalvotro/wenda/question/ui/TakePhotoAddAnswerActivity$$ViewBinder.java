/*
 * Wires TakePhotoAddAnswerActivity to the views of its layout. Each bound field is looked up by id
 * in source, cast to its declared type and assigned on target. The capture, crop save and both
 * exit buttons receive listeners that forward every click to target.onClick, where the activity
 * switches on the view id. unbind nulls the eight view fields and leaves the listeners in place.
 */
package com.zalvotro.wenda.question.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class TakePhotoAddAnswerActivity$$ViewBinder<T extends TakePhotoAddAnswerActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id makes findRequiredView fail, with the quoted description naming which field or
     * method needed it.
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
        // Debouncing ignores a second tap that comes while the first is still being handled, which
        // keeps one capture from being requested twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_crop_save, "field 'mSaveCrop' and method 'onClick'");
        target.mSaveCrop = finder.castView(view, R.id.btn_crop_save, "field 'mSaveCrop'");
        // Same filtering on save, so one tap starts a single compress and upload chain.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_takephoton_crop_hint, "field 'mTVCropHint'");
        target.mTVCropHint = finder.castView(view, R.id.tv_takephoton_crop_hint, "field 'mTVCropHint'");
        // Exit buttons exist only for their clicks and have no field on the activity.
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
     * After this, reading any of these fields on target yields null until bind runs again.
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
