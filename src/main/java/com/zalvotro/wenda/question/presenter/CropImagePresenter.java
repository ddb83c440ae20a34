/*
 * Compresses a chosen Bitmap off the main thread and uploads image bytes, either as the user's
 * avatar or as an answer supplement, through CropImageRepository. compressBitmap hands the bytes
 * to the view through compressSuccess, and updateAvatar and addSupplement take such bytes to start
 * an upload. Each method sets the view loading on entry and clears it on both result and error.
 * Results are delivered on the Android main thread, and each Subscription is added to
 * mSubscriptions.
 */
package com.zalvotro.wenda.question.presenter;

import android.graphics.Bitmap;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.utils.BitmapUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CropImagePresenter extends BasePresenter {

    CropImageContractView mView;
    CropImageRepository mRepository;

    public CropImagePresenter(CropImageContractView view, CropImageRepository repository) {
        mView = view;
        mRepository = repository;
    }

    /**
     * Observable.just only carries the bitmap, and the compression runs inside flatMap, so
     * subscribeOn(io) moves BitmapUtil.compress off the caller's thread. compressWidth is passed
     * straight through, together with the constant 50.
     */
    public void compressBitmap(Bitmap bitmap, final int compressWidth) {
        mView.setLoading(true);
        Subscription subscribe = Observable.just(bitmap)
                                           .flatMap(new Func1<Bitmap, Observable<byte[]>>() {
                                               @Override
                                               public Observable<byte[]> call(Bitmap bitmap) {

                                                   // An exception thrown by the compression is caught
                                                   // by flatMap and arrives in onError below, which
                                                   // clears loading and calls compressError.
                                                   byte[] bytes = BitmapUtil.compress(bitmap, compressWidth, 50);
                                                   return Observable.just(bytes);
                                               }
                                           })
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Subscriber<byte[]>() {
                                               // Left empty because the single emitted array has
                                               // already been handled in onNext.
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   mView.setLoading(false);
                                                   mView.compressError();

                                               }

                                               @Override
                                               public void onNext(byte[] bytes) {
                                                   // Cleared first: compressSuccess may start an
                                                   // upload that keeps loading on.
                                                   mView.setLoading(false);
                                                   mView.compressSuccess(bytes);
                                               }
                                           });
        mSubscriptions.add(subscribe);

    }

    /**
     * Uploads the bytes tagged as jpg, then updates the user's avatar; on success loading is
     * cleared before updateAvatarSuccess. On error only loading is cleared, so the view has no
     * failure callback for this case.
     */
    public void updateAvatar(byte[] bytes) {
        mView.setLoading(true);
        Subscription subscribe = mRepository.updateAvatar(bytes, "jpg")
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseSubscriber<UserInfoBean>() {
                                                @Override
                                                public void onNext(UserInfoBean userInfoBean) {
                                                    super.onNext(userInfoBean);
                                                    mView.setLoading(false);
                                                    mView.updateAvatarSuccess();
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    super.onError(e);
                                                    mView.setLoading(false);
                                                }
                                            });
        mSubscriptions.add(subscribe);

    }

    /**
     * Uploads the bytes and attaches the image to answerId; the view gets the Answer the request
     * emits before loading is cleared. On error loading is cleared and no other view callback
     * runs.
     */
    public void addSupplement(String answerId, byte[] bytes) {
        mView.setLoading(true);
        Subscription subscribe = mRepository.addSupplement(answerId, bytes)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseSubscriber<Answer>() {
                                                @Override
                                                public void onNext(Answer answer) {
                                                    super.onNext(answer);
                                                    mView.addSupplementSuccess(answer);
                                                    mView.setLoading(false);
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
