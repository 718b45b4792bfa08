/*
 * Caches downloaded pictures as PNG files under the app cache directory. RecommendView checks
 * isFileExist, then uses loadFile or downloads the picture and calls SaveFile, with names made by
 * getFileName.
 */
package com.zalrorix.biztwitter_package151.picmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalrorix.biztwitter_package151.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片的本地缓存, 存放在应用缓存目录的 pic 文件夹下
 */
public class FileManager {
	/**
	 * This resolves when the FileManager is constructed, so Constants.mainActivity must already be
	 * set before any instance is created.
	 */
	private File dir = new File(Constants.mainActivity.getCacheDir(), "pic");

	/**
	 * 由图片地址得到缓存文件名
	 */
	public String getFileName(String url) {
		// The name is the hex hash of the whole url followed by its last path segment, with every
		// character other than letters, digits, underscore and dot turned into "_". A url ending
		// in /img/a-1.png gives the hex hash plus "a_1.png". The hash prefix keeps apart urls that
		// share a final segment.
		return Integer.toHexString(url.hashCode()) + url.substring(url.lastIndexOf('/') + 1).replaceAll("[^\\w.]", "_");
	}

	public boolean isFileExist(String fileName) {
		return new File(dir, fileName).exists();
	}

	public Bitmap loadFile(String fileName) {
		// decodeFile returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(new File(dir, fileName).getPath());
	}

	public void SaveFile(String fileName, Bitmap bitmap) {
		// The folder is created on demand before each write. It is not created at construction.
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			// PNG is lossless, so the quality value has no effect. A failure is only printed,
			// which can leave no file or a partial one.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteAllCacheFile() {
		// Only the files directly in the folder are deleted. The folder stays. listFiles gives
		// null when the folder does not exist yet.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
