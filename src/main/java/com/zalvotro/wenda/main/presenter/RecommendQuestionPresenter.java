/*
 * Loads the personal recommended-question list through a repository that keeps the paging cursor.
 * pull replaces the list, showing the no-data state for an empty page and the error page on
 * failure. push appends, signalling no more data for an empty page and only a load-more failure on
 * error. Both requests run on the io scheduler and report on the main thread, and both
 * subscriptions go into the inherited collection.
 */
package com.zalvotro.wenda.main.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.domain.RecommendQuestion;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendQuestionPresenter extends BasePresenter {

    BaseListContractView mView;

    RecommendQuestionRepository mRepository;

    public RecommendQuestionPresenter(BaseListContractView baseListContractView, RecommendQuestionRepository repository) {
        mView = baseListContractView;
        mRepository = repository;
    }

    /**
     * 获取个人推荐问题列表
     */
    public void pull(String tag_id, String reward_status) {
        Subscription subscription = mRepository.pull(tag_id, reward_status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultPart<RecommendQuestion>>() {
                    @Override
                    public void onNext(ResultPart<RecommendQuestion> recommendQuestionResultPart) {
                        super.onNext(recommendQuestionResultPart);
                        // An empty first page means there is nothing to recommend, so the no-data
                        // view is shown. A non-empty page is passed with refresh set to true.
                        if (recommendQuestionResultPart.results.isEmpty()) {
                            mView.showNodata();
                        } else {
                            mView.showData(recommendQuestionResultPart.results, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorPage();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 加载更多个人推荐问题
     */
    public void push(String tag_id, String reward_status) {
        Subscription subscription = mRepository.push(tag_id, reward_status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultPart<RecommendQuestion>>() {
                    @Override
                    public void onNext(ResultPart<RecommendQuestion> recommendQuestionResultPart) {
                        super.onNext(recommendQuestionResultPart);
                        // Here an empty page means the end of the list has been reached, so
                        // noMoreData is used instead of showNodata.
                        if (recommendQuestionResultPart.results.isEmpty()) {
                            mView.noMoreData();
                        } else {
                            // Passing false for refresh marks these results as a further page
                            // rather than a replacement.
                            mView.showData(recommendQuestionResultPart.results, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Unlike pull, a load-more failure does not switch to the full error page.
                        mView.loadMoreFaild();
                    }
                });
        mSubscriptions.add(subscription);
    }
}
