/*
 * Drives the downloaded-questions list: pull and push subscribe to MyDownloadQuestionRepository on
 * an io thread and hand each page to the view on the main thread. The repository delivers a ready
 * list of questions, or null for an empty page, so the presenter passes on what it receives and
 * keeps no list of its own. Each subscription goes into the inherited mSubscriptions.
 */
package com.zalvotro.wenda.my.presenter.myitem;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.main.presenter.BaseListContractView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyDownloadQuestionPresenter extends BasePresenter implements MyItemPresenterInterface {

    private BaseListContractView mView;
    private MyDownloadQuestionRepository mRepository;

    public MyDownloadQuestionPresenter(BaseListContractView view, MyDownloadQuestionRepository repository) {
        mView = view;
        mRepository = repository;
    }

    @Override
    public void pull(String filterTags, String filterRewardStatus) {
        Subscription subscribe = mRepository.pull(filterTags, filterRewardStatus).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Question>>() {
                    @Override
                    public void onNext(List<Question> questions) {
                        super.onNext(questions);
                        // Null, not an empty list, is the repository's sign of an empty page; an
                        // empty list would go to showData.
                        if (questions == null) {
                            mView.showNodata();
                        } else {
                            // The list is this page alone, freshly built by the repository; pull
                            // passes true where push passes false.
                            mView.showData(questions, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Every refresh failure shows the error page, regardless of what was shown
                        // before.
                        mView.showErrorPage();
                    }
                });

        mSubscriptions.add(subscribe);
    }

    @Override
    public void push(String filterTags, String filterRewardStatus) {
        Subscription subscribe = mRepository.push(filterTags, filterRewardStatus).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Question>>() {
                    @Override
                    public void onNext(List<Question> questions) {
                        super.onNext(questions);
                        if (questions == null) {
                            mView.noMoreData();
                        } else {
                            mView.showData(questions, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed next page goes to loadMoreFaild; the stored cursor is
                        // unchanged, so a retry asks for the same page.
                        mView.loadMoreFaild();
                    }
                });
        mSubscriptions.add(subscribe);
    }
}
