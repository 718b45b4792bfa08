/*
 * Stand-in for org.dns.framework, the maker's own library, which is not served: only the members
 * that the app calls, doing their work for real on this machine.
 */
package org.dns.framework.message;

import java.util.Vector;

/**
 * Receives InstantMessage's sign-in answer and the messages that arrive, on the UI thread.
 */
public interface GetMessageInfo {
	void getMessageInfo_Login(String loginInfo);

	/**
	 * @param messageinfo the new messages, each "content###datetime"
	 */
	void getMessageInfo_GetMessage(Vector messageinfo);
}
