package com.fenraria.nex.nexdarkchess;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import com.fenraria.nex.NexApp;

import app.evtenia.GameState;

import java.lang.ref.WeakReference;

/**
 * Turns posted message codes into UI updates. Holds the activity weakly so queued messages do not
 * keep it alive.
 */
class GameMessageHandler extends Handler {

	private final WeakReference<GameActivity2> k;

	GameMessageHandler(GameActivity2 _x) {
		k = new WeakReference<GameActivity2>(_x);
	}

	@Override
    public void handleMessage(Message msg) {
		// Null once the activity is collected; every message is then dropped.
		GameActivity2 _x = k.get();

		try {
			if (_x != null) {

				switch (msg.what)
				{
				// kick notices
				case 1008:
					// arg1 holds the number placed into the format string.
					_x.showToast(String.format(_x.getString(R.string.games_kicknopointatsession), msg.arg1));
					break;
				case 1009:
					_x.showToast(String.format(_x.getString(R.string.games_kicknopointatserver), msg.arg1));
					break;
				case 1005:
					// obj must be a String here, or the cast throws.
					_x.showToast(String.format(_x.getString(R.string.games_kickreson), (String) msg.obj));
					break;
				case 1006:
					_x.showToast(_x.getString(R.string.games_kicksystemclose));
					break;
				case 1007:
					_x.showToast(_x.getString(R.string.games_kicksystemmaintenance));
					break;
				// ads
				case 203:
					synchronized (_x.gameView.lock)
					{
						// With interval 3 the ad refreshes on every fourth message: countdown runs
						// 3, 2, 1, 0, then resets. An interval of 0 never refreshes.
						if ((NexApp.adsInterval>0)&&(NexApp.adsCountdown==0))
						{
							NexApp.adsCountdown = NexApp.adsInterval;
							_x.updateAds(true);
						}
						else
						{
							NexApp.adsCountdown--;
							_x.updateAds(false);
						}
					}
					break;
				case 204:
					synchronized (_x.gameView.lock)
					{
						_x.updateAds(false);
					}
					break;
				case 205:
					synchronized (_x.gameView.lock)
					{
						_x.updateAds(false);
					}
					break;					
				case 1001:
					synchronized (_x.gameView.lock)
					{
						_x.gameView.clearBoard();
						 GameState.currentPuzzle.startMatch();
					}
					break;
				case 1002:
					_x.showToast(_x.getString(R.string.games_tobemaster));
					break;
				// auto-play menu item
				case 1003:
					// The menu may not exist yet, so skip until it does.
					if ( _x.menu != null )
					{
						MenuItem item = _x.menu.findItem(R.id.menu_auto);
						
						synchronized (_x.gameView.lock)
						{
							// While auto-play is on, the item offers to turn it off.
							if ( _x.gameView.autoPlay == true )
							{
								item.setTitle(R.string.menu_txt_autooff);
								item.setIcon(R.drawable.icon_menu_autooff);
							}
							else
							{
								item.setTitle(R.string.menu_txt_autoon);
								item.setIcon(R.drawable.icon_menu_autoon);
							}
						}
					}
					break;
				case 1004:
					if ( _x.menu != null )
					{
						MenuItem item = _x.menu.findItem(R.id.menu_auto);
						synchronized (_x.gameView.lock)
						{
							item.setEnabled(_x.gameView.autoAvailable);
						}
					}
					break;
				case 1012:
					break;
				case 1013:
					// 这里要显示退出游戏的窗口,等待用户的请求
					AlertDialog.Builder builder = new AlertDialog.Builder(_x);
					builder.setTitle(R.string.alert_dlg_exittitle);
					builder.setMessage(R.string.alert_dlg_exitgamesmsg);
					builder.setIcon(R.drawable.icon_sad);
					// Only OK leaves the game; Cancel just dismisses.
					builder.setPositiveButton(R.string.alert_dlg_ok, new ExitGameConfirmListener(this, _x));
					builder.setNegativeButton(R.string.alert_dlg_cancel, new ExitGameCancelListener(this));
					// Any failure to show is swallowed and the dialog is skipped.
					try {
						builder.show();
					} catch (Exception e) {
					}
					break;
				case 10004:
					_x.openOptionsMenu();
					break;
				// Unknown codes go to the base Handler.
				default:
					super.handleMessage(msg);
				}
			}
		} catch (Exception ex) {
			// An exception in any case is only logged, and the message is dropped.
			ex.printStackTrace();
		}
	}
}
