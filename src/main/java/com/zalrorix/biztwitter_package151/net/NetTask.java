/*
 * Runs one request against the server named by the mainurl1 string resource.
 * setBackResultInterface supplies the callback, parser and context, and execute's first argument
 * is carried through as the work style. doInBackground posts the parser's XML and parses the
 * reply, and onPostExecute passes the parsed vector, or null after any exception, with that style
 * to the callback on the UI thread.
 */
package com.zalrorix.biztwitter_package151.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrorix.biztwitter_package151.R;
import com.zalrorix.biztwitter_package151.parse.BaseParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * 把解析类的请求 XML 提交到服务器, 解析回复后交给回调; 失败时回调 null
 */
public class NetTask extends AsyncTask<String, Void, Vector> {
	private NetWorkResultInterface backResultInterface;
	private BaseParser baseParser;
	private Context context;
	private String workStyle;

	public void setBackResultInterface(NetWorkResultInterface nwri, BaseParser baseParser, Context context) {
		this.backResultInterface = nwri;
		this.baseParser = baseParser;
		this.context = context;
	}

	@Override
	protected Vector doInBackground(String... params) {
		// Read before the try, so the style reaches the callback even when the request fails.
		workStyle = params[0];
		try {
			String reply = post(context.getString(R.string.mainurl1), baseParser.getXML());
			return baseParser.parser(reply);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Vector result) {
		backResultInterface.backResultInterface(result, workStyle);
	}

	/**
	 * 以 POST 提交 XML 并返回服务器的回复
	 */
	public static String post(String url, String xml) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Waits up to 10 s to connect and 20 s per read; a timeout throws, and doInBackground
		// turns that into a null result.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(xml.getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads 4096-byte chunks until -1 and decodes the whole body as UTF-8 only at the end, so
		// a multi-byte character split across two chunks stays whole.
		for (int n; (n = in.read(b)) != -1;) {
			buffer.write(b, 0, n);
		}
		in.close();
		conn.disconnect();
		return buffer.toString("UTF-8");
	}
}
