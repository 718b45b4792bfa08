/*
 * Posts a question's text for mode 10.2. The top-level "result" is returned as the only element of
 * a Vector. InteractionView compares that element with "yes", ignoring case.
 */
package com.zalrorix.biztwitter_package151.parse.interaction.faq;

import com.zalrorix.biztwitter_package151.parse.ItemListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 提交问题 (mode 10.2): 回复 yes 表示已受理
 */
public class FAQPostQuestionParser extends ItemListParserA
{
	private String content;

	public FAQPostQuestionParser(String content)
	{
		this.content = content;
	}

	@Override
	public String getXML()
	{
		return request("10.2", "content", content);
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		Vector vector = new Vector(1);
		vector.add(top.get("result"));
		return vector;
	}
}
