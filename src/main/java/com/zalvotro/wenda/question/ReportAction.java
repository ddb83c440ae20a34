/*
 * Sends a report about a question, answer or comment to the server through Retrofit's
 * ReportService.
 */
package com.zalvotro.wenda.question;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.global.domain.ReportBean;
import com.zalvotro.wenda.http.Services;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Description： 举报
 */

public class ReportAction {

    /**
     * 举报问题
     */
    public static final int REPORT_QUESTION = 1;

    /**
     * 举报回答
     */
    public static final int REPORT_ANSWER = 2;

    /**
     * 举报评论
     */
    public static final int REPORT_COMMENT = 3;

    /**
     * type is expected to be one of the REPORT_ constants. The three values go into a map under
     * "type", "target_id" and "content", and the returned Observable yields the server's
     * ReportBean to its subscriber.
     */
    public static Observable<ReportBean> report(int type, String target_id, String content) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("type", type);
        params.put("target_id", target_id);
        params.put("content", content);
        return WendaApplication.getRetrofit()
                .create(Services.ReportService.class)
                .report(params);
    }
}
