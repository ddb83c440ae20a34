/*
 * Sends single-field profile edits and password changes through UserRepository and reports to an
 * UpdateUserContractView. The four public field methods all go through updateUser with a fixed
 * field key and share one subscriber class, which shows either success or the server's error
 * message. Work runs on the io scheduler, results arrive on the main thread, and each Subscription
 * is added to mSubscriptions.
 */
package com.zalvotro.wenda.my.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.http.PhotonHttpErrorException;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateUserPresenter extends BasePresenter {

    UpdateUserContractView mView;
    UserRepository mRepository;

    public UpdateUserPresenter(UpdateUserContractView view, UserRepository repository) {
        mView = view;
        mRepository = repository;
    }

    public void updateUsername(String newName){
        updateUser("username", newName);
    }

    public void updateUserEmail(String newEmail){
        updateUser("email", newEmail);

    }

    public void updateUserSchool(String school){
        updateUser("school", school);

    }

    public void updateUserBio(String bio){
        updateUser("bio", bio);

    }

    /**
     * options is the field key: updateUsername("abc") sends ("username", "abc"). Each call gets a
     * new UpdateUserSubscriber.
     */
    private void updateUser(String options, Object value){
        Subscription subscribe = mRepository.updateUser(options, value)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateUserSubscriber());
        mSubscriptions.add(subscribe);
    }

    public void modifyPassword(String oldPassword, String newPassword){
        Subscription subscribe = mRepository.modifyPassword(oldPassword, newPassword)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        mView.showSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed password change always reports a single-space message, not text
                        // taken from the error.
                        mView.updateFial(" ");
                    }
                });
        mSubscriptions.add(subscribe);
    }

    class UpdateUserSubscriber extends BaseSubscriber<UserInfoBean> {

        @Override
        public void onNext(UserInfoBean userInfoBean) {
            super.onNext(userInfoBean);
            mView.showSuccess();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // 服务端返回错误时显示错误信息
            if (e instanceof PhotonHttpErrorException) {
                // Any other Throwable gets only BaseSubscriber's handling, and updateFial is not
                // called.
                mView.updateFial(((PhotonHttpErrorException)e).mErrorBean.message);
            }
        }
    }
}
