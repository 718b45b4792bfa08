/*
 * Stand-in for org.dns.framework, the maker's own library, which is not served: only the members
 * that the app calls, doing their work for real on this machine.
 */
package org.dns.framework.net;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;

/**
 * Posts the parser's XML to the URL given to execute and hands the parsed entity, or null on
 * failure, to the result interface; a failure is also shown as a toast when asked.
 */
public class NetTask extends AsyncTask<String, Void, BaseEntity> {
	private NetTaskResultInterface resultInterface;
	private AbstractBaseParser parser;
	private Context context;
	private boolean showError;
	private String error;

	public NetTask(NetTaskResultInterface resultInterface, AbstractBaseParser parser, Context context,
			boolean showError) {
		this.resultInterface = resultInterface;
		this.parser = parser;
		this.context = context;
		this.showError = showError;
	}

	@Override
	protected BaseEntity doInBackground(String... params) {
		try {
			return parser.parser(com.zalrorix.biztwitter_package151.net.NetTask.post(params[0], parser.getXML()));
		} catch (Exception e) {
			error = e.toString();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BaseEntity result) {
		if (result == null && showError && error != null) {
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
		}
		resultInterface.netTaskResultInterface(result);
	}
}
