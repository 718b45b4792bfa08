/*
 * Checks for a newer build by sending the version, company id and pack type for mode 13.1. The
 * top-level "update" value always comes first. A message and a download url follow only when an
 * update is offered.
 */
package com.zalrorix.biztwitter_package151.parse.update;

import com.zalrorix.biztwitter_package151.parse.ItemListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 检查更新 (mode 13.1): 回复 ["no"] 或 ["yes", 说明, 下载地址]
 */
public class AutoUpdateParse extends ItemListParserA
{
	private String version;
	private String companyId;
	private String packType;

	public AutoUpdateParse(String version, String companyId, String packType)
	{
		this.version = version;
		this.companyId = companyId;
		this.packType = packType;
	}

	@Override
	public String getXML()
	{
		return request("13.1", "version", version, "company", companyId, "pack_type", packType);
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		Vector vector = new Vector(3);
		vector.add(top.get("update"));
		// The match is exact and case sensitive. Any other value, null included, yields a
		// one-element Vector such as [null] or ["no"], so callers must test the first element
		// before reading index 1 or 2.
		if ("yes".equals(top.get("update")))
		{
			vector.add(top.get("message"));
			vector.add(top.get("url"));
		}
		return vector;
	}
}
