/*
 * Turns the reply to a pull-down list request into view state: each event first goes to
 * BaseSubscriber, then an empty result shows the no-data page, other results go to showData with
 * true, and an error shows the error page.
 */
package com.zalvotro.wenda.main;

import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.presenter.BaseListContractView;

/**
 * 下拉list数据的回调subscriber类
 */
public class ListPullSubscriber<T> extends BaseSubscriber<ResultPart<T>> {

    BaseListContractView mView;

    public ListPullSubscriber(BaseListContractView view) {
        mView = view;
    }

    @Override
    public void onNext(ResultPart<T> tResultPart) {
        super.onNext(tResultPart);
        if (tResultPart.results.isEmpty()) {
            mView.showNodata();
        } else {
            mView.showData(tResultPart.results, true);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        mView.showErrorPage();
    }
}
