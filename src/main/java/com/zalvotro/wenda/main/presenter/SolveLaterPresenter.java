/*
 * Loads the current user's solve-later questions with refresh (pull) and load-more (push), each
 * filtered by category and reward status. The repository passed in holds the paging cursor, so
 * pull has to run first for push to continue from a page. Responses reach the view on the main
 * thread through the shared list pull and push subscribers.
 */
package com.zalvotro.wenda.main.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.main.ListPullSubscriber;
import com.zalvotro.wenda.main.ListPushSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SolveLaterPresenter extends BasePresenter {

    BaseListContractView mView;

    SolveLaterRepository mRepository;

    public SolveLaterPresenter(BaseListContractView baseListContractView, SolveLaterRepository repository) {
        mView = baseListContractView;
        mRepository = repository;
    }

    /**
     * 刷新
     */
    public void pull(String cat_id, String reward_status) {
        // ListPullSubscriber receives the page for a refresh.
        Subscription subscription = mRepository.pull(cat_id, reward_status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListPullSubscriber(mView));
        mSubscriptions.add(subscription);
    }

    /**
     * 加载
     */
    public void push(String cat_id, String reward_status) {
        // Continues from the cursor the repository stored after its last non-empty response.
        Subscription subscription = mRepository.push(cat_id, reward_status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListPushSubscriber(mView));
        mSubscriptions.add(subscription);
    }
}
