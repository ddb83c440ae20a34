/*
 * Builds the feedback request: the text goes into a parameter map under the key "content", which
 * is handed to the AdviceService submitAdvice call.
 */
package com.zalvotro.wenda.my.presenter;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.my.domain.FeedbackBean;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 意见反馈
 */
public class AdviceRepository extends BaseRepository{


    public Observable<FeedbackBean> putFeedBack(String content) {
        Map<String, String> para = new HashMap<String, String>();
        para.put("content", content);

        // A new service proxy is created from the inherited mRetrofit on every call.
        return mRetrofit.create(Services.AdviceService.class).submitAdvice(para);
    }

}
