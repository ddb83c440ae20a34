package com.zalvotro.wenda.http.intercepter;

import android.text.TextUtils;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import rx.schedulers.Schedulers;

/**
 * 请求增加header.
 */
public class HeaderIntercepter extends BaseIntercepter {

    /**
     * Guards against starting a second autoLogin while one is still in flight, also from requests
     * on other threads. It is reset only in onNext or onError.
     */
    public final AtomicBoolean isAutoLogining = new AtomicBoolean(false);

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (!TextUtils.isEmpty(Services.S_TOKEN)) {
            long tokenTime = WendaApplication.sTokenTime;
            long currentTIme = System.currentTimeMillis();
            // A tokenTime of -1 skips the refresh. The integer division floors the hours, so
            // 23h59m counts as 23 and does not refresh.
            // compareAndSet sets the flag before subscribing, in one step, so requests made during
            // the refresh do not trigger another one.
            if (tokenTime != -1 && (currentTIme - tokenTime) / (1000 * 60 * 60) >= 24 && isAutoLogining.compareAndSet(false, true)) {
                //超过24小时,重新获取token
                UserRepository.getInstance().autoLogin()
                        .subscribeOn(Schedulers.io())
                        .subscribe(new BaseSubscriber<UserInfoBean>() {
                            @Override
                            public void onNext(UserInfoBean s) {
                                super.onNext(s);
                                isAutoLogining.set(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                isAutoLogining.set(false);
                            }
                        });
            }
            // This request still carries the current token. The refresh runs asynchronously and
            // does not block it.
            builder.addHeader("X-GLZ-SESSIONID", Services.S_TOKEN);
        }
        if (!TextUtils.isEmpty(Services.USERAGENT)) {
            // header() replaces any existing User-Agent, while addHeader() above appends.
            builder.header("User-Agent", Services.USERAGENT);
        }
        return chain.proceed(builder.build());
    }

}
