/*
 * Keeps the MVPLoginView passed to attachView for reporting login results; the reference is null
 * before the first attach and again after detachView, so any use of it must check for null.
 */
package com.dratefen.sdk.mvp.imp;

import android.content.Context;

import com.dratefen.sdk.mvp.model.MVPLoginBean;
import com.dratefen.sdk.mvp.preserter.LoginPresenter;
import com.dratefen.sdk.mvp.view.MVPLoginView;

public class LoginPresenterImp implements LoginPresenter {
	private MVPLoginView mvpLoginView;
	private String userName;
	private String passWord;
	
	@Override
	public void attachView(MVPLoginView view) {
		mvpLoginView = view;
	}

	@Override
	public void detachView() {
		mvpLoginView = null;
		
	}

	@Override
	public void login(MVPLoginBean bean, Context context) {
		
		
	}




}
