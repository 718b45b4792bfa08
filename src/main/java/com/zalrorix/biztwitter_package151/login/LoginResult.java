package com.zalrorix.biztwitter_package151.login;

import org.dns.framework.entity.BaseEntity;

/**
 * 登录结果: result 为 "true" (成功)、"false" (失败) 或 "no" (未注册), msg 为服务器的说明
 */
public class LoginResult extends BaseEntity {
	private String result;
	private String msg;
	private String tel;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
