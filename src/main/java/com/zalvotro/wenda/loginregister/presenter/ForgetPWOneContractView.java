/*
 * View callbacks for the reset-code send: unknown user, or code sent.
 */
package com.zalvotro.wenda.loginregister.presenter;

public interface ForgetPWOneContractView {
    void showUserUnExist();
    void showSendAuthCodeSuccess();
}
