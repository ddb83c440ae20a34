/*
 * Posts a new question with one image, uploading the image ahead of time through preUpload so
 * submitQuestion can often send at once. mUploadState and mSubmiting together decide who sends:
 * submitQuestion sends immediately if the upload already succeeded, retries it from mBytes if it
 * failed, and while the upload is still running leaves sending to preUpload's success callback,
 * which submits with the stored fields. All request callbacks observe on the main thread.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.global.domain.UserCounter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.domain.Image;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.question.ImageAction;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubmitPresenter extends BasePresenter {
    private static final int UPLOAD_SUCCESS = 0;
    private static final int UPLOAD_LOADING = 1;
    private static final int UPLOAD_FAILURE = 2;

    SubmitContractView mView;
    SubmitRepository mRepository;

    /**
     * -1 until preUpload is first called, then one of the three UPLOAD_ constants.
     */
    private int mUploadState = -1;

    private Image mImage;
    /**
     * mDesc through mReward are saved by the public submitQuestion so preUpload's success callback
     * can send them later.
     */
    private String mDesc;
    private String mSource;
    private List<String> mTags;
    private int mReward;

    /**
     * Kept so a failed upload can be retried from submitQuestion.
     */
    private byte[] mBytes;

    private boolean mSubmiting = false;

    public SubmitPresenter(SubmitContractView view, SubmitRepository repository) {
        mView = view;
        mRepository = repository;
    }

    public void loadUserPhoton() {
        // Fetches the user counter and passes only its photon value to the view.
        Subscription subscription =
                UserRepository.getInstance().getUserCounter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserCounter>(){
                    @Override
                    public void onNext(UserCounter userCounter) {
                        super.onNext(userCounter);
                        mView.showPhoton(userCounter.photon);
                    }
                });
        mSubscriptions.add(subscription);
    }

    public void preUpload(byte[] bytes){
        // Each call overwrites the state and bytes; if a submission is pending, success sends the
        // question and failure cancels it and clears loading.
        mUploadState = UPLOAD_LOADING;
        mBytes = bytes;
        Subscription subscription = ImageAction.upLoad(bytes, "jpg")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Image>() {
                    @Override
                    public void onNext(Image image) {
                        super.onNext(image);
                        mImage = image;
                        mUploadState = UPLOAD_SUCCESS;
                        if (mSubmiting) {
                            submitQuestion(image, mReward, mDesc, mSource, mTags);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mUploadState = UPLOAD_FAILURE;
                        if (mSubmiting) {
                            mSubmiting = false;
                            mView.setLoading(false);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    public void submitQuestion(int reward, String desc, String source, List<String> tags){
        // Repeated calls are ignored while a submission is pending.
        if (mSubmiting) {
            return;
        }

        mReward = reward;
        mDesc = desc;
        mSource = source;
        mTags = tags;
        mSubmiting = true;

        mView.setLoading(true);
        // While the upload is still loading nothing is sent here; preUpload's onNext sees
        // mSubmiting and submits with the saved fields.
        if (mUploadState == UPLOAD_SUCCESS) {//image upload success
            submitQuestion(mImage, reward, desc, source, tags);
        } else if (mUploadState == UPLOAD_FAILURE) {//image upload failure
            preUpload(mBytes);
        }
    }


    private void submitQuestion(Image image, int reward, String desc, String source, List<String> tags) {
        // Sends the question with the image converted by toPutMap; both outcomes clear mSubmiting
        // so another submission can start.
        Subscription subscription =
                mRepository.addItem(reward, image.toPutMap(), desc, source, tags)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Question>(){
                    @Override
                    public void onNext(Question question) {
                        super.onNext(question);
                        mView.submitSuccess(question);
                        mSubmiting = false;
                        mView.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mSubmiting = false;
                        mView.setLoading(false);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
