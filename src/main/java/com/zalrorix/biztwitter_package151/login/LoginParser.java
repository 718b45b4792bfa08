/*
 * Builds the mode 1.1 login request from phone number, info id and app id, and reads the reply's
 * result, msg and tel texts into a LoginResult. myParser keeps the current start tag in name and
 * copies a text event only while inside one of those three tags.
 */
package com.zalrorix.biztwitter_package151.login;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.kxml2.io.KXmlParser;

/**
 * 手机号登录 (mode 1.1), 回复读为 LoginResult
 */
public class LoginParser extends AbstractBaseParser
{
	private String tel;
	private String infoId;
	private String appId;

	public LoginParser(String tel, String infoId, String appId)
	{
		this.tel = tel;
		this.infoId = infoId;
		this.appId = appId;
	}

	@Override
	public String getXML()
	{
		StringBuffer request = new StringBuffer();
		request.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\"><mode>1.1</mode><mobile_num>")
				.append(tel).append("</mobile_num><info_id>").append(infoId).append("</info_id><app_id>")
				.append(appId).append("</app_id></dns>");
		return request.toString();
	}

	@Override
	public BaseEntity myParser(KXmlParser p) throws Exception
	{
		LoginResult result = new LoginResult();
		String name = null;
		for (int type = p.getEventType(); type != KXmlParser.END_DOCUMENT; type = p.next())
		{
			if (type == KXmlParser.START_TAG)
			{
				name = p.getName();
			} else if (type == KXmlParser.TEXT && "result".equals(name))
			{
				result.setResult(p.getText());
			} else if (type == KXmlParser.TEXT && "msg".equals(name))
			{
				result.setMsg(p.getText());
			} else if (type == KXmlParser.TEXT && "tel".equals(name))
			{
				result.setTel(p.getText());
			} else if (type == KXmlParser.END_TAG)
			{
				// Clearing name at every end tag keeps whitespace between elements from
				// overwriting the last field read.
				name = null;
			}
		}
		// Tags missing from the reply leave the matching fields null.
		return result;
	}
}
