/*
 * Callbacks for feedback submission: success, failure, and turning the loading indicator on or
 * off.
 */
package com.zalvotro.wenda.my.presenter;

public interface AdviceContractView {

    void feedBackSuccess();

    void feedBackFaild();

    void showLoading(Boolean show);

}
