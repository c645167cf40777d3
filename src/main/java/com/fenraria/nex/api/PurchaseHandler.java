/*
 * Reads a purchase reply's card id and price, before ResultHandler clears the buffer.
 */
package com.fenraria.nex.api;

import org.xml.sax.SAXException;

public class PurchaseHandler extends ResultHandler
{
	public String cardId = "";
	public int price = 0;
	
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        if (localName.equals("mycardid"))
        	cardId = textBuffer.toString().trim();
        
        if (localName.equals("price"))
        	price = Integer.parseInt(textBuffer.toString().trim());
        
        super.endElement(uri, localName, qName);
    }
}
