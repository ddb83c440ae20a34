/*
 * Loads the user's favorite questions into a list view. pull and push subscribe to
 * MyFavoritesRepository on an io thread and react on the main thread after the repository has
 * replaced its question list with the new page. Unlike push, pull decides its view calls from the
 * repository's list, so a failed refresh while that list still holds items ends the load instead
 * of showing the error page. Each subscription goes into the inherited mSubscriptions.
 */
package com.zalvotro.wenda.my.presenter.myitem;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.presenter.BaseListContractView;
import com.zalvotro.wenda.my.domain.Favorite;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我收藏的问题的Presenter
 */
public class MyFavoritesPresenter extends BasePresenter implements MyItemPresenterInterface {

    BaseListContractView mView;
    MyFavoritesRepository mRepository;

    public MyFavoritesPresenter(BaseListContractView mainContractView, MyFavoritesRepository repository) {
        mView = mainContractView;
        mRepository = repository;
    }

    @Override
    public void pull(String filterTags, String filterRewardStatus) {
        Subscription subscribe = mRepository.pull(filterTags, filterRewardStatus).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultPart<Favorite>>() {
                    @Override
                    public void onNext(ResultPart<Favorite> favoriteResultPart) {
                        super.onNext(favoriteResultPart);
                        // Checks the repository's list, which its doOnNext just rebuilt from this
                        // page, so it agrees with the page's own results.
                        if (mRepository.getQuestions().isEmpty()) {
                            mView.showNodata();
                        } else {
                            mView.showData(mRepository.getQuestions(), true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request skips the repository's doOnNext, so the list still
                        // holds the last page loaded, whether by pull or push; with items there
                        // the load is only finished.
                        if (mRepository.getQuestions().isEmpty()) {
                            mView.showErrorPage();
                        } else {
                            mView.finishLoad();
                        }
                    }
                });

        mSubscriptions.add(subscribe);
    }

    @Override
    public void push(String filterTags, String filterRewardStatus) {
        Subscription subscribe = mRepository.push(filterTags, filterRewardStatus).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultPart<Favorite>>() {
                    @Override
                    public void onNext(ResultPart<Favorite> favoriteResultPart) {
                        super.onNext(favoriteResultPart);
                        // On push the page itself is checked; the repository list holds the same
                        // items, since push clears it first.
                        if (favoriteResultPart.results.isEmpty()) {
                            mView.noMoreData();
                        } else {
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
