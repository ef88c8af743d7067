/*
 * FrameLayout that shows one view at a time and hides the rest. Once setList supplies view IDs,
 * show and GoneAll act only on those IDs, which can be found anywhere in the subtree. Without a
 * list, both act on direct children, matched by ID. showOfIndex always works by child position and
 * ignores the list.
 */
package com.dratefen.sdk.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {
	public CustomFrameLayout(Context context) {
		super(context);
		initView();
	}

	public CustomFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private int[] list;

	public void setList(int[] list) {
		this.list = list;
		// show(0) hides every listed view unless one of them has ID 0.
		show(0);
	}

	public void show(int id) {
		if (list == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View view = getChildAt(i);
				if (id == view.getId()) {
					view.setVisibility(VISIBLE);
				} else {
					view.setVisibility(GONE);
				}
			}
			return;
		}
		for (int viewId:list) {
			View view = findViewById(viewId);
			// IDs in the list that match no view are skipped.
			if (view == null) {
				continue;
			}
			if (viewId == id) {
				view.setVisibility(VISIBLE);
			} else {
				view.setVisibility(GONE);
			}
		}
	}

	public void GoneAll() {
		if (list == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View view = getChildAt(i);
				view.setVisibility(GONE);
			}
			return;
		}
		for (int viewId:list) {
			View view = findViewById(viewId);
			if (view == null) {
				continue;
			}
			view.setVisibility(GONE);
		}
	}
	public void showOfIndex(int index){
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// An index outside 0 to childCount-1 hides every child.
			if(index == i){
				view.setVisibility(VISIBLE);
			}else{
				view.setVisibility(GONE);
			}
		}
	}
	public void initView() {

	}
}
