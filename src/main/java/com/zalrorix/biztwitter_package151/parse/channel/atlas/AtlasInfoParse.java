/*
 * Requests one photo's details and a page of its comments under mode 8.2 and turns the reply into
 * an AtlasInfo. Values directly under the root fill the photo fields, and each item element
 * becomes one Comment in reply order. The result is a one-element vector.
 */
package com.zalrorix.biztwitter_package151.parse.channel.atlas;

import com.zalrorix.biztwitter_package151.entity.channel.atlas.AtlasInfo;
import com.zalrorix.biztwitter_package151.entity.interaction.comment.Comment;
import com.zalrorix.biztwitter_package151.parse.ItemListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 一张照片的详情和一页评论 (mode 8.2)
 */
public class AtlasInfoParse extends ItemListParserA
{
	private String atlasId;
	private String photoId;
	private String commentId;
	private String page;
	private String count;
	private int screenWidth;
	private int screenHeight;

	public AtlasInfoParse(String atlasId, String photoId, String commentId, String page, String count, int screenWidth, int screenHeight)
	{
		this.atlasId = atlasId;
		this.photoId = photoId;
		this.commentId = commentId;
		this.page = page;
		this.count = count;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	@Override
	public String getXML()
	{
		// The pairs come out in the order pageRequest would give them: the three ids, then page,
		// count, screen width and screen height.
		return request("8.2", "atlas_id", atlasId, "photo_id", photoId, "comment_id", commentId, "page", page, "count", count, "screenwidth", screenWidth, "screenheight", screenHeight);
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		AtlasInfo info = new AtlasInfo();
		info.setPhoto_Id(top.get("photo_id"));
		info.setPhoto_Path(top.get("photo_path"));
		info.setPhoto_content(top.get("photo_content"));
		// A tag missing from the reply leaves its field null, while an empty element gives an
		// empty string, because ItemListParserA records every start tag.
		info.setPage_Flag(top.get("page_flag"));
		for (HashMap<String, String> m : items)
		{
			Comment comment = new Comment();
			comment.setName(m.get("name"));
			comment.setDate(m.get("date"));
			comment.setDetail(m.get("detail"));
			info.getVectorComment().add(comment);
		}
		Vector vector = new Vector(1);
		vector.add(info);
		return vector;
	}
}
