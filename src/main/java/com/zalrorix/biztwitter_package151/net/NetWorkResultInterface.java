package com.zalrorix.biztwitter_package151.net;

import java.util.Vector;

/**
 * 网络请求结果回调
 */
public interface NetWorkResultInterface {
	/**
	 * @param vector 解析结果, 请求失败时为 null
	 * @param netWorkStyle 请求方式
	 */
	void backResultInterface(Vector vector, String netWorkStyle);
}
