package com.zalvotro.wenda.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the presenter's requests so the screen can cancel them.
 */
public class BasePresenter {

    /**
     * Subclasses add each request here; screens call unsubscribe in onDestroy.
     */
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Cancels the pending requests; the presenter stays usable for new ones.
     */
    public void unsubscribe() {
        mSubscriptions.clear();
    }
}
