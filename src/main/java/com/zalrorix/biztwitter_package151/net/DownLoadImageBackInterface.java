package com.zalrorix.biztwitter_package151.net;

import android.graphics.Bitmap;

/**
 * 图片下载回调
 */
public interface DownLoadImageBackInterface {
	/**
	 * @param id 图片或条目 id
	 * @param bitmap 下载的图片, 失败时为 null
	 * @param stype 下载类型
	 * @param picPath 图片地址
	 */
	void DownImageBackInterface(int id, Bitmap bitmap, String stype, String picPath);
}
