/*
 * Gives subclasses a shared parser(): the reply string is fed to a kXML pull parser and handed to
 * the subclass's myParser, and the global error code is set to "16" when that returns an empty
 * vector. getXML defaults to null.
 */
package com.zalrorix.biztwitter_package151.parse;

import com.zalrorix.biztwitter_package151.BizTwitter_package151;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseParserA implements BaseParser
{
	@Override
	public Vector parser(String message)
	{
		Vector vector = null;
		try
		{
			// getBytes() and InputStreamReader both use the platform default charset, so the text
			// decodes back with the same encoding it was encoded with.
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

		// This is null after a pull-parser or I/O error, because the exception is only printed and
		// the error code is left unchanged.
		return vector;
	}

	public abstract Vector myParser(KXmlParser p) throws XmlPullParserException, IOException;

	public String getXML()
	{
		return null;
	}

}
