/*
 * Callbacks for another user's profile page: show the loaded info, report a follow change, or
 * signal a failed user fetch.
 */
package com.zalvotro.wenda.personal.presenter;

import com.zalvotro.wenda.loginregister.domain.UserInfoBean;

public interface PersonalContractView {
    void show(UserInfoBean userInfoBean);

    void success(boolean isFollow);

    void fetchUserFaild();
}
