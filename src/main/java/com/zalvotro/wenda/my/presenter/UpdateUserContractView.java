/*
 * Callbacks for UpdateUserPresenter: a failure message, or plain success.
 */
package com.zalvotro.wenda.my.presenter;

public interface UpdateUserContractView {

    void updateFial(String msg);

    void showSuccess();
}
