package standin;

/** Starts the stand-in servers from stubs/ on the ports that res/values/config.xml names. */
public final class Servers {
	public static final int API_PORT = 18080;
	public static final int GAME_PORT = 10000;

	public static void start() throws Exception {
		ApiServer.start(API_PORT);
		GameServer.start(GAME_PORT);
		if (ApiServer.gameServers.isEmpty()) ApiServer.gameServers.add("Stand-in,127.0.0.1," + GAME_PORT);
	}
}
