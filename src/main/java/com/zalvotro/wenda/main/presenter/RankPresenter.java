/*
 * Loads a ranked question list for one sort type fixed at construction, with refresh (pull) and
 * load-more (push). Paging state lives in the RankRepository that this presenter creates itself,
 * and pull and push only pass through the tag and reward filters. Results reach the view on the
 * main thread through the shared list pull and push subscribers.
 */
package com.zalvotro.wenda.main.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.RankRepository;
import com.zalvotro.wenda.main.ListPullSubscriber;
import com.zalvotro.wenda.main.ListPushSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankPresenter extends BasePresenter {

    /**
     * Set once in the constructor and sent with every pull and push.
     */
    private String mSortType;
    private BaseListContractView mView;

    private RankRepository mRepository;

    public RankPresenter(BaseListContractView rankFragment, String sortType) {
        mView = rankFragment;
        mSortType = sortType;
        // The repository is created here rather than passed in, so each presenter has its own.
        mRepository = new RankRepository();
    }

    /**
     * 刷新
     */
    public void pull(String tag_id, String reward_status) {
        Subscription subscription = mRepository.pullQuestionList(mSortType, tag_id, reward_status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListPullSubscriber(mView));
        mSubscriptions.add(subscription);
    }

    /**
     * 加载
     */
    public void push(String tag_id, String reward_status) {
        // Uses the same repository instance as pull, so any position it keeps carries over from
        // the previous request.
        Subscription subscription = mRepository.pushQuestionList(mSortType, tag_id, reward_status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListPushSubscriber(mView));
        mSubscriptions.add(subscription);
    }
}
