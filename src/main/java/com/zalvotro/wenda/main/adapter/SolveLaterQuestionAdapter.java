/*
 * Adapts questions saved for answering later to the shared question list adapter: getQuestion
 * unwraps the Question held by each item, and childImpl adds no per-row extras.
 */
package com.zalvotro.wenda.main.adapter;

import android.content.Context;

import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.main.domain.SolveLaterQuestion;

import java.util.List;

/**
 * 稍后回答问题列表适配器
 */
public class SolveLaterQuestionAdapter extends BaseQuestionListAdapter<SolveLaterQuestion> {
    public SolveLaterQuestionAdapter(Context context, List<SolveLaterQuestion> beans, String screenName) {
        super(context, beans, screenName);
    }

    @Override
    protected void childImpl(Holder holder, SolveLaterQuestion item) {

    }

    @Override
    protected Question getQuestion(SolveLaterQuestion item) {
        return item.question;
    }
}
