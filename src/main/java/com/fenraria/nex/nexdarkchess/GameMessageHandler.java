/*
 * Turns numeric codes posted to the game screen into UI work on GameActivity2. These cover
 * kick-notice toasts, ad refreshes, restarting the match, syncing the auto-play menu item, the
 * exit-game dialog and opening the options menu. The activity is held weakly, so messages arriving
 * after it is collected are dropped. Cases that touch gameView state run under gameView.lock.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import com.fenraria.nex.NexApp;

import app.evtenia.GameState;

import java.lang.ref.WeakReference;

class GameMessageHandler extends Handler {

	/**
	 * Weak reference, so queued messages do not keep a finished activity reachable.
	 */
	private final WeakReference<GameActivity2> activityRef;

	GameMessageHandler(GameActivity2 activity) {
		activityRef = new WeakReference<GameActivity2>(activity);
	}

	@Override
    public void handleMessage(Message msg) {
		GameActivity2 activity = activityRef.get();

		try {
			if (activity != null) {

				switch (msg.what)
				{
				// kick notices
				case 1008:
					activity.showToast(String.format(activity.getString(R.string.games_kicknopointatsession), msg.arg1));
					break;
				case 1009:
					activity.showToast(String.format(activity.getString(R.string.games_kicknopointatserver), msg.arg1));
					break;
				case 1005:
					activity.showToast(String.format(activity.getString(R.string.games_kickreson), (String) msg.obj));
					break;
				case 1006:
					activity.showToast(activity.getString(R.string.games_kicksystemclose));
					break;
				case 1007:
					activity.showToast(activity.getString(R.string.games_kicksystemmaintenance));
					break;
				// ads
				case 203:
					synchronized (activity.gameView.lock)
					{
						// Countdown gate. Take adsInterval 3 and countdown 0: this message calls
						// updateAds(true) and sets countdown to 3. The next three messages count
						// down to 0 calling updateAds(false), and the fourth refreshes again. An
						// interval of 0 or less never refreshes.
						if ((NexApp.adsInterval>0)&&(NexApp.adsCountdown==0))
						{
							NexApp.adsCountdown = NexApp.adsInterval;
							activity.updateAds(true);
						}
						else
						{
							NexApp.adsCountdown--;
							activity.updateAds(false);
						}
					}
					break;
				case 204:
					synchronized (activity.gameView.lock)
					{
						activity.updateAds(false);
					}
					break;
				case 205:
					synchronized (activity.gameView.lock)
					{
						activity.updateAds(false);
					}
					break;					
				case 1001:
					synchronized (activity.gameView.lock)
					{
						// The board is cleared before the puzzle restarts its match, both under
						// the view lock.
						activity.gameView.clearBoard();
						 GameState.currentPuzzle.startMatch();
					}
					break;
				case 1002:
					activity.showToast(activity.getString(R.string.games_tobemaster));
					break;
				// auto-play menu item
				case 1003:
					// menu may still be null; then the item is left untouched.
					if ( activity.menu != null )
					{
						MenuItem item = activity.menu.findItem(R.id.menu_auto);
						
						synchronized (activity.gameView.lock)
						{
							// Shows the auto-off text and icon while autoPlay is set, and the
							// auto-on ones otherwise.
							if ( activity.gameView.autoPlay == true )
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
					if ( activity.menu != null )
					{
						MenuItem item = activity.menu.findItem(R.id.menu_auto);
						synchronized (activity.gameView.lock)
						{
							item.setEnabled(activity.gameView.autoAvailable);
						}
					}
					break;
				case 1012:
					break;
				case 1013:
					// 这里要显示退出游戏的窗口,等待用户的请求
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.alert_dlg_exittitle);
					builder.setMessage(R.string.alert_dlg_exitgamesmsg);
					builder.setIcon(R.drawable.icon_sad);
					builder.setPositiveButton(R.string.alert_dlg_ok, new ExitGameConfirmListener(this, activity));
					builder.setNegativeButton(R.string.alert_dlg_cancel, new ExitGameCancelListener(this));
					// A failing show() is swallowed, so a dialog that cannot appear ends only this
					// case.
					try {
						builder.show();
					} catch (Exception e) {
					}
					break;
				case 10004:
					activity.openOptionsMenu();
					break;
				default:
					super.handleMessage(msg);
				}
			}
		} catch (Exception ex) {
			// Any exception from a case is printed and dropped, and the handler keeps serving
			// later messages.
			ex.printStackTrace();
		}
	}
}
