/*
 * Fetches one image on a background thread: the setter stores the callback, id and type, execute
 * supplies the address, and onPostExecute returns them all on the UI thread.
 */
package com.zalrorix.biztwitter_package151.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * 下载一张图片, 完成后回调 id、图片(失败为 null)、类型和地址
 */
public class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
	private DownLoadImageBackInterface backInterface;
	private int id;
	private String type;
	private String picPath;

	/**
	 * Must be called before execute, because onPostExecute calls backInterface without a check.
	 */
	public void setDownloadImageBackInterface(DownLoadImageBackInterface backInterface, int id, String type,
			Context context) {
		this.backInterface = backInterface;
		this.id = id;
		this.type = type;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Stored here so the callback reports the address that was fetched.
		picPath = params[0];
		try {
			InputStream in = new URL(picPath).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			// Any exception, such as a bad address or a stream error, becomes a null bitmap.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		backInterface.DownImageBackInterface(id, result, type, picPath);
	}
}
