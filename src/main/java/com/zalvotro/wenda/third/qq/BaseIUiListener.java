/*
 * Reports how a QQ share turned out: each of the three callbacks logs under one fixed tag and
 * shows a short toast. An error with no message of its own falls back to a generic failure text.
 */
package com.zalvotro.wenda.third.qq;

import android.text.TextUtils;

import com.zalvotro.wenda.utils.Log;
import com.zalvotro.wenda.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseIUiListener implements IUiListener {

    private String mTag = "qq 分享";

    @Override
    public void onComplete(Object response) {
        Log.d(mTag, "成功");
        ToastUtil.showToast("分享成功");
    }

    @Override
    public void onError(UiError uiError) {
        String errorMessage = uiError.errorMessage;
        Log.d(mTag, "失败:" + errorMessage);
        // A null or empty SDK message would show a blank toast, so the fixed failure text takes
        // its place.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "分享失败";
        }
        ToastUtil.showToast(errorMessage);

    }

    @Override
    public void onCancel() {
        Log.d(mTag, "取消");
        ToastUtil.showToast("您已取消分享");
    }
}
