/*
 * View callbacks for the password reset: success, and toggling the loading state.
 */
package com.zalvotro.wenda.loginregister.presenter;

public interface ForgetPWSecondContractView {
    void showResetSuccess();

    void setLoadingView(Boolean isLoading);
}
