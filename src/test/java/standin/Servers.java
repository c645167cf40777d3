package standin;

import android.net.Uri;

import com.fenraria.nex.nexdarkchess.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the stand-in servers from stubs/: the API server on the port that res/values/config.xml names. */
public final class Servers {

	public static void start() throws Exception {
		// Robolectric's MediaPlayer plays only sources it is told of: the sounds and music are 1 s long
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ApiServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort());
		int gamePort = GameServer.start(0);
		if (ApiServer.gameServers.isEmpty()) ApiServer.gameServers.add("Stand-in,127.0.0.1," + gamePort);
	}
}
