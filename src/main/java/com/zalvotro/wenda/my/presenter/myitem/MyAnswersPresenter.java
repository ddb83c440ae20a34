/*
 * Loads the user's answered questions into a list view, a page at a time. pull and push each
 * subscribe to the matching MyAnswersRepository call on an io thread and handle the page on the
 * main thread, after the repository has already rebuilt its question list from it. Each onNext
 * picks a view call from whether the page came back empty, then shows the repository's
 * getQuestions() rather than the page itself. Each subscription goes into the inherited
 * mSubscriptions.
 */
package com.zalvotro.wenda.my.presenter.myitem;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.presenter.BaseListContractView;
import com.zalvotro.wenda.my.domain.AnsweredQuestion;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我回答的问题的Presenter
 */
public class MyAnswersPresenter extends BasePresenter implements MyItemPresenterInterface {

    BaseListContractView mView;
    MyAnswersRepository mRepository;

    public MyAnswersPresenter(BaseListContractView mainContractView, MyAnswersRepository repository) {
        mView = mainContractView;
        mRepository = repository;
    }

    @Override
    public void pull(String filterTags, String filterRewardStatus) {
        // The repository's doOnNext runs on the main thread before this subscriber sees the page,
        // so getQuestions() already holds the refreshed list when onNext runs there.
        Subscription subscribe = mRepository.pull(filterTags, filterRewardStatus).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultPart<AnsweredQuestion>>() {
                    @Override
                    public void onNext(ResultPart<AnsweredQuestion> answerResultPart) {
                        super.onNext(answerResultPart);
                        // Emptiness is judged on the page, which matches the repository list here
                        // because that list was just rebuilt from this same page.
                        if (answerResultPart.results.isEmpty()) {
                            mView.showNodata();
                        } else {
                            // push makes this same call with false instead of true.
                            mView.showData(mRepository.getQuestions(), true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Every failed refresh shows the error page, unlike the favorites and
                        // questions presenters, which show it only when their list is empty.
                        mView.showErrorPage();
                    }
                });

        mSubscriptions.add(subscribe);
    }

    @Override
    public void push(String filterTags, String filterRewardStatus) {
        Subscription subscribe = mRepository.push(filterTags, filterRewardStatus).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultPart<AnsweredQuestion>>() {
                    @Override
                    public void onNext(ResultPart<AnsweredQuestion> answerResultPart) {
                        super.onNext(answerResultPart);
                        if (answerResultPart.results.isEmpty()) {
                            mView.noMoreData();
                        } else {
                            // getQuestions() holds only this page here, because the repository's
                            // push clears its list before adding the new answers.
                            mView.showData(mRepository.getQuestions(), false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.loadMoreFaild();
                    }
                });
        mSubscriptions.add(subscribe);
    }
}
