/*
 * Submits an answer with images, uploading each image in the background as it is picked and
 * retrying failed ones at submit time. Each image item carries its own upload Observable and
 * state; UploadImageSubscriber runs on io threads and updates them, and while a submission is
 * pending the upload that leaves every item successful triggers submit. A failed upload cancels
 * the pending submission and posts to mHandler so the view's loading state is cleared on the
 * handler's thread, while the answer request itself reports on the main thread.
 */
package com.zalvotro.wenda.question.presenter;

import android.os.Handler;
import android.os.Message;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.main.domain.Image;
import com.zalvotro.wenda.question.ImageAction;
import com.zalvotro.wenda.question.ui.SubmitImageItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubmitAnswerPresenter extends BasePresenter {

    private static final int UPLOAD_FAILURE = 1;

    SubmitAnswerContractView mView;
    SubmitAnswerRepository mRepository;

    /**
     * Copy of the items of the pending submission; checkImages and getUploadSuccessCount count
     * against it.
     */
    private List<SubmitImageItemView> mImageViews = new ArrayList<>();//store image items

    private String mAnswerDesc;

    /**
     * True from submitAnswer until the answer request ends or an upload fails; volatile because
     * io-thread upload callbacks read and write it.
     */
    private volatile boolean mSubmiting = false;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter; this lets an io-thread upload error reset the loading view there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPLOAD_FAILURE) {
                mView.setLoading(false);
            }
        }
    };

    public SubmitAnswerPresenter(SubmitAnswerContractView view, SubmitAnswerRepository repository) {
        mView = view;
        mRepository = repository;
    }

    /**
     * 1.check the upload images' state
     * 2.if all images upload success, submit the answer directly
     * 3.if not, upload some items which not upload success again, and submit answer when all image upload success
     * @param imageViews images' view items
     * @param answerDesc answer desc
     */
    public synchronized void submitAnswer(List<SubmitImageItemView> imageViews, String answerDesc) {
        // Repeated calls are ignored while a submission is pending.
        if (mSubmiting) {
            return;
        }
        mView.setLoading(true);
        mAnswerDesc = answerDesc;
        mImageViews.clear();
        mImageViews.addAll(imageViews);

        mSubmiting = true;
        // With every item already uploaded, or with an empty list where 0 equals 0, the answer is
        // sent right away.
        if (getUploadSuccessCount() == imageViews.size()) {
            submit(answerDesc);
        } else {
            // Only failed items are restarted from their stored Observable; items still loading
            // are left alone and their own subscribers call checkImages when they finish. Example:
            // 3 items with 2 succeeded and 1 failed restarts that one, and its success makes the
            // count 3 of 3.
            for (SubmitImageItemView item : imageViews) {
                // item upload states: 1 loading, 2 failure, 3 success
                if (item.getUploadState() == SubmitImageItemView.LOAD_FAILURE) {
                    item.setUploadState(SubmitImageItemView.LOADING);
                    Subscription subscription =
                            item.getObservable()
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new UploadImageSubscriber(item));
                    mSubscriptions.add(subscription);
                }
            }
        }
    }

    /**
     * Converts each item's uploaded Image with toPutMap in list order; reached only when every
     * item reports success, so each item has its image set.
     */
    private void submit(String answerDesc) {
        List<Map> images = new ArrayList<>();
        for (SubmitImageItemView imageView : mImageViews) {
            images.add(imageView.getImage().toPutMap());
        }
        Subscription subscription =
                mRepository.submitAnswer(images, answerDesc)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<Answer>(){
                            @Override
                            public void onNext(Answer answer) {
                                super.onNext(answer);
                                mView.setLoading(false);
                                mView.addAnswerSuccess(answer);
                                mSubmiting = false;
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                mView.setLoading(false);
                                mSubmiting = false;
                            }
                        });
        mSubscriptions.add(subscription);
    }

    /**
     * Stores the Observable on the item so submitAnswer can resubscribe it after a failure, and
     * marks the item loading before subscribing.
     */
    public void uploadImage(SubmitImageItemView view, byte[] bytes, String type) {
        Observable<Image> observable = ImageAction.upLoad(bytes, type);
        view.setObservable(observable);
        view.setUploadState(SubmitImageItemView.LOADING);
        Subscription subscription =
                observable.subscribeOn(Schedulers.io())
                        .subscribe(new UploadImageSubscriber(view));
        mSubscriptions.add(subscription);
    }

    class UploadImageSubscriber extends BaseSubscriber<Image> {

        SubmitImageItemView mItemView;

        public UploadImageSubscriber(SubmitImageItemView itemView) {
            mItemView = itemView;
        }

        @Override
        public void onNext(Image image) {
            super.onNext(image);
            // Uploads end on different io threads; under the presenter's lock, shared with
            // submitAnswer, only the upload that completes the set sees all images uploaded.
            synchronized (SubmitAnswerPresenter.this) {
                mItemView.setImage(image);
                mItemView.setUploadState(SubmitImageItemView.LOAD_SUCCESS);

                if (mSubmiting) {
                    checkImages();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A failed upload ends the pending submission; the view update goes through mHandler
            // because this callback runs on an io thread.
            mItemView.setUploadState(SubmitImageItemView.LOAD_FAILURE);
            if (mSubmiting) {
                mSubmiting = false;
                Message message = new Message();
                message.what = UPLOAD_FAILURE;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Runs under the presenter lock from an upload success and submits once the success count
     * reaches the item count.
     */
    private void checkImages() {
        if (getUploadSuccessCount() == mImageViews.size()) {
            submit(mAnswerDesc);
        }
    }


    private int  getUploadSuccessCount(){
        int count = 0;
        for (SubmitImageItemView item : mImageViews) {
            if (item.getUploadState() == SubmitImageItemView.LOAD_SUCCESS) {
                count++;
            }
        }
        return count;
    }

}
