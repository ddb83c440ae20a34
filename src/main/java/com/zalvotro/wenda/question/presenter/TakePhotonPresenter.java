/*
 * Runs the image work behind the photo screens: compressBitmap shrinks a bitmap and hands the
 * bytes to the view, and addAnswer Base64-encodes bytes and sends them through the repository.
 * Each call raises the view's loading flag first and lowers it on success or error. Results come
 * back on the main thread. Each subscription is added to mSubscriptions, which the screens release
 * by calling unsubscribe in onDestroy.
 */
package com.zalvotro.wenda.question.presenter;

import android.graphics.Bitmap;
import android.util.Base64;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.utils.BitmapUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TakePhotonPresenter extends BasePresenter {
    TakePhotonContractView mView;
    TakePhotonRepository mRepository;

    public TakePhotonPresenter(TakePhotonContractView view, TakePhotonRepository repository) {
        mView = view;
        mRepository = repository;
    }


    /**
     * Observable.just captures the bitmap at once, but the compress call inside flatMap runs on an
     * io thread because of subscribeOn. An error only clears loading, so the view gets no
     * compressSuccess and no message.
     */
    public void compressBitmap(Bitmap bitmap) {
        mView.setLoading(true);
        Subscription subscribe = Observable.just(bitmap).flatMap(new Func1<Bitmap, Observable<byte[]>>() {
            @Override
            public Observable<byte[]> call(Bitmap bitmap) {
                byte[] bytes = BitmapUtil.compress(bitmap, 720);
                return Observable.just(bytes);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<byte[]>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.setLoading(false);
            }

            @Override
            public void onNext(byte[] bytes) {
                // Loading is cleared before compressSuccess, so a view that starts more work
                // there, as the answer screen does, keeps loading on for it.
                mView.setLoading(false);
                mView.compressSuccess(bytes);
            }
        });
        mSubscriptions.add(subscribe);
    }


    /**
     * Encoding happens on the caller's thread before subscribing; only the repository's upload and
     * answer request run on io. Base64.DEFAULT wraps the encoded text with line breaks.
     */
    public void addAnswer(byte[] bytes, String type, String questionId) {
        mView.setLoading(true);
        String data = Base64.encodeToString(bytes,Base64.DEFAULT);
        Subscription subscribe = mRepository.addAnswer(type, data, questionId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<Answer>() {
                    @Override
                    public void onNext(Answer answer) {
                        super.onNext(answer);
                        mView.setLoading(false);
                        mView.addAnswerSuccess(answer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.setLoading(false);
                    }
                });
        mSubscriptions.add(subscribe);
    }

}
