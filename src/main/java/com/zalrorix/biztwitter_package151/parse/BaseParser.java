/*
 * Pairs parsing a server XML reply into a Vector with building the request XML.
 */
package com.zalrorix.biztwitter_package151.parse;

import java.util.Vector;

public interface BaseParser
{
	/**
	 * 解析XML
	 * 
	 * @param message
	 */
	Vector parser(String message);

	/**
	 * 类对应要提交给服务端的XML
	 */
	String getXML();
}
