/*
 * Reads an icon reply into iconId and iconUrl, keeping the defaults 0 and the empty string when an
 * element is missing or empty. Values are read before ResultHandler clears the buffer.
 */
package com.fenraria.nex.api;

import org.xml.sax.SAXException;

public class IconHandler extends ResultHandler
{
	public int iconId = 0;
	public String iconUrl = "";
	
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        if (localName.equals("icon"))
        {
            if (textBuffer.length() > 0)
            	iconId = Integer.parseInt(textBuffer.toString().trim());
        }
        else if (localName.equals("iconurl"))
        {
            if (textBuffer.length() > 0)
            	iconUrl = textBuffer.toString().trim();
        }
        
        super.endElement(uri, localName, qName);
    }
}
