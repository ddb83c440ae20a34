/*
 * Drives the main activity. It checks a fixed URL for a newer app build and either shows an update
 * dialog or asks the activity to prompt about notification settings. It also fetches notification
 * counts for the current user. Requests run on the io scheduler and report back on the main
 * thread. The update manager is created here from the activity and closed in unsubscribe, after
 * the inherited subscriptions are released.
 */
package com.zalvotro.wenda.main.presenter;

import android.text.TextUtils;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.domain.UpdateInfo;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.notify.domain.NotifyCounter;
import com.zalvotro.wenda.update.UpdateManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenter extends BasePresenter {

    MainActivity mView;

    MainRepository mMainRepository;
    UpdateManager mUpdateManager;

    public MainPresenter(MainActivity mainView, MainRepository mainRepository) {
        mView = mainView;
        // The update manager is built from the same activity, so its dialog belongs to that
        // screen.
        mUpdateManager = new UpdateManager(mView);

        mMainRepository = mainRepository;
    }

    /**
     * 检查更新
     */
    public void loadUpdateInfo() {
        //  异步检查更新
        mUpdateManager.checkUpdate("https://cdn.update-host.example/app/android/latest.txt",
                new UpdateManager.CallBack() {
                    @Override
                    public void onFailure() {
                        // A failed check and an up-to-date result both fall through to the
                        // notification prompt. As a result, that prompt appears only when no
                        // update dialog is shown.
                        mView.showToSetNotification();
                    }

                    @Override
                    public void isNewest() {
                        mView.showToSetNotification();
                    }

                    @Override
                    public void haveNewApk(UpdateInfo updateInfo) {
                        // The update dialog replaces the notification prompt for this launch of
                        // the check.
                        mUpdateManager.showDialog(updateInfo);
                    }
                });
    }

    /**
     * 获取通知数据
     */
    public void loadNotifyCounter() {
        // Skips the request when the stored user's id is null or empty, so no notification count
        // is fetched or shown for such a user.
        if (!TextUtils.isEmpty(WendaApplication.s_User.getId())) {
            Subscription subscription = mMainRepository.getNotifyCounter()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<NotifyCounter>() {
                        @Override
                        public void onNext(NotifyCounter notifyCounter) {
                            super.onNext(notifyCounter);
                            // Receives the repository's single shared counter after the latest
                            // history has been merged into it.
                            mView.loadNotifySuccess(notifyCounter);
                        }
                    });
            mSubscriptions.add(subscription);
        }
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // The update manager is closed after the subscriptions, so it is released even though it
        // is not in the subscription collection.
        mUpdateManager.close();
    }

}
