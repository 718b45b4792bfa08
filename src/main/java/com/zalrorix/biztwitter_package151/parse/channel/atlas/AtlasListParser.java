/*
 * Requests one page of albums for a channel under mode 8.1, turns each item element into an
 * AtlasItem and collects them in one AtlasList, returned as a one-element vector.
 */
package com.zalrorix.biztwitter_package151.parse.channel.atlas;

import com.zalrorix.biztwitter_package151.entity.channel.atlas.AtlasItem;
import com.zalrorix.biztwitter_package151.entity.channel.atlas.AtlasList;
import com.zalrorix.biztwitter_package151.parse.PageListParserA;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * 相册列表 (mode 8.1), 每个相册带其照片 id
 */
public class AtlasListParser extends PageListParserA
{
	private String channelId;

	public AtlasListParser(String page, String count, String channelId, int screenWidth, int screenHeight)
	{
		super(page, count, screenWidth, screenHeight);
		this.channelId = channelId;
	}

	@Override
	public String getXML()
	{
		return pageRequest("8.1", "channel_id", channelId);
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		AtlasList list = new AtlasList();
		list.setPageFlag(top.get("page_flag"));
		for (HashMap<String, String> m : items)
		{
			AtlasItem item = new AtlasItem();
			item.setId(m.get("id"));
			item.setName(m.get("name"));
			item.setPicPath(m.get("pic"));
			// String.split drops trailing empty strings but keeps a leading one, so "3,4" gives 3
			// and 4, while an empty photo_ids gives one empty id.
			item.getPhotoIds().addAll(Arrays.asList(m.get("photo_ids").split(",")));
			list.getAtlasItems().add(item);
		}
		Vector vector = new Vector(1);
		vector.add(list);
		return vector;
	}
}
