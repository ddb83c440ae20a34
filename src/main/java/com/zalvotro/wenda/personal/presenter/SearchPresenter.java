/*
 * Presenter for the search screens. It runs user and content searches through SearchRepository on
 * an IO thread and reports to a BaseListContractView on the main thread. Each kind of search has a
 * pull method that starts the results over and a push method that loads the next page. The
 * repository keeps the paging cursors between these calls, so each push continues from the last
 * pull or push of the same kind. Pull results replace the list (showData with true) or show the
 * no-data view; push results are appended (false) or signal the end of the data.
 */
package com.zalvotro.wenda.personal.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.global.domain.SearchItem;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.main.presenter.BaseListContractView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter extends BasePresenter {
    BaseListContractView mView;
    SearchRepository mRepository;

    public SearchPresenter(BaseListContractView view,
                           SearchRepository repository) {
        mView = view;
        mRepository = repository;
    }

    /**
     * Starts a user search from the first page. An empty first page shows the no-data view, a
     * non-empty one is shown as a fresh list, and a failure shows the error page.
     */
    public void searchUserPull(String key) {
        Subscription subscribe = mRepository.searchUserPull(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultPart<SimpleUser>>() {
                    @Override
                    public void onNext(ResultPart<SimpleUser> simpleUserResultPart) {
                        super.onNext(simpleUserResultPart);
                        if (simpleUserResultPart.results.isEmpty()) {
                            mView.showNodata();
                        } else {
                            // true marks a first page, as opposed to the false used for appended
                            // pages in the push methods.
                            mView.showData(simpleUserResultPart.results, true);
                        }
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorPage();
                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * Fetches the next page of users after the cursor kept by the repository. An empty page tells
     * the view there is no more data, and a failure is reported through loadMoreFaild.
     */
    public void searchUserPush(String key) {
        Subscription subscribe = mRepository.searchUserPush(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultPart<SimpleUser>>() {
                    @Override
                    public void onNext(ResultPart<SimpleUser> simpleUserResultPart) {
                        super.onNext(simpleUserResultPart);
                        // Unlike in a pull, an empty page here marks the end of paging rather than
                        // an empty search.
                        if (simpleUserResultPart.results.isEmpty()) {
                            mView.noMoreData();
                        } else {
                            mView.showData(simpleUserResultPart.results, false);
                        }
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        mView.loadMoreFaild();
                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * Same flow as searchUserPull, but for content results, which use a cursor separate from the
     * user search's.
     */
    public void searchContentPull(String key) {
        Subscription subscribe = mRepository.searchContentPull(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultPart<SearchItem>>() {
                    @Override
                    public void onNext(ResultPart<SearchItem> searchItemResultPart) {
                        super.onNext(searchItemResultPart);
                        if (searchItemResultPart.results.isEmpty()) {
                            mView.showNodata();
                        } else {
                            mView.showData(searchItemResultPart.results, true);
                        }
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorPage();
                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * Content counterpart of searchUserPush, paging with the content cursor.
     */
    public void searchContentPush(String key) {
        Subscription subscribe = mRepository.searchContentPush(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultPart<SearchItem>>() {
                    @Override
                    public void onNext(
                            ResultPart<SearchItem> searchItemResultPart) {
                        super.onNext(searchItemResultPart);
                        if (searchItemResultPart.results.isEmpty()) {
                            mView.noMoreData();
                        } else {
                            mView.showData(searchItemResultPart.results, false);
                        }
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        mView.loadMoreFaild();
                    }
                });
        mSubscriptions.add(subscribe);
    }
}
