package com.zalrorix.biztwitter_package151.parse;

import com.zalrorix.biztwitter_package151.constant.Constants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a reply whose values sit directly under the root and whose list entries are &lt;item&gt;
 * elements: each element's text lands in a map under its tag name, the root's in one map and each
 * item's in its own. Subclasses turn the maps into their entities in toVector.
 */
public abstract class ItemListParserA extends BaseParserA
{
	private static final String ITEM = "item";

	@Override
	public Vector myParser(KXmlParser p) throws XmlPullParserException, IOException
	{
		HashMap<String, String> top = new HashMap<String, String>();
		Vector<HashMap<String, String>> items = new Vector<HashMap<String, String>>(3);
		HashMap<String, String> current = top;
		String name = null;
		for (int type = p.getEventType(); type != KXmlParser.END_DOCUMENT; type = p.next())
		{
			if (type == KXmlParser.START_TAG)
			{
				name = p.getName();
				if (ITEM.equals(name))
				{
					current = new HashMap<String, String>();
					items.add(current);
				} else
				{
					// An empty element still gives its tag an empty value.
					current.put(name, "");
				}
			} else if (type == KXmlParser.TEXT && name != null)
			{
				current.put(name, p.getText());
			} else if (type == KXmlParser.END_TAG)
			{
				if (ITEM.equals(p.getName()))
				{
					current = top;
				}
				name = null;
			}
		}
		return toVector(top, items);
	}

	protected abstract Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items);

	/**
	 * Request XML in ChannelParser's form: the mode, the user and company, then the given
	 * tag/value pairs, the values escaped as XML text.
	 */
	protected String request(String mode, Object... tagsAndValues)
	{
		StringBuffer request = new StringBuffer();
		request.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\"><mode>").append(mode)
				.append("</mode><mobile_num>").append(Constants.mobileNum).append("</mobile_num><info_address>")
				.append(Constants.infoAddress).append("</info_address><company_id>").append(Constants.companyID)
				.append("</company_id>");
		for (int i = 0; i < tagsAndValues.length; i += 2)
		{
			String value = String.valueOf(tagsAndValues[i + 1]).replace("&", "&amp;").replace("<", "&lt;")
					.replace(">", "&gt;");
			request.append('<').append(tagsAndValues[i]).append('>').append(value).append("</")
					.append(tagsAndValues[i]).append('>');
		}
		request.append("</dns>");
		return request.toString();
	}
}
