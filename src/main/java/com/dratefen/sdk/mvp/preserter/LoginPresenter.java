/*
 * Presenter contract bound to MVPLoginView, adding a login request that takes the credentials bean
 * and a Context.
 */
package com.dratefen.sdk.mvp.preserter;

import android.content.Context;

import com.dratefen.sdk.base.BasePresenter;
import com.dratefen.sdk.mvp.model.MVPLoginBean;
import com.dratefen.sdk.mvp.view.MVPLoginView;

public interface LoginPresenter extends BasePresenter<MVPLoginView> {

    void login(MVPLoginBean bean, Context context);
}
