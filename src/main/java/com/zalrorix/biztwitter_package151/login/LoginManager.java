/*
 * Stores the last phone number, password and auto-login flag in the SharedPreferences file "login"
 * and reads them back, opening the preferences anew on each call with the constructor's mode.
 */
package com.zalrorix.biztwitter_package151.login;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 保存登录用户, 供下次启动自动登录
 */
public class LoginManager {
	private static final String PREFS = "login";
	private Activity activity;
	private int mode;

	/**
	 * 构造时不读取任何数据, 首次使用时才打开保存的设置
	 */
	public LoginManager(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences(PREFS, mode);
	}

	public void saveUserInfo(String tel, String password, boolean rememberPassword, boolean autoLogin) {
		// An empty string replaces any saved password when rememberPassword is false; commit
		// writes synchronously.
		prefs().edit().putString("tel", tel).putString("password", rememberPassword ? password : "")
				.putBoolean("autologin", autoLogin).commit();
	}

	/**
	 * @return {手机号, 密码}
	 */
	public String[] loadUserInfo() {
		// Missing keys read as empty strings, so a first run returns {"", ""}.
		return new String[] { prefs().getString("tel", ""), prefs().getString("password", "") };
	}

	public boolean loadIsAutoLogin() {
		return prefs().getBoolean("autologin", false);
	}
}
