/*
 * Loads the questions the user asked into a list view and can resend one question. pull and push
 * subscribe to MyQuestionsRepository on an io thread and react on the main thread, after the
 * repository has replaced its list with the new page; their view calls follow the same rules as
 * the favorites presenter. reSend sends the resend request and, on success, reloads the list
 * through the fragment. Each subscription goes into the inherited mSubscriptions.
 */
package com.zalvotro.wenda.my.presenter.myitem;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.main.presenter.BaseListContractView;
import com.zalvotro.wenda.my.ui.myitem.MyQuestionsFragment;
import com.zalvotro.wenda.utils.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我提出的问题的Presenter
 */
public class MyQuestionsPresenter extends BasePresenter implements MyItemPresenterInterface {

    private BaseListContractView mView;
    private MyQuestionsRepository mRepository;

    public MyQuestionsPresenter(BaseListContractView view, MyQuestionsRepository repository) {
        mView = view;
        mRepository = repository;
    }

    @Override
    public void pull(String filterTags, String filterRewardStatus) {
        Subscription subscribe = mRepository.pull(filterTags, filterRewardStatus).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultPart<Question>>() {
                    @Override
                    public void onNext(ResultPart<Question> questionResultPart) {
                        super.onNext(questionResultPart);
                        // The repository list was rebuilt from this page in its doOnNext, so empty
                        // here means the first page was empty.
                        if (mRepository.getQuestions().isEmpty()) {
                            mView.showNodata();
                        } else {
                            mView.showData(mRepository.getQuestions(), true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure skips the repository update, so the list still holds the last
                        // loaded page; the error page is shown only when it is empty.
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
                .subscribe(new BaseSubscriber<ResultPart<Question>>() {
                    @Override
                    public void onNext(ResultPart<Question> questionResultPart) {
                        super.onNext(questionResultPart);
                        // On push the page is checked, which holds the same items as the
                        // repository list that was just cleared and refilled.
                        if (questionResultPart.results.isEmpty()) {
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

    /**
     * Only success is handled here; a failed resend reaches BaseSubscriber's onError alone, and
     * the list is not reloaded.
     */
    public void reSend(String qid) {
        Subscription subscribe = mRepository.reSend(qid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        // Reload and toast happen only when the view is a MyQuestionsFragment; any
                        // other view gets no feedback.
                        if (mView instanceof MyQuestionsFragment) {
                            ((MyQuestionsFragment) mView).loadData();
                            ToastUtil.showToast("重发成功!");
                        }
                    }
                });
        mSubscriptions.add(subscribe);
    }
}
