/*
 * Runs the account-settings screen. onCreate stacks an AccountView form, an overlay and an
 * optional banner in one FrameLayout. submitAccount reads the form's text fields into accountName
 * and newPassword before the submit task starts, and handleAccountResponse later reads those same
 * fields to apply a successful change to GameState.player, NexApp and shared preferences. Every
 * navigation path shares the canNavigate latch, so only the first request starts an activity. Each
 * also clears playMusicOnResume so that onPause leaves the background music running across the
 * switch.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.api.ResultHandler;
import sprite.InputField;
import app.evtenia.GameState;

import java.util.Locale;

/**
 * Form for changing the login account name and, when NexApp.loginType is 0, the password. Changes
 * are sent through AccountSubmitTask, and the reply comes back through handleAccountResponse.
 */
public class AccountFormActivity extends Activity {
	@SuppressWarnings("unused")
	private final int indexZero = 0, indexOne = 1, indexTwo = 2, indexThree = 3, indexFour = 4,
			indexFive = 5, indexSix = 6, indexSeven = 7, indexEight = 8, indexNine = 9;
	/**
	 * submitAccount does nothing while this is non-null; it is package-visible and is not assigned
	 * in this class.
	 */
	ProgressDialog progressDialog = null;
	private FrameLayout rootLayout = null;
	private View bannerView = null, overlayView = null;
	private AccountView formView = null;
	Handler handler = null;
	/**
	 * When true, onPause and onResume pause and restart NexApp.bgmPlayer; navigation sets it false
	 * just before leaving, so the music is not paused on the way out.
	 */
	boolean playMusicOnResume = true;
	/**
	 * One-way latch: the first navigation sets it false and nothing here resets it, so a second
	 * tap or back press during the transition cannot start another activity.
	 */
	private boolean canNavigate = true;

	/**
	 * Pending changes captured by submitAccount and applied on success; an empty string means that
	 * item is not being changed.
	 */
	String accountName = "";
	String newPassword = "";
	private String confirmPassword = "";
	final void openPhotoScreen() {
		if (canNavigate) {
			canNavigate = false;
			playMusicOnResume = false;
			startActivity(new Intent(this, AvatarActivity.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	/**
	 * resultCode arrives as text and is parsed with Integer.parseInt. 100 applies the change, 0
	 * reports a network error, negative codes leave for Xa_w, and other codes show the server's
	 * message.
	 */
	final void handleAccountResponse(ResultHandler result) {
		int resultCode = Integer.parseInt(result.resultCode);
		switch (resultCode) {
		case 100:// (Success)
			// renameAccount runs before setAccount, so it still receives the old name from
			// GameState.player alongside the new one.
			if (accountName.length()!=0) {
				if (NexApp.loginType == 0) {
					NexApp.renameAccount(this, accountName, GameState.player.getAccount());
				}
				GameState.player.setAccount(accountName);
			}
			if (newPassword.length()!=0) {
				NexApp.password = newPassword;
			}
			// Only loginType 0 saves the account name and password locally; commit writes the
			// preferences synchronously before saveLogin runs.
			if (NexApp.loginType == 0) {
				try {
					final SharedPreferences preference = getSharedPreferences("Fenraria.NexEvteNia", MODE_PRIVATE);
					final SharedPreferences.Editor editor = preference.edit();
					editor.putString("LoginAccount", GameState.player.getAccount());
					editor.putBoolean("isLoginSavePW", true);
					editor.commit();
					NexApp.saveLogin(this, GameState.player.getAccount(), NexApp.password);
				} catch (ClassCastException e) {
					NexApp.logException(e);
				}
			}
			// Runs after setAccount, so field 1 shows the new name and the pending values are
			// emptied.
			resetForm();
			NexApp.showMessage(this, result.message.length()>0? result.message : getString(R.string.txt_account_updated));
			break;
		case 0:// (Network error)
			NexApp.showMessage(this, getString(R.string.txt_error_network));
			break;
		default:
			if (resultCode<0) {
				if (canNavigate) {
					canNavigate = false;
					playMusicOnResume = false;
					startActivity(new Intent(this, Xa_w.class));
					overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					finish();
				}
			} else {
				// With an empty message and, say, code 7, the txt_error_other format string is
				// filled with 7.
				NexApp.showMessage(this, result.message.length()>0? result.message : String.format(Locale.US, getString(R.string.txt_error_other), resultCode));
			}
			break;
		}
	}
	/**
	 * Controls are read by index: 2 is the new name, and 3 and 4 are the password and its
	 * confirmation. A name equal to the current one ignoring case, such as "bob" for "Bob", is
	 * dropped as no change.
	 */
	final void submitAccount() {
		NexApp.playClickSound();
		if (progressDialog==null) {
			accountName = ((InputField)formView.controls[2]).getText().trim();
			if (accountName.length()!=0) {
				if (accountName.equalsIgnoreCase(GameState.player.getAccount())) {
					accountName = "";
				}
			}
			if (NexApp.loginType == 0) {
				newPassword = ((InputField)formView.controls[3]).getText().trim();
				confirmPassword = ((InputField)formView.controls[4]).getText().trim();
				// The match check runs only if either password field has text: "abc" with a blank
				// confirmation shows txt_pwnotmatch and sends nothing.
				if (newPassword.length()!=0 || confirmPassword.length()!=0) {
					if (!newPassword.equals(confirmPassword)) {
						NexApp.showMessage(this, getString(R.string.txt_pwnotmatch));
						return;
					}
				}
				// Nothing to change, so the method returns without any message.
				if (accountName.length()==0 && newPassword.length()==0) {
					return;
				}
			} else {
				// Other login types have no password fields and can only change the name.
				if (accountName.length()==0) {
					return;
				}
			}
			new AccountSubmitTask(this, this).execute();
		}
	}
	/**
	 * Mirrors submitAccount's indexes: control 1 shows the current account, and the password
	 * controls are cleared only for loginType 0.
	 */
	final void resetForm() {
		((InputField)formView.controls[1]).setText(GameState.player.getAccount());
		((InputField)formView.controls[2]).setText("");
		accountName = "";
		if (NexApp.loginType == 0) {
			((InputField)formView.controls[3]).setText("");
			newPassword = "";
			((InputField)formView.controls[4]).setText("");
			confirmPassword = "";
		}
		formView.invalidate();
	}
	final void showOptionsMenu() {
		openOptionsMenu();
	}

	final void openGameSelect() {
		if (canNavigate) {
			canNavigate = false;
			playMusicOnResume = false;
			startActivity(new Intent(this, Xa_slc.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When NexApp.instance is null, SplashDelayTask runs and no views are built here. formView then
		// stays null, which onDestroy checks for.
		if (NexApp.instance==null) {
			new SplashDelayTask(this, this).execute();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN; requestWindowFeature above must
			// come before setContentView.
			getWindow().setFlags(1024, 1024);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			NexApp.initActivity(this);
			handler = new Handler();
			// Children draw in the order they are added, so the overlay and banner sit above the
			// form.
			rootLayout = new FrameLayout(this);
			formView = new AccountView(this, this);
			rootLayout.addView(formView);
			overlayView = NexApp.createOverlayView(this);
			rootLayout.addView(overlayView);
			bannerView = NexApp.createBannerView(this, false, overlayView);
			if (bannerView!=null) {
				rootLayout.addView(bannerView);
			}
			setContentView(rootLayout);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_common, menu);
		// The music item offers the opposite of the current state, e.g. "music on" while music is
		// disabled.
		if (!NexApp.musicEnabled) {
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicon);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicon);
		} else {
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicoff);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicoff);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// formView is null when onCreate took the splash path.
		if (formView!=null) {
			formView.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyConsumed = false;
		switch (keyCode) {
		// Back goes to the Xa_slc screen instead of closing this activity.
		case KeyEvent.KEYCODE_BACK:
			openGameSelect();
			keyConsumed = true;
			break;
		default:
			keyConsumed = super.onKeyDown(keyCode, event);
			break;
		}
		return keyConsumed;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		boolean menuConsumed = false;
		switch (item.getItemId()) {
		case R.id.menu_exit:
			NexApp.confirmExit(this, this, null);
			break;
		case R.id.menu_homepage:
			NexApp.openHomepage(this);
			break;
		case R.id.menu_more:
			NexApp.openMore(this);
			break;
		case R.id.menu_music:
			NexApp.toggleMusic(this, item);
			break;
		case R.id.menu_payment:
			NexApp.openPayment(this);
			break;
		case R.id.menu_service:
			NexApp.openService(this, 0);
			break;
		default:
			menuConsumed = super.onOptionsItemSelected(item);
			break;
		}
		return menuConsumed;
	}
	@Override
	protected void onPause() {
		if (playMusicOnResume && NexApp.bgmPlayer!=null) {
			NexApp.bgmPlayer.pause();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		if (playMusicOnResume && NexApp.bgmPlayer!=null) {
			NexApp.bgmPlayer.start();
		}
		super.onResume();
	}
}
