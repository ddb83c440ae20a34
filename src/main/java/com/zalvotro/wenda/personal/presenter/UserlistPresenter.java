/*
 * Presenter for a followers or following list. pull reloads the first page and push loads the next
 * one from UserListRepository, with the requests on an IO thread and the view updates on the main
 * thread. Both hand pages of SimpleUser to a BaseListContractView and keep their subscriptions in
 * the inherited mSubscriptions.
 */
package com.zalvotro.wenda.personal.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.main.presenter.BaseListContractView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserlistPresenter extends BasePresenter {
    BaseListContractView mView;
    UserListRepository mRepository;

    public UserlistPresenter(BaseListContractView view,
                             UserListRepository repository) {
        mView = view;
        mRepository = repository;
    }

    /**
     * An empty first page shows the no-data view, a non-empty one is shown with true as a fresh
     * list, and a failure shows the error page.
     */
    public void pull() {
        Subscription subscribe = mRepository.pull()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultPart<SimpleUser>>() {
                    @Override
                    public void onNext(ResultPart<SimpleUser> followUserResultPart) {
                        super.onNext(followUserResultPart);
                        if (followUserResultPart.results.isEmpty()) {
                            mView.showNodata();
                        } else {
                            mView.showData(followUserResultPart.results, true);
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
     * Uses the cursor the repository stored from the last pull or push. An empty page ends paging
     * with noMoreData, a failure calls loadMoreFaild, and results are shown with false so they are
     * appended.
     */
    public void push() {
        Subscription subscribe = mRepository.push()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultPart<SimpleUser>>() {
                    @Override
                    public void onNext(ResultPart<SimpleUser> followUserResultPart) {
                        super.onNext(followUserResultPart);
                        if (followUserResultPart.results.isEmpty()) {
                            mView.noMoreData();
                        } else {
                            mView.showData(followUserResultPart.results, false);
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
