/*
 * Turns numbered messages posted to the game screen's handler into UI work on that handler's
 * thread: redrawing the board, updating the auto menu item, resetting the game, leaving for
 * another screen, showing toasts or notices, and opening the options menu. The screen is held only
 * weakly, so a message that arrives after the screen is gone is dropped. Reads and redraws of
 * boardView state are done inside boardView.lock. Any exception in a case is printed and
 * swallowed, so one bad message does not stop later ones.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import com.fenraria.nex.Notice;
import com.fenraria.nex.NexApp;

import net.SocketClient;

import java.lang.ref.WeakReference;

class ActivityMessageHandler extends Handler {
    /**
     * Weak so that queued messages do not keep a closed screen in memory; it can turn null at any
     * time, which is why handleMessage reads it once into a local.
     */
    private final WeakReference<GameActivity> activityRef;
    ActivityMessageHandler(GameActivity activity) {
        activityRef = new WeakReference<>(activity);
    }
    public void handleMessage(Message msg) {
        GameActivity activity = activityRef.get();
        try {
            if (activity != null) {
                switch (msg.what) {
                    case 1001:
                        // Holding boardView.lock keeps the redraw from overlapping with any other
                        // code that takes the same lock.
                        synchronized (activity.boardView.lock) {
                            activity.boardView.refresh();
                        }
                        break;

                    case 1003:
                        // When optionsMenu is null the message is simply ignored; nothing retries
                        // it later.
                        if (activity.optionsMenu != null) {
                            MenuItem menu = activity.optionsMenu.findItem(R.id.menu_auto);
                            // autoPlay is read under boardView.lock. While auto move is on, the
                            // item shows the auto-off title and icon.
                            synchronized(activity.boardView.lock) {
                                if(activity.boardView.autoPlay) {
                                    menu.setTitle(R.string.menu_txt_autooff);
                                    menu.setIcon(R.drawable.icon_menu_autooff);
                                } else {
                                    menu.setTitle(R.string.menu_txt_autoon);
                                    menu.setIcon(R.drawable.icon_menu_autoon);
                                }
                            }

                        }
                        break;

                    case 1004:
                        if (activity.optionsMenu != null) {
                            MenuItem menu = activity.optionsMenu.findItem(R.id.menu_auto);
                            // The enabled state mirrors autoAvailable, read under the same lock.
                            synchronized(activity.boardView.lock) {
                                menu.setEnabled(activity.boardView.autoAvailable);
                            }
                        }
                        break;

                    case 1014:
                        activity.boardView.resetGame();
                        break;

                    case 1012:
                        // The command is the base-95 form of 1015, a 0x1F unit-separator
                        // character, then the value 2. It is sent even when running is already
                        // false.
                        String leaveCommand = (new StringBuilder(128))
                                .append(SocketClient.encodeBase95((long)1015))
                                .append("\037").append(2).toString();
                        activity.sendCommand(leaveCommand);
                        // running works as a one-shot guard: it is cleared before the new screen
                        // starts, so a second 1012, a 1013 or the exit dialog cannot open another
                        // screen or call finish twice.
                        if(activity.running) {
                            activity.running = false;
                            activity.finished = true;
                            activity.musicEnabled = false;
                            activity.startActivity(new Intent(activity, LobbyActivity.class));
                            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                            activity.finish();
                        }

                        break;

                    case 1013:
                        // inGame is cleared even when running is already false; the switch to Xa_w
                        // uses the same one-shot guard as 1012, but no command is sent.
                        activity.inGame = false;
                        if(activity.running) {
                            activity.running = false;
                            activity.finished = true;
                            activity.musicEnabled = false;
                            activity.startActivity(new Intent(activity, Xa_w.class));
                            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                            activity.finish();
                        }
                        break;

                    case 1010:
                        activity.showToast(activity.getString(R.string.games_kicknoplayer));
                        break;

                    case 1006:
                        activity.showToast(activity.getString(R.string.games_kicksystemclose));
                        break;

                    case 1002:
                        activity.showToast(activity.getString(R.string.games_tobemaster));
                        break;

                    case 1005:
                        // msg.obj must be a String here; it is passed as the format argument.
                        activity.showToast(String.format(activity.getString(R.string.games_kickreson), (String) msg.obj));
                        break;

                    case 1009:
                        // 1009 and 1008 both pass msg.arg1, an int, as the format argument.
                        activity.showToast(String.format(activity.getString(R.string.games_kicknopointatserver), msg.arg1));
                        break;

                    case 1008:
                        activity.showToast(String.format(activity.getString(R.string.games_kicknopointatsession), msg.arg1));
                        break;

                    case 1007:
                        activity.showToast(activity.getString(R.string.games_kicksystemmaintenance));
                        break;

                    case 1011:
                        // msg.obj must be a String; any other type throws at the cast and is
                        // caught below.
                        activity.showToast((String)msg.obj);
                        break;

                    case 10002:
                        // msg.obj must be a Notice, or the cast throws and nothing is
                        // handled.
                        NexApp.showNotice(activity, (Notice)msg.obj, activity.uiHandler, activity.resumeTask, false);
                        break;

                    case 10004:
                        activity.openOptionsMenu();
                        break;

                    // Handler's own handleMessage does nothing, so unknown codes are ignored.
                    default:
                        super.handleMessage(msg);
                        break;
                }

            }
        } catch (Exception er) {
            // Also catches a ClassCastException from a wrong msg.obj type; the message is then
            // lost.
            er.printStackTrace();
        }
    }

}
