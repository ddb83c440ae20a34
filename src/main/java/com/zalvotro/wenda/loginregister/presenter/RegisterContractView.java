/*
 * View callbacks for registration: code and username checks, register result, and follow-up login
 * result.
 */
package com.zalvotro.wenda.loginregister.presenter;

public interface RegisterContractView {
    void showAuthCodeBad();

    void showRegisterSuccessView();

    void setUsernameIsExist(Boolean isExist);

    void showRegisterFailedView();

    void loginFaild();

    void loginSuccess();
}
