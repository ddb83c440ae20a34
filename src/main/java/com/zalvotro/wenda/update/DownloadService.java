/*
 * Handles each start intent on the IntentService worker thread, one at a time. It downloads the
 * URL to a fixed file name in the public Download folder and deletes the file on any IO failure.
 * On success it opens the system package installer on the file. Because the name never changes,
 * each download replaces the previous APK.
 */
package com.zalvotro.wenda.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.zalvotro.wenda.utils.Log;
import com.zalvotro.wenda.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包: fetches the APK at the "url" extra into the Download folder, then hands it to the
 * system installer.
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing url ends the call without doing any work.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File apk = new File(dir, "wenda.apk");
        try {
            download(url, apk);
        } catch (IOException e) {
            Log.e(this, "download failed: " + e.getMessage());
            // Deleting the half-written file leaves no truncated APK behind for the installer.
            apk.delete();
            ToastUtil.showToast("更新下载失败");
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the activity is started from a service rather than from an
        // activity.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }

    /**
     * Streams the body in 8 KB chunks rather than loading it whole. The file stream and the body
     * are closed on every path, and a non-2xx status becomes an IOException such as "HTTP 500".
     */
    private void download(String url, File target) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            response.body().close();
        }
    }
}
