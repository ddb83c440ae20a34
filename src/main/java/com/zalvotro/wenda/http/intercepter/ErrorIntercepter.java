/*
 * Passes each request down the OkHttp chain, logs the body length and URL, then handles any status
 * of 400 or more by throwing a parsed error or showing a toast.
 */
package com.zalvotro.wenda.http.intercepter;

import com.zalvotro.wenda.http.ErrorBean;
import com.zalvotro.wenda.http.PhotonHttpErrorException;
import com.zalvotro.wenda.utils.JsonUtil;
import com.zalvotro.wenda.utils.Log;
import com.zalvotro.wenda.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 错误拦截器.
 */
public class ErrorIntercepter extends BaseIntercepter {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        Log.d(this, String.format("response length : %dK , url : %s", response.body().contentLength(), request.url()));
        if (response.code() >= 400) {
            // A missing header defaults to empty and falls through to the toast; a value such as
            // "application/json; charset=utf-8" still matches because contains is used.
            if (response.header("Content-Type", "").contains("application/json")) {
                InputStream is = response.body().byteStream();
                ErrorBean errorBean = JsonUtil.parseStreamToBean(is, ErrorBean.class);
                is.close();
                throw new PhotonHttpErrorException(errorBean);
            }
            // Non-JSON errors show the toast and are still returned to the caller.
            ToastUtil.showToast("服务器出错了,请稍后重试.");
        }
        return response;
    }
}
