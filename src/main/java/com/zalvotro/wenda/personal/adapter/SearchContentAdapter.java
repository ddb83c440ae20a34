/*
 * Adapts search result items to the question-list adapter base by handing it each item's question;
 * childImpl adds nothing to a row.
 */
package com.zalvotro.wenda.personal.adapter;

import android.content.Context;

import com.zalvotro.wenda.global.domain.SearchItem;
import com.zalvotro.wenda.main.adapter.BaseQuestionListAdapter;
import com.zalvotro.wenda.main.domain.Question;

import java.util.List;

public class SearchContentAdapter extends BaseQuestionListAdapter<SearchItem> {
    public SearchContentAdapter(Context context, List<SearchItem> beans,
                                String screenName) {
        super(context, beans, screenName);
    }

    /**
     * Returns the item's question field as it is, so a null question is passed on unchanged.
     */
    @Override protected Question getQuestion(SearchItem searchItem) {
        return searchItem.question;
    }

    @Override protected void childImpl(Holder holder, SearchItem searchItem) {

    }
}
