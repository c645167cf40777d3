/*
 * Turns a replay history reply into PendingMove objects appended to the shared
 * GameState.pendingMoves list. Each replay start creates a new PendingMove and sets inReplay.
 * Child elements that close while the flag is set fill that object's fields, and the replay end
 * appends the object and clears the flag. Children outside a replay are ignored. Most values are
 * kept as trimmed strings without parsing; a few flags become booleans.
 */
package com.fenraria.nex.api;

import app.evtenia.GameState;
import app.evtenia.PendingMove;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ReplayHistoryHandler extends ResultHandler
{
	/**
	 * Gates the child branch, so same-named elements outside a replay are not stored.
	 */
	private boolean inReplay = false;
	private PendingMove currentReplay = null;
	
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        // Tested before inReplay, so the closing tag appends the filled object instead of falling
        // into the child branch. For example,
        // <replay><serial>42</serial><observable>1</observable></replay> appends one PendingMove
        // with serial "42", observable true and the other fields at their defaults.
        if (localName.equals("replay"))
        {
        	// This handler only appends to pendingMoves and never clears it, so parsing a second
        	// reply adds to the earlier entries.
        	GameState.pendingMoves.add(currentReplay);
        	inReplay = false;
        }
        else if (inReplay)
        {
	        if (localName.equals("historytype"))
	        {
	            // Fields are set only when the element has text, so an empty child leaves that
	            // field at its default.
	            if (textBuffer.length() > 0)
	            	currentReplay.historyType = textBuffer.toString().trim();
	        }
	        else if (localName.equals("serial"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.serial = textBuffer.toString().trim();
	        }
	        else if (localName.equals("date"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.date = textBuffer.toString().trim();
	        }
	        else if (localName.equals("playtime"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.playTime = textBuffer.toString().trim();
	        }
	        else if (localName.equals("turn"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.turn = textBuffer.toString().trim();
	        }
	        else if (localName.equals("bet"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.bet = textBuffer.toString().trim();
	        }
	        else if (localName.equals("mode"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.mode = textBuffer.toString().trim();
	        }
	        else if (localName.equals("superChariot"))
	        {
	            // Names are matched case-sensitively, so superChariot, showPrisoner and playerID
	            // must arrive in that mixed case. Any trimmed text other than "0" gives true,
	            // including whitespace-only text, which passes the length check and trims to an
	            // empty string.
	            if (textBuffer.length() > 0)
	            	currentReplay.superChariot = !("0".equals(textBuffer.toString().trim())) ? true : false;
	        }
	        else if (localName.equals("showPrisoner"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.showPrisoner = !("0".equals(textBuffer.toString().trim())) ? true : false;
	        }
	        else if (localName.equals("observable"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.observable = !("0".equals(textBuffer.toString().trim())) ? true : false;
	        }
	        else if (localName.equals("playerID"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.playerId = textBuffer.toString().trim();
	        }
	        else if (localName.equals("account"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.account = textBuffer.toString().trim();
	        }
	        else if (localName.equals("point"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.point = textBuffer.toString().trim();
	        }
	        else if (localName.equals("level"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.level = textBuffer.toString().trim();
	        }
	        else if (localName.equals("prisoner1"))
	        {
	            // Writes into the existing prisoners array, so PendingMove must already hold one
	            // with at least two slots.
	            if (textBuffer.length() > 0)
	            	currentReplay.prisoners[0] = textBuffer.toString().trim();
	        }
	        else if (localName.equals("prisoner2"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.prisoners[1] = textBuffer.toString().trim();
	        }
	        else if (localName.equals("score"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.score = textBuffer.toString().trim();
	        }
	        else if (localName.equals("popularity"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.popularity = textBuffer.toString().trim();
	        }
	        else if (localName.equals("classic"))
	        {
	            if (textBuffer.length() > 0)
	            	currentReplay.classic = !("0".equals(textBuffer.toString().trim())) ? true : false;
	        }
        }
        
        super.endElement(uri, localName, qName);
    }
    
    @Override
    public void startElement(String uri, String localName,
            String qName, Attributes attributes) throws SAXException
    {
    	if (localName.equals("replay"))
    	{
    		inReplay = true;
    		// A new object for each replay keeps each appended entry separate.
    		currentReplay = new PendingMove();
    	}
        
        super.startElement(uri, localName, qName, attributes);
    }
}
