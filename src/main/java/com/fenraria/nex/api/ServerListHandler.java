/*
 * Rebuilds the shared NexApp.serverList from a server-list XML reply. A server start tag empties
 * the list and each gs start tag creates a fresh ServerInfo. The child tags fill that object's
 * fields as they close, and the gs end tag appends it, so there is one list entry per gs block.
 * The inServer flag makes child tags found outside a gs block be ignored.
 */
package com.fenraria.nex.api;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.ServerInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

//Server回傳的伺服器列表.
//<server><gs><name>零</name><host>203.0.113.1,203.0.113.2</host><port>10000</port><order>1</order><user>0</user><maxuser>0</maxuser><session>0</session><maxsession>0</maxsession><serverid>1</serverid><sicon>1</sicon></gs></server>
public class ServerListHandler extends ResultHandler
{
	/**
	 * True only between a gs start tag and its end tag.
	 */
	private boolean inServer = false;
	private ServerInfo server = null;

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (localName.equals("gs"))
		{
			// Appends the object made at the gs start tag, so a gs block with no children still
			// adds an entry.
			NexApp.serverList.add(server);
			inServer = false;
		}
		else
		{
			if (inServer)
			{
				if (localName.equals("name"))
				{
					if (textBuffer.length() > 0)
					{
						server.name = textBuffer.toString().trim();
					}
				}
				else if (localName.equals("host"))	//Server的控管IP,可能有多個IP
				{
					if (textBuffer.length() > 0)
					{
						server.host = textBuffer.toString().trim();
					}
				}
				else if (localName.equals("port"))
				{
					if (textBuffer.length() > 0)
					{
						// Integer.parseInt throws NumberFormatException on non-numeric text such
						// as "10000a", and that exception propagates out of endElement; the same
						// holds for every numeric field below.
						server.port = Integer.parseInt(textBuffer.toString().trim());
					}
				}
				else if (localName.equals("order"))
				{
					if (textBuffer.length() > 0)
					{
						server.order = Integer.parseInt(textBuffer.toString().trim());
					}
				}
				else if (localName.equals("user"))
				{
					if (textBuffer.length() > 0)
					{
						server.userCount = Integer.parseInt(textBuffer.toString().trim());
					}
				}
				else if (localName.equals("maxuser"))
				{
					if (textBuffer.length() > 0)
					{
						server.maxUsers = Integer.parseInt(textBuffer.toString().trim());
					}
				}
				else if (localName.equals("session"))
				{
					if (textBuffer.length() > 0)
					{
						server.session = Integer.parseInt(textBuffer.toString().trim());
					}
				}
				else if (localName.equals("maxsession"))
				{
					if (textBuffer.length() > 0)
					{
						server.maxSession = Integer.parseInt(textBuffer.toString().trim());
					}
				}
				else if (localName.equals("serverid"))
				{
					if (textBuffer.length() > 0)
					{
						server.serverId = Integer.parseInt(textBuffer.toString().trim());
					}
				}
				else if (localName.equals("sicon"))
				{
					if (textBuffer.length() > 0)
					{
						server.serverIcon = Integer.parseInt(textBuffer.toString().trim());
					}
				}
			}
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		if (localName.equals("server"))
		{
			// Emptying the list here means each reply replaces the previous list instead of adding
			// to it.
			NexApp.serverList.clear();
		}
		else if (localName.equals("gs"))
		{
			inServer = true;
			server = new ServerInfo();
		}
		super.startElement(uri, localName, qName, attributes);
	}
}
