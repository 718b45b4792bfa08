package com.zalrorix.biztwitter_package151.parse.interaction.faq;

import com.zalrorix.biztwitter_package151.parse.interaction.CommentListParse;

/**
 * 问答 (mode 10.1): 问题及回复的列表和翻页标志
 */
public class FAQListParse extends CommentListParse
{
	/**
	 * Reuses the comment parser unchanged and sends mode 10.1, so each FAQ entry fills the same
	 * Comment fields.
	 */
	public FAQListParse(String page, String count)
	{
		super("10.1", page, count);
	}
}
