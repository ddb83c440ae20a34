/*
 * Presenter operations a list screen calls: pull, push and unsubscribe.
 */
package com.zalvotro.wenda.my.presenter.myitem;

public interface ListPresenter {
    void pull();

    void push();

    void unsubscribe();
}
