/*
 * Posts a comment on a photo under mode 8.3 and returns a one-element vector holding the reply's
 * result text, which is null when the reply has no result tag.
 */
package com.zalrorix.biztwitter_package151.parse.channel.atlas;

import com.zalrorix.biztwitter_package151.parse.ItemListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 发表照片评论 (mode 8.3): 回复 yes 表示成功
 */
public class PhotoPostCommentParser extends ItemListParserA
{
	private String photoId;
	private String content;

	public PhotoPostCommentParser(String photoId, String content)
	{
		this.photoId = photoId;
		this.content = content;
	}

	@Override
	public String getXML()
	{
		// request escapes the content, so & and < in the user's text still give valid XML.
		return request("8.3", "photo_id", photoId, "content", content);
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		Vector vector = new Vector(1);
		vector.add(top.get("result"));
		return vector;
	}
}
