/*
 * Ties the camera's lifetime to two flags: mOn, set by the caller through setState, and
 * mSurfaceReady, set by the surface callbacks. open takes the camera if none is held and starts
 * the preview only once the surface exists. That way whichever comes last, setState(true) or
 * surfaceCreated, starts it. setState(false) or a destroyed surface frees the camera, and open
 * reports failures to the listener as cameraForbid or cameraNotFound.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览: shows the back camera while switched on by setState(true) and hands the JPEG bytes of
 * capture() to the listener.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;
    private CameraListener mListener;
    private boolean mOn;
    private boolean mSurfaceReady;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnCameraListener(CameraListener listener) {
        mListener = listener;
    }

    /**
     * true opens the camera and starts the preview once the surface exists; false releases it.
     */
    public void setState(boolean on) {
        mOn = on;
        if (on) {
            open();
        } else {
            release();
        }
    }

    public void capture() {
        // With no open camera, for example before the surface exists or after a failed open, a
        // capture does nothing.
        if (mCamera == null) {
            return;
        }
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (mListener != null) {
                    mListener.onCapture(data);
                }
            }
        });
    }

    private void open() {
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                // Held by another app or refused by the system.
                if (mListener != null) mListener.cameraForbid();
                return;
            }
            // Camera.open returns null when the device has no back-facing camera.
            if (mCamera == null) {
                if (mListener != null) mListener.cameraNotFound();
                return;
            }
            // The preview is turned 90 degrees, set once for each newly opened camera.
            mCamera.setDisplayOrientation(90);
        }
        // Without a surface the camera stays open but idle; surfaceCreated calls open again and
        // this branch then starts the preview.
        if (mSurfaceReady) {
            try {
                mCamera.setPreviewDisplay(getHolder());
                mCamera.startPreview();
            } catch (IOException e) {
                // Freeing the camera first means the next setState(true) or surfaceCreated opens a
                // new one.
                release();
                if (mListener != null) mListener.cameraForbid();
            }
        }
    }

    private void release() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mOn) {
            open();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // mOn keeps its value, so a surface created again reopens the camera while it is still
        // switched on.
        mSurfaceReady = false;
        release();
    }

    public interface CameraListener {
        void cameraNotFound();

        void cameraForbid();

        void onCapture(byte[] data);
    }
}
