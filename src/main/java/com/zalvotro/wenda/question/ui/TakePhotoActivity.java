/*
 * Lets the user photograph something, crop it, and pass the compressed result to
 * SubmitQuestionActivity. The screen switches between two modes. TAKE_IMAGE shows the live camera,
 * and CROP_IMAGE, entered when CameraPreview delivers a capture through onCapture, shows the
 * cropper. Saving the crop sends the bitmap to TakePhotonPresenter, whose compressSuccess callback
 * starts the next screen with the bytes. mState decides what back and resume do.
 */
package com.zalvotro.wenda.question.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edmodo.cropper.CropImageView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.global.customerview.CameraPreview;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.question.presenter.TakePhotonContractView;
import com.zalvotro.wenda.question.presenter.TakePhotonPresenter;
import com.zalvotro.wenda.question.presenter.TakePhotonRepository;
import com.zalvotro.wenda.utils.ToastUtil;

public class TakePhotoActivity extends BaseLoadingActivity implements TakePhotonContractView, CameraPreview.CameraListener {

    private final static String TAG = TakePhotoActivity.class.getName();

    @Bind(R.id.surface_camera)
    protected CameraPreview mCameraView;
    @Bind(R.id.crop_image_view)
    protected CropImageView mCropImageView;

    @Bind(R.id.rl_take_image)
    protected RelativeLayout mRLTakeImage;

    @Bind(R.id.ll_crop_image)
    protected LinearLayout mRLCropImage;

    @Bind(R.id.tv_takepoton_text_example)
    protected TextView mTextExample;

    @Bind(R.id.btn_take_pic)
    protected ImageView mTakePic;
    @Bind(R.id.btn_crop_save)
    protected ImageView mSaveCrop;

    @Bind(R.id.tv_takephoton_crop_hint)
    protected TextView mTVCropHint;

    private TakePhotonPresenter mPresenter;

    private enum MODE {
        TAKE_IMAGE, CROP_IMAGE
    }

    public MODE mState = MODE.TAKE_IMAGE;

    @Override
    public void compressSuccess(byte[] bytes) {
        // The compressed bytes travel in the Intent under the image_bitmap key, as a byte array
        // rather than a Bitmap.
        Intent intent = new Intent(this, SubmitQuestionActivity.class);
        intent.putExtra("image_bitmap", bytes);
        startActivity(intent);
        setLoading(false);
    }

    @Override
    public void addAnswerSuccess(Answer answer) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, and ButterKnife.bind must follow
        // setContentView so the bound ids exist.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_take_photo);
        ButterKnife.bind(this);
        // The activity is its own presenter view, so presenter callbacks arrive here on the main
        // thread.
        mPresenter = new TakePhotonPresenter(this, new TakePhotonRepository());
        mCameraView.setOnCameraListener(this);

    }

    @OnClick({R.id.btn_take_exit, R.id.btn_crop_exit, R.id.btn_take_pic, R.id.btn_crop_save})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_exit:
                finish();
                break;
            case R.id.btn_take_pic:
                mCameraView.capture();
                break;
            case R.id.btn_crop_exit:
                updateState(MODE.TAKE_IMAGE);
                break;
            case R.id.btn_crop_save:
                // getCroppedImage returns the part of the captured image inside the crop frame;
                // the presenter raises loading while it compresses.
                Bitmap bitmap = mCropImageView.getCroppedImage();
                mPresenter.compressBitmap(bitmap);
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps both panels' layout space, so switching modes does not
     * reflow the screen. The camera is turned off in CROP_IMAGE while the user crops.
     */
    private void updateState(MODE state) {
        Log.d(TAG, "updateState:" + state);
        mState = state;
        mRLCropImage.setVisibility(state == MODE.CROP_IMAGE ? View.VISIBLE : View.INVISIBLE);
        mRLTakeImage.setVisibility(state == MODE.TAKE_IMAGE ? View.VISIBLE : View.INVISIBLE);
        mCameraView.setState(state == MODE.TAKE_IMAGE);

    }

    @Override
    public void onBackPressed() {
        // In crop mode, back returns to the camera instead of leaving the screen.
        if (mState == MODE.CROP_IMAGE) {
            updateState(MODE.TAKE_IMAGE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // The camera is switched off whenever the screen leaves the foreground, whatever the mode.
        mCameraView.setState(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its subscriptions so pending compress work is dropped with
        // the screen.
        mPresenter.unsubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Turns the camera on again only in TAKE_IMAGE, as updateState does.
        mCameraView.setState(mState == MODE.TAKE_IMAGE);
    }

    @Override
    public void cameraNotFound() {
        // Either camera failure ends the screen, since nothing can be captured.
        ToastUtil.showToast(R.string.camera_not_found);
        finish();
    }

    @Override
    public void cameraForbid() {
        ToastUtil.showToast(R.string.camera_forbidden);
        finish();
    }

    @Override
    public void onCapture(byte[] data) {
        // Switching to crop first stops the camera before the captured bytes are decoded into the
        // cropper.
        updateState(MODE.CROP_IMAGE);
        mCropImageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
    }
}
