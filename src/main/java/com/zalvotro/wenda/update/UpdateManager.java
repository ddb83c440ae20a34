/*
 * Checks a text file on the server for a newer app version and reports the result through a
 * CallBack. checkUpdate stores the callback and fetches the file with OkHttp in the background.
 * The response is parsed into an UpdateInfo and turned into one of three message codes, which are
 * posted to mHandler. mHandler then calls the matching CallBack method on the thread that built
 * the manager. close drops the callback so that later results are ignored, and showDialog opens an
 * UpdateDialog for a found update.
 */
package com.zalvotro.wenda.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.main.domain.UpdateInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新
 */
public class UpdateManager {

    private OkHttpClient mOkHttpClient;

    private CallBack mCallBack;
    private Context mContext;

    /**
     * These codes tell mHandler which callback to run; only MESSAGE_NEW_VERSION carries an
     * UpdateInfo in obj.
     */
    private final int MESSAGE_NEW_VERSION = 1;
    private final int MESSAGE_NONEW_VERSION = 2;
    private final int MESSAGE_UPDATE_ERROR = 3;

    public UpdateManager(Context context) {
        mContext = context;
        mOkHttpClient = new OkHttpClient();
    }

    /**
     * A second call replaces the stored callback, so a result from an earlier call that is still
     * pending reaches the newer caller.
     */
    public void checkUpdate(String url,CallBack callBack){
        this.mCallBack = callBack;
        Request request = new Request.Builder().url(WendaApplication.serverUrl("https://cdn.app.example/app/android/version.txt")).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = MESSAGE_UPDATE_ERROR;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status is a failed check, not version info.
                if (!response.isSuccessful()) {
                    response.body().close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                String data;
                try {
                    data = response.body().string();
                } catch (IOException e) {
                    // A body cut off on the way is a failed check too; thrown, it would reach no one.
                    onFailure(call, e);
                    return;
                }

                // The first line holds the version and the url, separated by a space, and the rest
                // is the description. For "13 a.apk\nFixes", i is 8, appInfo is "13 a.apk" and
                // desc is "\nFixes".
                int i = data.indexOf("\n");
                // A file of one line has no description.
                if (i < 0) i = data.length();
                String appInfo = data.substring(0, i);
                // desc starts at the newline itself, so it keeps a leading line break; for a
                // single-line file it is empty.
                String desc = data.substring(i, data.length());
                // The split is on a single space, so "13  a.apk", with two spaces, yields ["13",
                // "", "a.apk"] and an empty url.
                String[] split = appInfo.split(" ");

                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.desc = desc;
                if(split.length > 1){
                    updateInfo.version = split[0];
                    updateInfo.url=split[1];

                    Message message = new Message();
                    try {
                        // The version is compared with the fixed number 12: a file version of 13
                        // reports an update, while 12 or lower reports the app as newest.
                        if (12 < Integer.parseInt(updateInfo.version)) {
                            message.what = MESSAGE_NEW_VERSION;
                            message.obj = updateInfo;
                        } else {
                            message.what = MESSAGE_NONEW_VERSION;
                        }
                    } catch (NumberFormatException e) {
                        // A version that is not a plain number cannot be compared.
                        message.what = MESSAGE_UPDATE_ERROR;
                    }

                    mHandler.sendMessage(message);
                } else {
                    // Without a version and a url the file is unreadable.
                    mHandler.sendEmptyMessage(MESSAGE_UPDATE_ERROR);
                }

            }
        });
    }

    public void showDialog(UpdateInfo updateInfo){
        UpdateDialog updateDialog = new UpdateDialog(mContext, updateInfo);
        updateDialog.show();
    }


    public void close() {
        if (mCallBack != null) {
            mCallBack = null;
        }
    }

    /**
     * Built with the no-argument constructor, the Handler is tied to the looper of the thread that
     * constructs the manager, and the callbacks run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After close the callback is null, so a check that finishes late still arrives here
            // but calls nothing.
            if(mCallBack != null){
                if(msg.what == MESSAGE_NEW_VERSION){
                    mCallBack.haveNewApk((UpdateInfo) msg.obj);
                }else if(msg.what == MESSAGE_NONEW_VERSION){
                    mCallBack.isNewest();
                }else if(msg.what == MESSAGE_UPDATE_ERROR){
                    mCallBack.onFailure();
                }
            }

        }
    };

    /**
     * Each finished check posts exactly one message, so one of these methods runs per check unless
     * the callback was cleared first.
     */
    public interface CallBack{

        void haveNewApk(UpdateInfo info);
        void isNewest();
        void onFailure();
    }
}
