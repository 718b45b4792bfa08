/*
 * Stand-in for org.dns.framework, the maker's own library, which is not served: only the members
 * that the app calls, doing their work for real on this machine.
 */
package org.dns.framework.message.contact;

/**
 * One received message.
 */
public class MessageInfo {
	private String content;
	private String datetime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
