/*
 * Reads a coin reply into currentCoins and addCoins. It takes resultCode from the result element's
 * text instead of its code attribute. Each value is read before ResultHandler clears the buffer.
 */
package com.fenraria.nex.api;

import org.xml.sax.SAXException;

public class CoinHandler extends ResultHandler
{
	public int currentCoins = 0;
	public int addCoins = 0;
	
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        if ("result".equals(localName))
        {
            resultCode = textBuffer.toString().trim();
        }
        else if ("currentcoins".equals(localName))
        {
            // An empty element makes parseInt throw NumberFormatException.
            currentCoins = Integer.parseInt(textBuffer.toString().trim());
        }
        else if ("addcoins".equals(localName))
        {
        	addCoins = Integer.parseInt(textBuffer.toString().trim());
        }

        super.endElement(uri, localName, qName);
    }
}
