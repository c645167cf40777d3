/*
 * Parses a reply describing the user, storing each value as its element closes. Two
 * flag-and-object pairs track nested blocks: a gs start creates a ServerInfo and a notice start
 * creates a Notice. Each is filled by its child elements and appended to NexApp.serverList or
 * NexApp.pendingNotices when its block closes. A server start empties the server list first, so
 * one reply's gs entries replace the earlier list. Single values are stored only when their
 * element has text, so absent ones keep their previous values.
 */
package com.fenraria.nex.api;

import app.evtenia.GameState;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.ServerInfo;
import com.fenraria.nex.Notice;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Fills GameState.player, NexApp session fields, the game server list and notices from one reply.
 */
public class UserInfoHandler extends ResultHandler
{	
	/**
	 * True between a gs start and end; it sends name, host, port and the other server children to
	 * currentServer.
	 */
	private boolean inGameServer = false;
	private ServerInfo currentServer = null;
	private boolean inNotice = false;
	/**
	 * Replaced at each notice start, so each queued notice is a separate Notice.
	 */
	private Notice currentNotice = null;
	
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        // Top-level names are tested before the inGameServer and inNotice branches; a notice's icon
        // is left to the inNotice branch.
        if (localName.equals("account"))
        {
            if (textBuffer.length() > 0)
            	GameState.player.setAccount(textBuffer.toString().trim());
        }
        else if (localName.equals("nickname"))
        {
            if (textBuffer.length() > 0)
            	GameState.player.setNickname(textBuffer.toString().trim());
        }
        else if (localName.equals("userid"))
        {
            // This userId is sent as "ud" in ReplayApi requests.
            if (textBuffer.length() > 0)
            	NexApp.userId = Long.parseLong(textBuffer.toString().trim());
        }
        else if (localName.equals("point"))
        {
            // point and icon are parsed as long and level as int; non-numeric text makes the parse
            // throw NumberFormatException.
            if (textBuffer.length() > 0)
            	GameState.player.setPoint(Long.parseLong(textBuffer.toString().trim()));
        }
        else if (localName.equals("icon") && !inNotice)
        {
            if (textBuffer.length() > 0)
            	GameState.player.setIcon(Long.parseLong(textBuffer.toString().trim()));
        }
        else if (localName.equals("level"))
        {
            if (textBuffer.length() > 0)
            	GameState.player.setLevel(Integer.parseInt(textBuffer.toString().trim()));
        }
        else if (localName.equals("coin"))
        {
            // coin goes to NexApp.coins as a long, not to GameState.player.
            if (textBuffer.length() > 0)
            	NexApp.coins= Long.parseLong(textBuffer.toString().trim());
        }
        else if (localName.equals("iconurl"))
        {
            if (textBuffer.length() > 0)
            	NexApp.iconUrl = textBuffer.toString().trim();
        }
        else if (localName.equals("fbicon"))
        {
            if (textBuffer.length() > 0)
            	NexApp.fbIcon = textBuffer.toString().trim();
        }
        else if (localName.equals("loginkey"))
        {
            // The new loginKey is sent as "lgk" and feeds the md5 request key in later ReplayApi
            // calls.
            if (textBuffer.length() > 0)
            	NexApp.loginKey = textBuffer.toString().trim();
        }
        else if (localName.equals("firstlogin"))
        {
            // Any trimmed text other than "0" makes firstLogin true, for example "1"; "0" makes it
            // false.
            if (textBuffer.length() > 0)
            	NexApp.firstLogin = !("0".equals(textBuffer.toString().trim())) ? true : false;
        }
        else if (localName.equals("lastclassictime"))
        {
            // The text is kept unparsed in GameState.lastUrl.
            if (textBuffer.length() > 0)
            	GameState.lastUrl = textBuffer.toString().trim();
        }
        else if (localName.equals("banknotify"))
        {
            if (textBuffer.length() > 0)
            	NexApp.bankNotifyCount = Integer.parseInt(textBuffer.toString().trim());
        }
        else if (localName.equals("gs"))
        {
        	// Tested before inGameServer, so the closing tag appends the filled server instead of
        	// reaching the child branch. For example,
        	// <server><gs><name>A</name><port>9000</port></gs></server> empties the list, then
        	// appends one ServerInfo with name "A" and port 9000.
        	NexApp.serverList.add(currentServer);
        	inGameServer = false;
        }
        else if (inGameServer)
        {
	        // Top-level names are tested first, but no server child name below matches one of
	        // them, so each server child reaches this branch.
	        if (localName.equals("name"))
	        {
	            if (textBuffer.length() > 0)
	            	currentServer.name = textBuffer.toString().trim();
	        }
	        else if (localName.equals("host"))
	        {
	            if (textBuffer.length() > 0)
	            	currentServer.host = textBuffer.toString().trim();
	        }
	        else if (localName.equals("port"))
	        {
	            if (textBuffer.length() > 0)
	            	currentServer.port = Integer.parseInt(textBuffer.toString().trim());
	        }
	        else if (localName.equals("order"))
	        {
	            if (textBuffer.length() > 0)
	            	currentServer.order = Integer.parseInt(textBuffer.toString().trim());
	        }
	        else if (localName.equals("user"))
	        {
	            if (textBuffer.length() > 0)
	            	currentServer.userCount = Integer.parseInt(textBuffer.toString().trim());
	        }
	        else if (localName.equals("maxuser"))
	        {
	            if (textBuffer.length() > 0)
	            	currentServer.maxUsers = Integer.parseInt(textBuffer.toString().trim());
	        }
	        else if (localName.equals("session"))
	        {
	            if (textBuffer.length() > 0)
	            	currentServer.session = Integer.parseInt(textBuffer.toString().trim());
	        }
	        else if (localName.equals("maxsession"))
	        {
	            if (textBuffer.length() > 0)
	            	currentServer.maxSession = Integer.parseInt(textBuffer.toString().trim());
	        }
	        else if (localName.equals("serverid"))
	        {
	            if (textBuffer.length() > 0)
	            	currentServer.serverId = Integer.parseInt(textBuffer.toString().trim());
	        }
	        else if (localName.equals("sicon"))
	        {
	            if (textBuffer.length() > 0)
	            	currentServer.serverIcon = Integer.parseInt(textBuffer.toString().trim());
	        }
        }
        else if (localName.equals("notice"))
        {
        	// Notices are only appended; this handler never clears NexApp.pendingNotices.
        	NexApp.pendingNotices.add(currentNotice);
        	inNotice = false;
        }
        else if (inNotice)
        {
	        // Notice fields keep their defaults when a child is empty; type and icon are parsed as
	        // int.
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
        
        super.endElement(uri, localName, qName);
    }
    
    @Override
    public void startElement(String uri, String localName,
            String qName, Attributes attributes) throws SAXException
    {
    	// Emptying the list at the server start, before any gs closes, makes the new entries
    	// replace the old ones. gs entries without a server wrapper are appended to the existing
    	// list.
    	if (localName.equals("server"))
    	{
    		NexApp.serverList.clear();
    	}
    	else if (localName.equals("gs"))
    	{
    		inGameServer = true;
    		// A new ServerInfo for each gs keeps appended entries distinct, with values only from
    		// that block's own children.
    		currentServer = new ServerInfo();
    	}
    	else if (localName.equals("notice"))
    	{
    		inNotice = true;
    		currentNotice = new Notice();
    	}
    	
        super.startElement(uri, localName, qName, attributes);
    }
}
