// Stands in for the WeChat SDK's WXAPIFactory: the handle answers as an installed, current WeChat
// that accepts every request, logs it and keeps the last one in lastRequest.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private static final String TAG = "WXAPI";

    public static SendMessageToWX.Req lastRequest;

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.d(TAG, "registerApp " + id);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.d(TAG, appId + " sendReq " + req.transaction + " scene=" + req.scene + " title="
                        + req.message.title + " url=" + req.message.mediaObject.webpageUrl);
                lastRequest = req;
                return true;
            }
        };
    }
}
