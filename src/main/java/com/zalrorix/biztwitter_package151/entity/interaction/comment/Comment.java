/*
 * Holds one comment or question: author, date and text, plus an optional reply with its own author
 * and date.
 */
package com.zalrorix.biztwitter_package151.entity.interaction.comment;

/**
 * 评论或问答: 提问者、时间、内容及回复
 */
public class Comment {
	private String name;
	private String date;
	private String detail;
	/**
	 * AtlasInfoParse sets only name, date and detail, so for comments read from a mode 8.2 reply
	 * the three reply fields stay null.
	 */
	private String reply;
	private String replyName;
	private String replyDate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getReplyName() {
		return replyName;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public String getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}
}
