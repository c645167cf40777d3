/*
 * Base SAX handler for the reply handlers here. It collects element text in textBuffer and records
 * the result code attribute and the msg text for its subclasses.
 */
package com.fenraria.nex.api;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResultHandler extends DefaultHandler
{
	/**
	 * Stays "0" until a result element starts; after that it holds the trimmed code attribute, or
	 * "" when the attribute is absent.
	 */
	public String resultCode = "0";
	public String message = "";
	
    protected StringBuilder textBuffer = new StringBuilder();
    
    @Override
    public void characters(char ch[], int start, int length)
            throws SAXException
    {
        textBuffer.append(ch, start, length);
        
        super.characters(ch, start, length);
    }
    
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        if (localName.equals("msg"))
        {
            if (textBuffer.length() > 0)
            	message = textBuffer.toString().trim();
        }
        
        // The buffer is cleared at every start and end tag, so it holds only the text since the
        // last tag. Subclasses must therefore read it before calling super.
        textBuffer.setLength(0);
        
        super.endElement(uri, localName, qName);
    }
    
    @Override
    public void startElement(String uri, String localName,
            String qName, Attributes attributes) throws SAXException
    {
        if (localName.equals("result"))
        {
            String code = attributes.getValue("code");
            if (code != null) code = code.trim();
            resultCode = code != null ? code : "";
        }
        
        textBuffer.setLength(0);
        
        super.startElement(uri, localName, qName, attributes);
    }
}
