/*
 * SAX handler that, as each account, password or gettime element closes, copies its trimmed text
 * into the matching public field for the caller to read once parsing ends; an element with no text
 * leaves the field at its earlier value.
 */
package com.fenraria.nex.api;

import org.xml.sax.SAXException;

public class LoginHandler extends ResultHandler
{
	public String account = "";
	public String password = "";
	
	public String gettime = "";

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (localName.equals("account"))
		{
			if (textBuffer.length() > 0)
			{
				account = textBuffer.toString().trim();
			}
		}
		else if (localName.equals("password"))
		{
			if (textBuffer.length() > 0)
			{
				password = textBuffer.toString().trim();
			}
		}	
		//回傳server的時間
		else if (localName.equals("gettime"))
		{
			if (textBuffer.length() > 0)
			{
				gettime = textBuffer.toString().trim();
			}
		}

		super.endElement(uri, localName, qName);
	}
}
