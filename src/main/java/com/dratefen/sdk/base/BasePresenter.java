/*
 * Lets a presenter be bound to a view and later released.
 */
package com.dratefen.sdk.base;

public interface BasePresenter<V> {
    void attachView(V view);

    void detachView();
}
