/*
 * Displays one image, taken from a URL extra or else from a byte-array extra, and lets the user
 * save it to shared storage. Saving goes through the generated permission dispatcher. Once write
 * access is granted, saveImageToSd names the file on the main thread, then fetches and writes the
 * bytes on an IO thread through RxJava. It reports the path or a failure by toast back on the main
 * thread. Display prefers the URL while saving prefers the bytes, so when both extras are given
 * the saved file comes from the bytes. The pending save is kept so onDestroy can unsubscribe it.
 */
package com.zalvotro.wenda.question.ui;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseActivity;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查看大图: shows "image_url" or the "image_bitmap" bytes full screen; a tap closes it, the save
 * button writes the image to the Pictures folder (named by "save_id" when given).
 */
@RuntimePermissions
public class ImageScaleActivity extends BaseActivity {

    private String mUrl;
    /**
     * mUrl and mBytes are each possibly null, set once in onCreate and read again by the
     * background save.
     */
    private byte[] mBytes;
    /**
     * Only the latest save is held; a second tap replaces it, so onDestroy unsubscribes only the
     * most recent one.
     */
    private Subscription mSaveSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.image_scale);
        setContentView(R.layout.activity_image_scale);
        mUrl = getIntent().getStringExtra(WendanExtra.IMAGE_URL);
        mBytes = getIntent().getByteArrayExtra(WendanExtra.IMAGE_BITMAP_BYTES);
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.sdv_image_scale);
        if (mUrl != null) {
            image.setImageURI(Uri.parse(mUrl));
        } else if (mBytes != null) {
            // Decoded at full size on the main thread. Bytes that do not decode give a null
            // bitmap, and the view shows nothing.
            image.setImageBitmap(BitmapFactory.decodeByteArray(mBytes, 0, mBytes.length));
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_image_scale_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageScaleActivityPermissionsDispatcher.saveImageToSdWithCheck(ImageScaleActivity.this);
            }
        });
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void saveImageToSd() {
        String saveId = getIntent().getStringExtra(WendanExtra.SAVE_ID);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // With save_id the name is stable, so saving the same image again overwrites its earlier
        // file; "q42" gives q42.jpg. Without it, a timestamp name makes a new file each time.
        final File file = new File(dir, (saveId != null ? saveId : "wenda-" + System.currentTimeMillis()) + ".jpg");
        mSaveSubscription = Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws IOException {
                // Runs on the IO thread. In-memory bytes are written as they are; otherwise the
                // URL is downloaded here, off the main thread.
                byte[] bytes = mBytes != null ? mBytes : download(mUrl);
                // The mkdirs result is ignored; if the folder cannot be made, the stream below
                // throws and the save ends in onError.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
                return file;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onNext(File saved) {
                        ToastUtil.showToast("图片已保存到" + saved.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from download or write ends here, including a non-2xx
                        // status that download turned into an IOException.
                        ToastUtil.showToast("图片保存失败");
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Blocks until the whole body is read, so it is called only inside the IO-thread Callable. A
     * status outside 200–299 throws, so 404 gives "HTTP 404". The body is closed in finally on
     * both the success and the error path.
     */
    private static byte[] download(String url) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().bytes();
        } finally {
            response.body().close();
        }
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void denied() {
        // Unlike the camera screen, a refused permission keeps this screen open, so the image can
        // still be viewed.
        ToastUtil.showToast("您已拒绝授权,无法保存图片");
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void notAsk() {
        ToastUtil.showToast("您已设置不再询问,请到设置中赋予应用'存储'权限,再进行下一步操作");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImageScaleActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops a save still in flight, so its result toast is not delivered to a
        // destroyed screen.
        if (mSaveSubscription != null) mSaveSubscription.unsubscribe();
        super.onDestroy();
    }
}
