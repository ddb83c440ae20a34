/*
 * Turns the reply to a load-more list request into view state: each event first goes to
 * BaseSubscriber, then an empty result reports no more data, other results go to showData with
 * false where the pull subscriber passes true, and an error reports a failed load.
 */
package com.zalvotro.wenda.main;

import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.presenter.BaseListContractView;

/**
 * 上推刷新列表数据回调的Subscriber类
 */
public class ListPushSubscriber<T> extends BaseSubscriber<ResultPart<T>> {

    BaseListContractView mView;

    public ListPushSubscriber(BaseListContractView view) {
        mView = view;
    }

    @Override
    public void onNext(ResultPart<T> tResultPart) {
        super.onNext(tResultPart);
        if (tResultPart.results.isEmpty()) {
            mView.noMoreData();
        } else {
            mView.showData(tResultPart.results, false);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        mView.loadMoreFaild();
    }
}
