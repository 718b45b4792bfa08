/*
 * Fetches a page of comments and maps each item map to a Comment, reply fields included. The mode
 * is a field, so FAQListParse can reuse the request and the mapping through the protected
 * constructor. The result is [comments, page_flag].
 */
package com.zalrorix.biztwitter_package151.parse.interaction;

import com.zalrorix.biztwitter_package151.entity.interaction.comment.Comment;
import com.zalrorix.biztwitter_package151.parse.ItemListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 最新评论 (mode 9.1): 评论列表和翻页标志; 问答的列表带回复, 见 FAQListParse
 */
public class CommentListParse extends ItemListParserA
{
	private String mode;
	private String page;
	private String count;

	public CommentListParse(String page, String count)
	{
		this("9.1", page, count);
	}

	/**
	 * Lets subclasses choose the mode while keeping the same page and count parameters and the
	 * same item mapping.
	 */
	protected CommentListParse(String mode, String page, String count)
	{
		this.mode = mode;
		this.page = page;
		this.count = count;
	}

	@Override
	public String getXML()
	{
		return request(mode, "page", page, "count", count);
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		Vector<Comment> comments = new Vector<Comment>(3);
		for (HashMap<String, String> m : items)
		{
			Comment comment = new Comment();
			comment.setName(m.get("name"));
			comment.setDate(m.get("date"));
			comment.setDetail(m.get("detail"));
			comment.setReply(m.get("reply"));
			comment.setReplyName(m.get("reply_name"));
			comment.setReplyDate(m.get("reply_date"));
			comments.add(comment);
		}
		// InteractionView reads index 0 as the Comment Vector and index 1 as the page flag. With
		// no items, index 0 is an empty Vector, not null.
		Vector vector = new Vector(2);
		vector.add(comments);
		vector.add(top.get("page_flag"));
		return vector;
	}
}
