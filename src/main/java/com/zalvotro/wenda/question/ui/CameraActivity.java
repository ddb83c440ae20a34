/*
 * Runs a full-screen camera screen. onResume switches the preview on and onPause switches it off.
 * A shutter tap disables the button and asks the preview to capture, and the preview reports back
 * through the CameraListener callbacks. A missing or forbidden camera ends the screen with a
 * toast. An empty capture re-arms the shutter and the preview. Real image bytes go through the
 * generated permission dispatcher before saveImage runs. After a non-empty capture, a save, a
 * write failure, a denial and never-ask-again each finish the screen.
 */
package com.zalvotro.wenda.question.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseActivity;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.global.customerview.CameraPreview;
import com.zalvotro.wenda.utils.DirectionConstans;
import com.zalvotro.wenda.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 拍照: takes a photo with the camera view, saves it and hands it to CropActivity with the
 * caller's "camera_origin" (1 question, otherwise answer), "question" and "answer".
 */
@RuntimePermissions
public class CameraActivity extends BaseActivity implements CameraPreview.CameraListener {

    private CameraPreview mCameraView;
    private View mTakePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the preview can fill the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mScreenName = getString(R.string.take_photo);
        setContentView(R.layout.activity_camera);
        mCameraView = (CameraPreview) findViewById(R.id.cp_camera);
        mCameraView.setOnCameraListener(this);
        mTakePic = findViewById(R.id.tv_camera_take);
        mTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One capture at a time; enabled again only if it gives no image.
                mTakePic.setEnabled(false);
                mCameraView.capture();
            }
        });
        findViewById(R.id.tv_camera_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause: the preview is switched on whenever this screen comes to the front
        // and off when it leaves.
        mCameraView.setState(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraView.setState(false);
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
        // Null or empty data counts as a failed shot. The shutter is enabled again and the preview
        // set back on, so another shot can be taken.
        if (data == null || data.length == 0) {
            ToastUtil.showToast("拍照失败,请重试");
            mTakePic.setEnabled(true);
            mCameraView.setState(true);
            return;
        }
        // The dispatcher runs saveImage(data) at once when storage write is already granted.
        // Otherwise it asks the user, and the answer comes back through onRequestPermissionsResult
        // to saveImage, denied or notAsk.
        CameraActivityPermissionsDispatcher.saveImageWithCheck(this, data);
    }

    /**
     * Writes the photo to the Pictures folder and opens the crop screen on it. The camera gives
     * the picture as the sensor sees it, turned by 90°, which image_origin 1 tells CropActivity.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void saveImage(byte[] data) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A millisecond timestamp in the name keeps successive photos from overwriting each other.
        File file = new File(dir, "wenda-" + System.currentTimeMillis() + ".jpg");
        try {
            // The mkdirs result is ignored. If the folder still cannot be made, the
            // FileOutputStream below throws, and the catch shows the failure toast.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                // Closing in finally releases the file even when write throws. A failing close is
                // also an IOException and lands in the same catch.
                out.close();
            }
        } catch (IOException e) {
            ToastUtil.showToast("图片保存失败");
            finish();
            return;
        }
        Intent intent = new Intent(this, CropActivity.class);
        // The caller's extras are passed through unchanged; a missing camera_origin arrives at
        // CropActivity as 0.
        intent.putExtra("camera_origin", getIntent().getIntExtra("camera_origin", 0));
        intent.putExtra("question", getIntent().getStringExtra("question"));
        intent.putExtra("answer", getIntent().getStringExtra("answer"));
        intent.putExtra(WendanExtra.ORIENTATION, 1);
        intent.putExtra(WendanExtra.IMAGE_ORIGIN, 1);
        intent.putExtra(WendanExtra.DIRECTION, DirectionConstans.PORTRAIT_NORMAL);
        // Only the file Uri of the saved JPEG is sent; the image bytes themselves are not put in
        // the intent.
        intent.putExtra(WendanExtra.IMAGE_URI, Uri.fromFile(file));
        startActivity(intent);
        // Finishing right after starting the crop screen means back from CropActivity does not
        // return to the camera.
        finish();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void denied() {
        ToastUtil.showToast("您已拒绝授权,无法保存图片");
        finish();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void notAsk() {
        ToastUtil.showToast("您已设置不再询问,请到设置中赋予应用'存储'权限,再进行下一步操作");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher turns the system's answer into a call of saveImage, denied or notAsk, so
        // the storage request continues only through this forwarding.
        CameraActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
