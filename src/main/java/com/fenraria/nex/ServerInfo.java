/*
 * Plain mutable record for one server entry; callers fill the public fields directly, and until
 * then every field is an empty string or zero.
 */
package com.fenraria.nex;

/**
 * One game server of the server list (a gs element of a login or settings reply). host may hold
 * several addresses joined by commas; serverId picks the server's icon (0..15).
 */
public class ServerInfo {
	public String name = "";
	public String host = "";
	public int port = 0;
	public int order = 0;
	public int userCount = 0;
	public int maxUsers = 0;
	public int session = 0;
	public int maxSession = 0;
	public int serverId = 0;
	public int serverIcon = 0;
}
