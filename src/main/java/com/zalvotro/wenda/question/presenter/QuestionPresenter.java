/*
 * Drives a question detail screen: each public method starts one Rx request on the io scheduler,
 * delivers the result on the Android main thread to QuestionContractView, and adds the
 * subscription to the inherited mSubscriptions. Most data comes from QuestionRepository, which
 * caches the question emitted by loadQuestion. collectQuestion, deleteQuestion, solveLaterOperate
 * and downloadDocx first check that cache and skip the request when it is empty, so loadQuestion
 * has to succeed before they can act. Reporting and the visit journal go through ReportAction or
 * the shared UserRepository instead.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.global.domain.ReportBean;
import com.zalvotro.wenda.global.domain.ResultBean;
import com.zalvotro.wenda.global.domain.UserCounter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.question.ReportAction;
import com.zalvotro.wenda.question.domin.ProductInfo;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QuestionPresenter extends BasePresenter {
    /**
     * Receives each result; every call to it happens either before a request starts or inside a
     * subscriber that observes on the main thread.
     */
    QuestionContractView mView;
    /**
     * The same instance must serve loadQuestion and the later actions, because those actions read
     * the question it cached.
     */
    QuestionRepository mRepository;

    public QuestionPresenter(QuestionContractView view, QuestionRepository repository) {
        mView = view;
        mRepository = repository;
    }

    /**
     * Loads the answer list through the cached question, so loadQuestion must have emitted first;
     * on success the view gets only the results field of the wrapper, and any error maps to
     * loadAnswersFail.
     */
    public void loadAnswers(){
        Subscription subscription = mRepository.loadAnswers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultBean<Answer>>(){
                    @Override
                    public void onNext(ResultBean<Answer> answerResultBean) {
                        super.onNext(answerResultBean);
                        mView.loadAnswersSuccess(answerResultBean.results);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.loadAnswersFail();
                    }
                });
        // Kept in the inherited collection alongside every other request this presenter starts.
        mSubscriptions.add(subscription);
    }

    /**
     * collect question
     * @param collect  collect correction; cancel collect incorrection
     */
    public void collectQuestion(final Boolean collect){
        // Without a cached question no request is made and the view is told the favorite change
        // failed.
        if (!mRepository.isQuestionExsit()) {
            mView.addFavorite(false);
            return;
        }
        Subscription subscription = mRepository.collectQuestion(collect)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(){
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // true here only means the request succeeded, whether collect asked to add
                        // or to cancel the favorite.
                        mView.addFavorite(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.addFavorite(false);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Fetches the question by id; the repository's doOnNext caches it on the io thread before this
     * onNext runs, which is what lets the other actions pass their isQuestionExsit check.
     */
    public void loadQuestion(String question_id){
        Subscription subscription = mRepository.loadQuestion(question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Question>(){
                    @Override
                    public void onNext(Question question) {
                        super.onNext(question);
                        mView.getQuestionSuccess(question);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getQuestionFail();
                    }
                });
        mSubscriptions.add(subscription);

    }

    /**
     * Sends a report for the given type and target id through ReportAction, independent of the
     * cached question; the view learns only success or failure, not the returned ReportBean.
     */
    public void report(int type, String target_id, String content) {
        Subscription subscription = ReportAction.report(type, target_id, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ReportBean>(){
                    @Override
                    public void onNext(ReportBean report) {
                        super.onNext(report);
                        mView.reportDone(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.reportDone(false);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Does nothing when no question is cached; only the success path calls the view.
     */
    public void deleteQuestion() {
        if (!mRepository.isQuestionExsit()) {
            return;
        }
        Subscription subscription = mRepository.deleteQuestion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(){
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        mView.deleteSuccess();
                    }
                });
        mSubscriptions.add(subscription);

    }

    /**
     * Records a question visit carrying value; the plain BaseSubscriber has no view callback, so
     * the chain has no observeOn and stays on the io scheduler throughout.
     */
    public void sendUserJournal(String value){
        Subscription subscription = UserRepository.getInstance().sendJournal("question", "visit", value)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<>());
        mSubscriptions.add(subscription);
    }

    public void getAnswerById(String ansId) {
        // The loading state is shown before the request starts; onNext and onError both clear it,
        // so either outcome resets the indicator.
        mView.setLoading(true);
        Subscription subscription = mRepository.getAnswerById(ansId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Answer>(){
                    @Override
                    public void onNext(Answer answer) {
                        super.onNext(answer);
                        mView.getAnswerSuccess(answer);
                        mView.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.setLoading(false);
                    }
                });
        mSubscriptions.add(subscription);
    }

    public void solveLaterOperate(final boolean solve) {
        // Without a loaded question the repository has no id to send; report failure instead.
        if (!mRepository.isQuestionExsit()) {
            mView.solveLaterOperateFailed(solve);
            return;
        }
        Subscription subscription = mRepository.solveLaterOperate(solve)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(){
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // solve is echoed back so the view knows whether adding or removing
                        // succeeded; the repository has already updated the cached flag by the
                        // time this runs.
                        mView.solveLaterOperateSuccess(solve);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.solveLaterOperateFailed(solve);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Requests the user counter first and, for each counter emitted, requests the product info of
     * the cached question, so the product call starts only after the counter call succeeds; an
     * error in either request ends in getProductInfoFailed.
     */
    public void getProductInfo() {
        mView.setLoading(true);

        Subscription subscription =
                UserRepository.getInstance().getUserCounter()
                        .flatMap(new Func1<UserCounter, Observable<ProductInfo>>() {
                            @Override
                            public Observable<ProductInfo> call(UserCounter userCounter) {
                                return mRepository.getProductInfo();
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ProductInfo>(){
                    @Override
                    public void onNext(ProductInfo productInfo) {
                        super.onNext(productInfo);
                        mView.getProductInfoSuccess(productInfo);
                        mView.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getProductInfoFailed();
                        mView.setLoading(false);
                    }
                });
        mSubscriptions.add(subscription);
    }

    public void downloadDocx() {
        // Without a loaded question there is no product to order; report failure instead.
        if (!mRepository.isQuestionExsit()) {
            mView.downloadFailed();
            return;
        }
        // Loading is shown only after the check, so the early failure path never has to clear it.
        mView.setLoading(true);
        // downloadDoc chains order creation and the download, so this one onNext or onError covers
        // both requests.
        Subscription subscription =
                mRepository.downloadDoc()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        mView.downloadSuccess();
                        mView.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.downloadFailed();
                        mView.setLoading(false);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
