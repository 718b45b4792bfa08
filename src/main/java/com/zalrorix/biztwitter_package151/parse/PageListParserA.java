package com.zalrorix.biztwitter_package151.parse;

/**
 * A list request for one page of a given size, with the screen size for the pictures.
 */
public abstract class PageListParserA extends ItemListParserA
{
	private String page;
	private String count;
	private int screenWidth;
	private int screenHeight;

	protected PageListParserA(String page, String count, int screenWidth, int screenHeight)
	{
		this.page = page;
		this.count = count;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	/**
	 * The request of the mode with the given tag/value pairs, then the page, count and screen size.
	 */
	protected String pageRequest(String mode, Object... tagsAndValues)
	{
		Object[] pairs = new Object[tagsAndValues.length + 8];
		System.arraycopy(tagsAndValues, 0, pairs, 0, tagsAndValues.length);
		System.arraycopy(new Object[] { "page", page, "count", count, "screenwidth", screenWidth, "screenheight",
				screenHeight }, 0, pairs, tagsAndValues.length, 8);
		return request(mode, pairs);
	}
}
