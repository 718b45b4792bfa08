package com.zalrorix.biztwitter_package151.view;

import android.view.View;

/**
 * 基本视窗类
 * 
 */
public class BaseView {
	/**
	 * UI界面
	 */
	public View mainView = null;

	/**
	 * 离开当前界面调用的方法
	 */
	public void leaveView() {
	}

}
