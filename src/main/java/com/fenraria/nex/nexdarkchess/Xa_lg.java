/*
 * Runs the login screen: a LoginView whose controls are read by slot index, plus an overlay view
 * and an optional banner. loginWithAccount checks the typed account and password and starts a
 * LoginTask. loginWithFacebook opens a Facebook Session reported to sessionCallback, and
 * startRegister runs a RegisterTask. handleLoginResult and handleRegisterResult act on the parsed
 * replies. The busy flag stops a second request from starting until clearBusy or a failed check
 * resets it. canLeave lets only the first navigation start an activity, and clearing musicActive
 * at that point keeps onPause from pausing NexApp.bgmPlayer.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.api.LoginHandler;
import com.fenraria.nex.api.ResultHandler;
import com.facebook.Session;

import sprite.InputField;
import sprite.ToggleSprite;
import app.evtenia.GameState;

import java.util.List;
import java.util.Locale;

public class Xa_lg extends Activity 
{
	/**
	 * Indexes into loginView.controls. Only the account, password and save-password slots are
	 * read.
	 */
	final private int accountSlot 						= 0;
	final private int passwordSlot						= 1;
	final private int slotTwo						= 2;
	final private int slotThree						= 3;
	final private int slotFour						= 4;
	final private int slotFive						= 5;
	final private int savePasswordSlot						= 6;
	final private int slotSeven						= 7;
	final private int slotEight						= 8;
	final private int slotNine						= 9;
	/**
	 * Declared here but not assigned anywhere in this class.
	 */
	ProgressDialog progressDialog					= null;
	private FrameLayout rootLayout									= null;
	private View bannerView												= null;
	private View adView												= null;
	private LoginView loginView							= null;
	Handler handler													= null;
	/**
	 * While true, onPause and onResume pause and restart NexApp.bgmPlayer; it is cleared just
	 * before leaving, so the music plays on into the next screen.
	 */
	boolean musicActive												= true;
	/**
	 * Set to false by the first navigation and never reset, because that navigation also finishes
	 * the activity.
	 */
	private boolean canLeave										= true;
	/**
	 * Set when a login or register request starts. It is cleared only by clearBusy or by a failed
	 * input check in loginWithAccount.
	 */
	boolean busy													= false;
	/**
	 * This single callback is both added to a new Session and set on its OpenRequest, and it is
	 * also passed to openActiveSession.
	 */
	private Session.StatusCallback sessionCallback 			= new LoginSessionCallback(this);		
	
	final void showOptions()
	{
		NexApp.openService(this, 1);
	}
	/**
	 * Code 11000 means success; any other code shows its message in an alert dialog and stays on
	 * this screen.
	 */
	void handleLoginResult(ResultHandler response)
	{
		int nResultCode = Integer.parseInt(response.resultCode);
		if(nResultCode == 11000)
		{			
			// Preferences and saved credentials are written only for account login (loginType 0).
			// The password is saved only when the save toggle is on; otherwise an empty string is
			// stored.
			if(NexApp.loginType==0)
			{
				try
				{
			    	SharedPreferences settings = getSharedPreferences("Fenraria.NexEvteNia", 0);
			    	SharedPreferences.Editor editor = settings.edit();
			    	editor.putInt("LoginType", NexApp.loginType);
					editor.putString("LoginAccount", GameState.player.getAccount());
					// If this cast throws, the edits already made are never committed, and the
					// saveLogin and updateAccount calls are skipped.
					boolean saveFlag = ((ToggleSprite)loginView.controls[savePasswordSlot]).isOn();
					editor.putBoolean("isLoginSavePW", saveFlag);						
					editor.commit();
					NexApp.saveLogin(this, GameState.player.getAccount(), saveFlag?NexApp.password:"");
					NexApp.updateAccount(this, GameState.player.getAccount(), null);
				}
				catch (ClassCastException e)
				{
					NexApp.logException(e);
				}						
			}
			// The score is truncated to int before ranking, and the result is clamped to 1..28
			// below: a rank of 0 becomes 1 and a rank of 30 becomes 28.
			GameState.player.setLevel(NexApp.rankForScore((int)(GameState.player.point)));
			// Types 1 and 2 use bundled bitmaps. Types 100 and 101 download from iconUrl when it
			// is non-empty, on a thread of their own: the icon is set on the UI thread once it has
			// come, and the fallback below stands until then.
			switch((int)GameState.player.getIconType())
			{
				case 1:
					NexApp.userIcon = GameState.frameBitmap;
					break;
				case 2:
					NexApp.userIcon = GameState.gridBitmap;
					break;
				case 100:
				case 101:
					{
						if(NexApp.iconUrl.length() != 0)
						{
							NexApp.userIcon = null;
							// The thread is named "IconDownloader" only when NexApp.debug is set.
							// Being a daemon, it does not keep the process alive if the app exits
							// mid-download.
							Thread loadingThread = new Thread(new LoginIconDownloadRunnable(this), NexApp.debug?"IconDownloader":"");
							loadingThread.setDaemon(true);
							loadingThread.start();
						}
					}
					break;
				default:
					break;
			}
			// Falls back to boardBitmap when no icon is set, as while the download runs.
			if(NexApp.userIcon == null)
				NexApp.userIcon = GameState.boardBitmap;			
			if(GameState.player.level<1)
				GameState.player.level = 1;
			if(GameState.player.level>28)
				GameState.player.level = 28;
			if(canLeave) 
			{
				canLeave = false;
				musicActive = false;
				// Stays false when the key is missing or its read throws ClassCastException, so
				// the tutorial is then shown if hints are on.
				boolean tutorialFinished = false;
				try
				{
					SharedPreferences settings = getSharedPreferences("Fenraria.NexEvteNia", 0);
					tutorialFinished = settings.getBoolean("Tutorial", false);
				}
				catch (ClassCastException e)
				{
					NexApp.logException(e);
				}
				if(GameState.hintsEnabled && !tutorialFinished)
				{
					// The tutorial path resets GameState.turnCount before it starts.
					GameState.turnCount = 0;
					startActivity(new Intent(this, Xa_t.class));
				}
				else
					startActivity(new Intent(this, Xa_slc.class));
			    this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);	    
				this.finish();
			}
		}
		else
		{
			// Starts from NexApp's text for the code, and a non-empty server message replaces it.
			String sError = NexApp.errorMessage(nResultCode);
			if(response.message != null && response.message.length() > 0)
				sError = response.message;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon_sad);
			builder.setTitle(R.string.login_title);
			builder.setMessage(sError);
			builder.setPositiveButton(R.string.alert_dlg_ok, new NoOpClickListener(this));
			try
			{
				builder.show();
			}
			catch (Exception e)
			{
			}
		}
	}
	void showMessage(String sMessage)
	{
		NexApp.showMessage(this, sMessage);
	}
	/**
	 * Registration is blocked while busy. The flag is left set here, so it stays set until
	 * clearBusy.
	 */
	final void startRegister()
	{
		if(!busy)
		{
			busy = true;
			startRegisterTask();
		}
	}
	/**
	 * Code 100 stores the new account in preferences and in the saved login, then fills the form.
	 * Code 101 only fills the form and shows the time, account and password. Negative codes leave
	 * for Xa_w, and all other codes show an error.
	 */
	final void handleRegisterResult(ResultHandler response)
	{
		int nResultCode = Integer.parseInt(response.resultCode);
		if(nResultCode == 100)
		{			
			// The reply is cast to LoginHandler to read account, password and gettime, so a
			// register reply must be of that type.
			GameState.player.setAccount((((LoginHandler)response).account));
			NexApp.password = (((LoginHandler)response).password);
			try
			{
		    	SharedPreferences settings = getSharedPreferences("Fenraria.NexEvteNia", 0);
		    	SharedPreferences.Editor editor = settings.edit();
				editor.putString("LastApplyTime" ,(((LoginHandler)response).gettime));
				editor.putString("LoginAccount", GameState.player.getAccount());
				editor.putBoolean("isLoginSavePW", true);						
				editor.commit();
				NexApp.saveLogin(this, GameState.player.getAccount(), NexApp.password);
				NexApp.updateAccount(this, GameState.player.getAccount(), null);
			}
			catch (ClassCastException e)
			{
				NexApp.logException(e);
			}
			((InputField)loginView.controls[accountSlot]).setText(GameState.player.getAccount());
			((InputField)loginView.controls[passwordSlot]).setMasked(false);
			((InputField)loginView.controls[passwordSlot]).setText(NexApp.password);
			((ToggleSprite)loginView.controls[savePasswordSlot]).setState(true);
			// Redraws the view after the account, the unmasked password and the save toggle have
			// been set.
			loginView.invalidate();			
			NexApp.showMessage(this, getString(R.string.txt_registersucceeded));
		}
		else	if(nResultCode == 101)		
		{
			GameState.player.setAccount((((LoginHandler)response).account));
			NexApp.password = (((LoginHandler)response).password);
			((InputField)loginView.controls[accountSlot]).setText(GameState.player.getAccount());
			((InputField)loginView.controls[passwordSlot]).setMasked(false);
			((InputField)loginView.controls[passwordSlot]).setText(NexApp.password);
			((ToggleSprite)loginView.controls[savePasswordSlot]).setState(true);
			loginView.invalidate();			
			// The format receives three arguments in this order: the reply's gettime, the account
			// and the password.
			NexApp.showMessage(this, String.format(Locale.US, getString(R.string.txt_error_has_fastapply_at), (((LoginHandler)response).gettime), GameState.player.getAccount(), NexApp.password));
		}
		else if(nResultCode < 0)
		{
			if(canLeave) 
			{
				canLeave = false;
				musicActive = false;
				startActivity(new Intent(this, Xa_w.class));
			    this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);	    
				this.finish();
			}
			return;
		}
		else
		{
			String msg;
			switch(nResultCode)
			{
			// 000 is an octal literal equal to 0, so code 0 is reported as a network error.
			case 000:
				msg = getString(R.string.txt_error_network);
				break;
			default:
				{
					// Falls back to txt_error_other with the code filled in when the server sent
					// an empty message.
					if(response.message.length()>0)
						msg = response.message;
					else
						msg = String.format(Locale.US, getString(R.string.txt_error_other), nResultCode);
				}
				break;
			}
			NexApp.showMessage(this, msg);
		}		
	}
	/**
	 * Requires an account of at least 2 characters and a password of at least 4: "ab" with "1234"
	 * passes, while "a" fails. A failed check clears busy so the user can try again; a passing
	 * check leaves busy set while the login runs.
	 */
	final void loginWithAccount()
	{
		if(busy)
			return;
		busy = true;
		NexApp.hideKeyboard();
		InputField pInput = (InputField)loginView.controls[accountSlot];
		// The typed account is copied into GameState.player before it is checked, so it stays set
		// even when the check fails.
		GameState.player.setAccount(pInput.getText());
		if(GameState.player.getAccount().length()<2)
		{
            NexApp.showMessage(this, getString(R.string.login_txt_accounthint));
    		busy = false;
            return;		
		}
		NexApp.password = ((InputField)loginView.controls[passwordSlot]).getText();
		if(NexApp.password.length()<4)
		{
            NexApp.showMessage(this, getString(R.string.login_txt_passwordhint));
    		busy = false;
            return;		
		}
		NexApp.loginType=0;
		startLogin();
	}
	/**
	 * Sets loginType to 1. With no active session, it builds one, registers sessionCallback, opens
	 * it for reading with a null permission list and makes it the active session; otherwise it
	 * reopens the active session and allows the login UI.
	 */
	final void loginWithFacebook()
	{
		if(!busy)
		{
			busy = true;
			NexApp.loginType=1;
			Session session = Session.getActiveSession();
			if (session == null) 
			{
				session = new Session.Builder(this).setApplicationId("YOUR_FACEBOOK_APP_ID").build();
				session.addCallback(sessionCallback);
				Session.OpenRequest request = new Session.OpenRequest(this).setCallback(sessionCallback);
				request.setPermissions((List<String>) null);
				session.openForRead(request);
				Session.setActiveSession(session);
			}
			else
				Session.openActiveSession(this, true, sessionCallback);
		}
	}
	final void clearBusy()
	{
		busy = false;
	}
	final void openMenu()
	{
		openOptionsMenu();		
	}
	final void goToWelcome()
	{
		if(canLeave) 
		{
			canLeave = false;
			musicActive = false;
			startActivity(new Intent(this, Xa_w.class));
		    this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);	    
			this.finish();
		}
	}
	final void startLogin()
	{
		LoginTask loginTask = new LoginTask(this, this);
		loginTask.execute(); 
	}
	private void startRegisterTask()
	{
		RegisterTask registerTask = new RegisterTask(this, this);
		registerTask.execute(); 
	}
	/**
	 * Forwards every activity result to the active Facebook Session so its login flow can finish;
	 * super is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Session session = Session.getActiveSession();
		if (session != null)
			session.onActivityResult(this, requestCode, resultCode, data);	
	}
	@Override 
    protected void onCreate(Bundle savedInstanceState) 
	{       
		super.onCreate(savedInstanceState);
		// When NexApp.instance is null, no view is built; only a ReturnToSplashTask runs.
		if(NexApp.instance == null)
		{
			ReturnToSplashTask returnToSplashTask = new ReturnToSplashTask(this, this);
			returnToSplashTask.execute();	
		}
		else
		{
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
	        setVolumeControlStream(AudioManager.STREAM_MUSIC);
			NexApp.initActivity(this);
			handler = new Handler();
			rootLayout = new FrameLayout(this);	        
			loginView = new LoginView(this, this);
			rootLayout.addView(loginView);
			adView = NexApp.createOverlayView(this);
			rootLayout.addView(adView);
			// createBannerView may return null, and the banner is added only when present. As the
			// last child of the FrameLayout, it is drawn above the login and overlay views.
			bannerView = NexApp.createBannerView(this, false, adView);
			if(bannerView != null)
				rootLayout.addView(bannerView);
			setContentView(rootLayout);	
		}
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu_common, menu);
		if(!NexApp.musicEnabled)
		{
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicon);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicon);
		}
		else
		{
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicoff);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicoff);
		}
		return true;
	}	
	@Override
	protected void onDestroy()
	{
		// loginView is null when onCreate took the splash branch, hence the check.
		if(loginView != null)
		{
			loginView.release();
		}
		super.onDestroy();	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    switch (keyCode) 
	    {
	    	// Back goes to goToWelcome and consumes the key.
	    	case KeyEvent.KEYCODE_BACK:
	    		goToWelcome();
	    		return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	//Menu
	@Override
	public boolean onOptionsItemSelected(MenuItem pItem) 
	{
		// Only the default branch changes this, so the items handled here return false.
		boolean result = false;
		switch(pItem.getItemId()) 
		{
			case R.id.menu_music:
				NexApp.toggleMusic(this, pItem);
				break;
			case R.id.menu_homepage:
				NexApp.openHomepage(this);
				break;
			case R.id.menu_payment:
				NexApp.openPayment(this);
				break;
			case R.id.menu_service:
				NexApp.openService(this, 0);
				break;
			case R.id.menu_more:
				NexApp.openMore(this);
				break;
			case R.id.menu_exit:
				NexApp.confirmExit(this, this, null);
				break;
			default: 
				result = super.onOptionsItemSelected(pItem);
				break;
		}
		return result;
	}	
	@Override
    protected void onPause()
    {
    	// Music is paused only while this activity still owns it; after a navigation it keeps
    	// playing.
    	if(musicActive)
    	{
	    	if(NexApp.bgmPlayer!=null)
	    		NexApp.bgmPlayer.pause();
    	}
        super.onPause();
    }
	@Override
    protected void onResume()
	{
    	if(musicActive)
    	{
	    	if(NexApp.bgmPlayer!=null)
	    		NexApp.bgmPlayer.start();
    	}
        super.onResume();
	}	
}
