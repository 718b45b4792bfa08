/*
 * Requests and parses the about information. getXML builds a mode 26.1 request that also carries
 * the screen width and height given to the constructor, and parser() runs the reply through a kXML
 * pull parser into myParser. Each about_info element becomes one AboutInfo filled from its pic,
 * detail, name, address and tel text, and the vector of them is returned. An empty vector sets the
 * global error code "16".
 */
package com.zalrorix.biztwitter_package151.parse.channel.about;

import com.zalrorix.biztwitter_package151.BizTwitter_package151;
import com.zalrorix.biztwitter_package151.constant.Constants;
import com.zalrorix.biztwitter_package151.entity.channel.about.AboutInfo;
import com.zalrorix.biztwitter_package151.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 关于我们
 */
public class AboutUsParser implements BaseParser
{
	private static final String ABOUT_INFO = "about_info";
	private static final String ADDRESS = "address";
	private static final String TEL = "tel";
	private static final String NAME = "name";
	private static final String DETAIL = "detail";
	private static final String PIC = "pic";

	/**
	 * Used only in the request built by getXML; parsing ignores them.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	public AboutUsParser(int screenWidth, int screenHeight)
	{
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	/**
	 * On a parse or I/O error the exception is printed and null is returned, leaving the error
	 * code as it was.
	 */
	@Override
	public Vector parser(String message)
	{
		Vector vector = null;
		try
		{
			InputStream bais = new ByteArrayInputStream(message.getBytes());
			Reader isr = new InputStreamReader(bais);
			KXmlParser parser = new KXmlParser();
			parser.setInput(isr);
			vector = myParser(parser);

			if (vector == null || vector.size() <= 0)
			{
				BizTwitter_package151.errorCode = "16";
			}
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return vector;
	}

	private Vector myParser(KXmlParser p) throws XmlPullParserException, IOException
	{
		AboutInfo mAboutInfo = null;
		String name = null;
		Vector aboutUsVector = new Vector(3);
		// No nextTag runs before this loop. The START_DOCUMENT case moves to the root start tag
		// and p.next() then steps past it, so the root tag never reaches the START_TAG case and
		// about_info must be nested inside the root.
		for (int type = p.getEventType(); type != KXmlParser.END_DOCUMENT; type = p.next())
		{
			switch (type)
			{
			case KXmlParser.START_DOCUMENT:
				p.nextTag();
				break;
			case KXmlParser.START_TAG:
				name = p.getName();
				if (ABOUT_INFO.equals(name))
				{
					mAboutInfo = new AboutInfo();
				}
				break;
			case KXmlParser.TEXT:
				// Text for these tags is stored only into an open about_info; such a tag outside
				// one would hit a null mAboutInfo.
				String tempText = p.getText();
				if (PIC.equals(name))
				{
					mAboutInfo.setPicUrl(tempText);
				} else if (DETAIL.equals(name))
				{
					mAboutInfo.setDetail(tempText);
				} else if (NAME.equals(name))
				{
					mAboutInfo.setName(tempText);
				} else if (ADDRESS.equals(name))
				{
					mAboutInfo.setAddress(tempText);
				} else if (TEL.equals(name))
				{
					mAboutInfo.setTel(tempText);
				}
				// Clearing name after the first text event keeps only the text that directly
				// follows a start tag.
				name = null;
				break;
			case KXmlParser.END_TAG:
				String endName = p.getName();
				if (ABOUT_INFO.equals(endName))
				{
					// Several about_info elements give several entries, in document order.
					aboutUsVector.add(mAboutInfo);
					mAboutInfo = null;
				}
				// An empty element gives no text, so whitespace after it is not read as its value.
				name = null;
				break;
			}
		}

		return aboutUsVector;
	}

	@Override
	public String getXML()
	{
		StringBuffer request = new StringBuffer();

		request.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		request.append("<dns version=\"\">");
		request.append("<mode>26.1</mode><mobile_num>").append(Constants.mobileNum).append("</mobile_num>");
		request.append("<info_address>").append(Constants.infoAddress).append("</info_address>");
		request.append("<company_id>").append(Constants.companyID).append("</company_id>");
		request.append("<screenwidth>").append(screenWidth).append("</screenwidth>");
		request.append("<screenheight>").append(screenHeight).append("</screenheight>");
		request.append("</dns>");

		return request.toString();
	}
}
