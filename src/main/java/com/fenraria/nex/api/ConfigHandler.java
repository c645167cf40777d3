/*
 * Applies a configuration reply directly to static NexApp settings during parsing, so each value
 * takes effect as its element closes. startElement opens a notice or update block by setting a
 * flag, and for a notice it also creates a new Notice. endElement fills the open Notice or
 * NexApp.updateInfo from child elements; when the block closes, it queues the notice or marks the
 * update available. Settings are written only when their element has text, so an absent or empty
 * element keeps the earlier value.
 */
package com.fenraria.nex.api;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.Notice;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ConfigHandler extends ResultHandler
{	
	/**
	 * True between the start and end of an update element; it sends url, size, message and force
	 * to NexApp.updateInfo.
	 */
	private boolean inUpdate = false;
	private boolean inNotice = false;
	/**
	 * Replaced by a new object at each notice start, so each queued notice is a separate Notice.
	 */
	private Notice currentNotice = null;
	
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        if (localName.equals("marqueeinterval"))
        {
            if (textBuffer.length() > 0)
            	NexApp.marqueeInterval = Integer.parseInt(textBuffer.toString().trim());
        }
        else if (localName.equals("blocksingle"))
        {
            if (textBuffer.length() > 0)
            	NexApp.blockSingle = !("0".equals(textBuffer.toString().trim())) ? true : false;
        }
        else if (localName.equals("reconnectretry"))
        {
            if (textBuffer.length() > 0)
            	NexApp.maxRetryCount = Integer.parseInt(textBuffer.toString().trim());
        }
        else if (localName.equals("bannertype"))
        {
            if (textBuffer.length() > 0)
            	NexApp.adProvider = Integer.parseInt(textBuffer.toString().trim());
        }
        else if (localName.equals("availablebannertype"))
        {
        	// Bit flags: bit 0 enables banner type 1, bit 1 enables banner type 2.
            if (textBuffer.length() > 0)
            {
            	// Cleared first so the list holds only the types named by this reply.
            	NexApp.adProviders.clear();
            	// For example, "3" adds 1 and 2, "2" adds only 2, and "0" leaves the list empty;
            	// higher bits are ignored.
            	long available = Long.parseLong(textBuffer.toString().trim());
            	
            	if ((available & 0x01) != 0)
            		NexApp.adProviders.add(Integer.valueOf(1));
            	if ((available & 0x02) != 0)
            		NexApp.adProviders.add(Integer.valueOf(2));
            }
        }
        else if (localName.equals("gamebannerfrequency"))
        {
            if (textBuffer.length() > 0)
            	NexApp.gameBannerFrequency = Integer.parseInt(textBuffer.toString().trim());
        }
        else if (localName.equals("gamebannerbonus"))
        {
            if (textBuffer.length() > 0)
            	NexApp.gameBannerBonus = Integer.parseInt(textBuffer.toString().trim());
        }
        else if (localName.equals("gamebannertime"))
        {
            if (textBuffer.length() > 0)
            	NexApp.gameBannerTime = Integer.parseInt(textBuffer.toString().trim());
        }
        else if (localName.equals("scorebannerfrequency"))
        {
            if (textBuffer.length() > 0)
            	NexApp.scoreBannerFrequency = Integer.parseInt(textBuffer.toString().trim());
        }
        else if (localName.equals("scorebannerbonus"))
        {
            if (textBuffer.length() > 0)
            	NexApp.scoreBannerBonus = Integer.parseInt(textBuffer.toString().trim());
        }
        else if (localName.equals("scorebannertime"))
        {
            if (textBuffer.length() > 0)
            	NexApp.scoreBannerTime = Integer.parseInt(textBuffer.toString().trim());
        }
        else if (localName.equals("keepaliveclientinterval"))
        {
            if (textBuffer.length() > 0)
            	NexApp.keepAliveClientInterval = Integer.parseInt(textBuffer.toString().trim());
        }
        else if (localName.equals("marquee"))
        {
            // Appended, not replaced: each marquee element adds one entry, and this handler never
            // clears NexApp.marquees.
            if (textBuffer.length() > 0)
            	NexApp.marquees.add(textBuffer.toString().trim());
        }
        else if (localName.equals("notice"))
        {
        	// Tested before the inNotice branch, so the closing tag queues the finished Notice and
        	// ends the block.
        	NexApp.pendingNotices.add(currentNotice);
        	inNotice = false;
        }
        else if (inNotice)
        {
	        // Reached only for names not matched above, so a notice child sharing a top-level name
	        // such as marquee is handled as top-level.
	        if (localName.equals("title"))
	        {
	            if (textBuffer.length() > 0)
	            	currentNotice.title = textBuffer.toString().trim();
	        }
	        else if (localName.equals("message"))
	        {
	            if (textBuffer.length() > 0)
	            	currentNotice.message = textBuffer.toString().trim();
	        }
	        else if (localName.equals("type"))
	        {
	            if (textBuffer.length() > 0)
	            	currentNotice.type = Integer.parseInt(textBuffer.toString().trim());
	        }
	        else if (localName.equals("icon"))
	        {
	            if (textBuffer.length() > 0)
	            	currentNotice.icon = Integer.parseInt(textBuffer.toString().trim());
	        }
        }
        else if (inUpdate)
        {
	        // The update is marked available only when its block closes; its children were already
	        // stored as each one closed.
	        if (localName.equals("update"))
	        {
	        	inUpdate = false;
	        	NexApp.updateInfo.available = true;
	        }
	        else if (localName.equals("url"))
	        {
            	// This block has no empty checks: an empty url or message is stored as an empty
            	// string, and an empty size makes parseLong throw.
            	NexApp.updateInfo.url = textBuffer.toString().trim();
	        }
	        else if (localName.equals("size"))
	        {
            	NexApp.updateInfo.size = Long.parseLong(textBuffer.toString().trim());
	        }
	        else if (localName.equals("message"))
	        {
            	NexApp.updateInfo.message = textBuffer.toString().trim();
	        }
	        else if (localName.equals("force"))
	        {
            	// Same "0" rule as blocksingle: only "0" sets mandatory to false.
            	NexApp.updateInfo.mandatory = !("0".equals(textBuffer.toString().trim())) ? true : false;
	        }
        }
        
        super.endElement(uri, localName, qName);
    }
    
    @Override
    public void startElement(String uri, String localName,
            String qName, Attributes attributes) throws SAXException
    {
    	if (localName.equals("notice"))
    	{
    		inNotice = true;
    		currentNotice = new Notice();
    	}
    	else if (localName.equals("update"))
    	{
    		inUpdate = true;
    	}
    	
        super.startElement(uri, localName, qName, attributes);
    }
}
