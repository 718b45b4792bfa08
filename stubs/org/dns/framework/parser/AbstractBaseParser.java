/*
 * Stand-in for org.dns.framework, the maker's own library, which is not served: only the members
 * that the app calls, doing their work for real on this machine.
 */
package org.dns.framework.parser;

import java.io.StringReader;

import org.dns.framework.entity.BaseEntity;
import org.kxml2.io.KXmlParser;

/**
 * A request for the framework's NetTask: the XML to post and the reading of the reply.
 */
public abstract class AbstractBaseParser {
	public abstract String getXML();

	public abstract BaseEntity myParser(KXmlParser p) throws Exception;

	/**
	 * @return the entity read from the reply, or null when the reply is not readable
	 */
	public BaseEntity parser(String message) {
		try {
			KXmlParser p = new KXmlParser();
			p.setInput(new StringReader(message));
			return myParser(p);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
