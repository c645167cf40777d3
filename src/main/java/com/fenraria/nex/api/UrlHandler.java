/*
 * Stores the trimmed text of each closing url element in url, overwriting it even when the text is
 * empty.
 */
package com.fenraria.nex.api;

import org.xml.sax.SAXException;

public class UrlHandler extends ResultHandler
{
	public String url = "";

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (localName.equals("url"))
		{
			url = textBuffer.toString().trim();
		}
		super.endElement(uri, localName, qName);
	}
}
