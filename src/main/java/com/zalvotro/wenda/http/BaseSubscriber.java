/*
 * RxJava subscriber base where onNext and onCompleted do nothing and onError turns failures into
 * toasts; subclasses can override the callbacks to handle results. Server errors wrapped in
 * PhotonHttpErrorException go to httpError, which reads the ErrorBean's id and message.
 */
package com.zalvotro.wenda.http;

import android.text.TextUtils;

import com.zalvotro.wenda.utils.Log;
import com.zalvotro.wenda.utils.NetWorkUtil;
import com.zalvotro.wenda.utils.ToastUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

public class BaseSubscriber<T> extends Subscriber<T> {

    @Override public void onStart() {
        super.onStart();

    }

    @Override public void onNext(T t) {

    }

    @Override public void onCompleted() {

    }

    @Override public void onError(Throwable e) {
        // Connectivity is checked first, so while offline every error, even a server error, shows
        // the no-network toast.
        if (!NetWorkUtil.isNetworkConnected(NetWorkUtil.Type.ALL)) {
            ToastUtil.showToast("没有网络连接,请检查网络");
        } else if (e instanceof UnknownHostException) {
            ToastUtil.showToast("报告长官,域名被劫持了,请稍候再试");
        } else if (e instanceof SocketTimeoutException) {
            ToastUtil.showToast("连接超时,请重试");
        } else if (e instanceof ConnectException || e instanceof SocketException) {
            ToastUtil.showToast("服务器遇到了点儿问题，请稍后再试");
        } else if(e instanceof PhotonHttpErrorException){
            httpError(((PhotonHttpErrorException) e).getErrorBean());
        } else {
            // Any other failure, another IOException or a reply that cannot be parsed, is still
            // shown.
            ToastUtil.showToast("数据有点问题...");
        }

    }

    private void httpError(ErrorBean errorBean) {

        String error_id = errorBean.error_id;
        String errorMessage = errorBean.message;
        // A device-not-registered error shows no toast but is still logged below; any other id
        // shows its message, or a default text when the message is null or empty.
        if (!TextUtils.equals(error_id, ServerErrorId.DEVICE_NO_REGISTER)) {
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "服务器出错了,请稍后重试.";
            }
            ToastUtil.showToast(errorMessage);
        }
        Log.e("Server callback error:", errorBean.toString());

    }
}
