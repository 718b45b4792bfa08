/*
 * Stand-in for org.dns.framework, the maker's own library, which is not served: only the members
 * that the app calls, doing their work for real on this machine.
 */
package org.dns.framework.message;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zalrorix.biztwitter_package151.net.NetTask;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instant-message client: signs the user in at the message server named by the app's string
 * setting mainurl2, then asks it every second for new messages while the activity lives, handing
 * each batch to the receiver on the UI thread.
 */
public class InstantMessage {
	private static final Pattern TEXT = Pattern.compile("<(result|item)><!\\[CDATA\\[(.*?)\\]\\]></\\1>",
			Pattern.DOTALL);
	private final GetMessageInfo receiver;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Thread session;

	public InstantMessage(GetMessageInfo receiver) {
		this.receiver = receiver;
	}

	public void LoginIn(final String user, final String password) {
		if (session != null) {
			session.interrupt();
		}
		final Activity activity = (Activity) receiver;
		final String url = activity.getString(activity.getResources().getIdentifier("mainurl2", "string",
				activity.getPackageName()));
		session = new Thread() {
			public void run() {
				try {
					final Vector login = texts(NetTask.post(url, request("14.1", user, password)));
					handler.post(new Runnable() {
						public void run() {
							receiver.getMessageInfo_Login(login.isEmpty() ? "no" : (String) login.get(0));
						}
					});
					while (!isInterrupted() && !activity.isDestroyed()) {
						final Vector messages = texts(NetTask.post(url, request("14.2", user, password)));
						if (!messages.isEmpty() && !isInterrupted()) {
							handler.post(new Runnable() {
								public void run() {
									receiver.getMessageInfo_GetMessage(messages);
								}
							});
						}
						sleep(1000);
					}
				} catch (Exception e) {
					// Interrupted by a new sign-in, or the server is gone: this session ends.
				}
			}
		};
		session.setDaemon(true);
		session.start();
	}

	private static String request(String mode, String user, String password) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns><mode>" + mode + "</mode><user>" + user
				+ "</user><password>" + password + "</password></dns>";
	}

	private static Vector<String> texts(String reply) {
		Vector<String> texts = new Vector<String>();
		Matcher m = TEXT.matcher(reply);
		while (m.find()) {
			texts.add(m.group(2));
		}
		return texts;
	}
}
