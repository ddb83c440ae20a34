/*
 * Shared calls: pull, push with two filter strings, and unsubscribe.
 */
package com.zalvotro.wenda.my.presenter.myitem;

public interface MyItemPresenterInterface {

    void pull(String filterTags, String filterRewardStatus);

    void push(String filterTags, String filterRewardStatus);

    void unsubscribe();
}
