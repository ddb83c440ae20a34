/*
 * Captures a photo, lets the user crop it, and posts it as an answer to the question whose id
 * arrives in the question extra. TAKE_IMAGE shows the camera. onCapture rotates and scales the
 * shot into the cropper and enters CROP_IMAGE. Saving runs compressBitmap. compressSuccess then
 * chains into addAnswer, which uploads the image and creates the answer, and addAnswerSuccess
 * returns the answer id to the caller and closes.
 */
package com.zalvotro.wenda.question.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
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
import com.zalvotro.wenda.utils.ScreenUtils;
import com.zalvotro.wenda.utils.ToastUtil;

public class TakePhotoAddAnswerActivity extends BaseLoadingActivity implements TakePhotonContractView, CameraPreview.CameraListener {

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

    /**
     * Null when the caller sends no question extra; it is passed unchanged to addAnswer.
     */
    private String mQuestionId;

    private TakePhotonPresenter mPresenter;

    private enum MODE {
        TAKE_IMAGE, CROP_IMAGE
    }

    public MODE mState = MODE.TAKE_IMAGE;

    @Override
    public void compressSuccess(byte[] bytes) {
        // The type is always the literal png. Loading, which the presenter cleared just before
        // this call, is raised again by addAnswer.
        mPresenter.addAnswer(bytes, "png", mQuestionId);

    }

    @Override
    public void addAnswerSuccess(Answer answer) {
        Intent intent = new Intent();
        intent.putExtra("answer", answer._id);
        // Result code 1 equals RESULT_FIRST_USER, not RESULT_OK, so the caller must check for 1 to
        // read the answer extra.
        setResult(1, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_take_photo_add_answer);
        ButterKnife.bind(this);
        mQuestionId = getIntent().getStringExtra("question");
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
                Bitmap bitmap = mCropImageView.getCroppedImage();
                mPresenter.compressBitmap(bitmap);
                break;
        }
    }

    /**
     * Only this method changes mState; it shows one panel, hides the other, and keeps the camera
     * on only for TAKE_IMAGE.
     */
    private void updateState(MODE state) {
        mState = state;
        mRLCropImage.setVisibility(state == MODE.CROP_IMAGE ? View.VISIBLE : View.INVISIBLE);
        mRLTakeImage.setVisibility(state == MODE.TAKE_IMAGE ? View.VISIBLE : View.INVISIBLE);
        mCameraView.setState(state == MODE.TAKE_IMAGE);

    }

    @Override
    public void onBackPressed() {
        if (mState == MODE.CROP_IMAGE) {
            updateState(MODE.TAKE_IMAGE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the camera here means onResume must restart it, which it does only in
        // TAKE_IMAGE.
        mCameraView.setState(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release pending compress or answer work along with the screen.
        mPresenter.unsubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraView.setState(mState == MODE.TAKE_IMAGE);
    }

    @Override
    public void cameraNotFound() {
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
        updateState(MODE.CROP_IMAGE);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        int screenHeight = ScreenUtils.getScreenHeight(getApplicationContext());
        // Example: with a 1920-pixel screen height and a 1280x960 capture, scaleRatio is 1920/960
        // = 2, scaling gives 2560x1920, and the 90-degree turn yields a 1920x2560 bitmap whose
        // width equals the screen height. The rotation pivot only shifts the image, and
        // createBitmap moves the result back to the origin.
        float scaleRatio = 1F * screenHeight / bitmap.getHeight();
        Matrix m = new Matrix();
        m.preScale(scaleRatio, scaleRatio);
        m.postRotate(90, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        // The decoded capture is recycled as soon as the transformed copy exists, freeing its
        // pixels; only bm is used afterwards.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        mCropImageView.setImageBitmap(bm);
    }
}
