package com.zalvotro.wenda.notify.adapter;

import android.content.Context;

import com.zalvotro.wenda.main.adapter.BaseQuestionListAdapter;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.notify.domain.NotifyListBean;

import java.util.List;

/**
 * Question list built from notifications; adds nothing per row beyond the base adapter.
 */
public class TaQuestionAdapter extends BaseQuestionListAdapter<NotifyListBean> {

    public TaQuestionAdapter(Context context, List<NotifyListBean> beans,String screenName) {
        super(context, beans,screenName);
    }


    @Override
    protected void childImpl(Holder holder, NotifyListBean item) {

    }


    /**
     * Expects data and its question to be set on every bean.
     */
    @Override
    protected Question getQuestion(NotifyListBean item) {
        return item.data.question;
    }
}
