/*
 * Shows a list of entries copied from GameState.pendingMoves on top of a HistoryMenuView, in a
 * full-screen landscape window. onCreate builds the views and starts a LoadingTask. handleResponse
 * acts on the reply: it refreshes the list on code 100, leaves for Xa_w on a negative code and
 * shows an error message otherwise. The load methods start a new task only while progressDialog is
 * null. Every navigation path first checks canNavigate, so only the first one to pass starts an
 * activity. It also clears musicActive, so onPause leaves the shared NexApp.bgmPlayer playing.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.api.ResultHandler;

import app.evtenia.GameState;
import app.evtenia.PendingMove;

import java.util.ArrayList;
import java.util.Locale;

public class Xa_h extends Activity 
{
	final private int slotZero 			= 0;
	final private int slotOne			= 1;
	final private int slotTwo			= 2;
	final private int slotThree			= 3;
	final private int slotFour			= 4;
	
	/**
	 * While non-null, loadNormalHistory and loadClassicHistory do nothing; the end of
	 * handleResponse dismisses it and sets it back to null.
	 */
	ProgressDialog progressDialog		= null;
	private FrameLayout rootLayout										= null;
	private View adView													= null;
	private ListView historyList										= null;
	private HistoryAdapter historyAdapter								= null;
	private TextView emptyText											= null;
	private HistoryMenuView boardView										= null;
	Handler handler														= null;	
	/**
	 * While true, onPause and onResume pause and restart NexApp.bgmPlayer; it is cleared just
	 * before this activity hands over to another one, so the music keeps running through the
	 * switch.
	 */
	boolean musicActive													= true;
	/**
	 * Set to false by the first navigation and never set back, because that navigation also
	 * finishes the activity.
	 */
	private boolean canNavigate											= true;
	/**
	 * Filled by loadPieceBitmaps in onCreate and recycled and nulled in onDestroy.
	 */
	Bitmap[] pieceBitmaps 												= new Bitmap[14];

	/**
	 * The same list object is handed to historyAdapter in onCreate, so it is cleared and refilled
	 * in place and never replaced.
	 */
	private ArrayList<PendingMove> historyItems 	= new ArrayList<PendingMove>();
	boolean classicMode															= false;
	
	/**
	 * Copies the current GameState.pendingMoves, swaps emptyText and historyList so exactly one of
	 * them is visible, then tells the adapter to redraw.
	 */
	private void refreshHistory()
	{		
		historyItems.clear();
		historyItems.addAll(GameState.pendingMoves);
		if (historyItems.isEmpty())
		{
			emptyText.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
		}
		else
		{
			emptyText.setVisibility(View.GONE);
			historyList.setVisibility(View.VISIBLE);
		}
		historyAdapter.notifyDataSetChanged();
	}
	
	final void handleResponse(ResultHandler response)
	{
		// Integer.parseInt throws NumberFormatException when resultCode is not a decimal integer.
		int resultCode = Integer.parseInt(response.resultCode);
		if (resultCode == 100)
		{
			// Stores GameState.lastUrl under "LastClassicTime" only for a classic-mode load with a
			// non-empty value; a ClassCastException from the preferences is logged and the list is
			// still refreshed.
			if (classicMode== true && GameState.lastUrl.length() != 0)
			{
				try
				{
					SharedPreferences settings = getSharedPreferences("Fenraria.NexEvteNia", 0);
					SharedPreferences.Editor editor = settings.edit();    
					editor.putString("LastClassicTime", GameState.lastUrl);
					editor.commit();
				}
				catch (ClassCastException e)
				{
					NexApp.logException(e);
				}				
			}
			refreshHistory();	
		}
		else if (resultCode < 0)
		{		
			// This return skips the progressDialog cleanup below, because the activity is
			// finishing anyway.
			if(canNavigate) 
			{
				canNavigate = false;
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
			switch(resultCode)
			{
				// 000 is an octal literal whose value is 0, so result code 0 is reported as a
				// network error.
				case 000:
					msg = getString(R.string.txt_error_network);
					break;
				default:
					{
						// Prefers the server's message; when it is empty, the code is formatted
						// into txt_error_other, so code 503 gives that text with 503 filled in.
						if(response.message.length()>0)
							msg = response.message;
						else
							msg = String.format(Locale.US, getString(R.string.txt_error_other), resultCode);
					}
					break;
			}
			NexApp.showMessage(this, msg);
		}
		
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	final void goToGame()
	{
		if(canNavigate) 
		{
			canNavigate = false;
			musicActive = false;
			startActivity(new Intent(this, Xa_rpg.class));
		    this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);	    
			this.finish();
		}
	}

	final void loadNormalHistory()
	{
		if(progressDialog == null)
		{
			classicMode = false;
			startHistoryLoad();
		}
	}
	
	final void loadClassicHistory()
	{
		if(progressDialog == null)
		{
			classicMode = true;
			startHistoryLoad();
		}
	}
	
	final void showMenu()
	{
		openOptionsMenu();		
	}

	final void goToSelect()
	{
		if(canNavigate) 
		{
			canNavigate = false;
			musicActive = false;
		    Intent intentSelect = new Intent();
			intentSelect.setClass(this, Xa_slc.class);
			startActivity(intentSelect);
		    this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);	    
			this.finish();
		}
	}
	
	private void loadPieceBitmaps()
	{
		// The index is split into z/7 and z%7, so the 14 slots cover two groups of seven: z = 0
		// loads "PieceSmall00.dat" and z = 9 loads "PieceSmall12.dat".
		for(int z=0;z<pieceBitmaps.length;z++)
			pieceBitmaps[z] = NexApp.loadBitmap(String.format(Locale.US, "games/PieceSmall%d%d.dat", z/7, z%7), NexApp.bitmapOptions);
	}
	
	private void startHistoryLoad()
	{
		LoadingTask loadingTask = new LoadingTask(this, this);
		loadingTask.execute();	
	}
	
	@Override 
    protected void onCreate(Bundle savedInstanceState) 
	{       
		super.onCreate(savedInstanceState);
		// When NexApp.instance is null, no view is built here; only a SplashTransitionTask runs.
		if(NexApp.instance == null)
		{
			SplashTransitionTask splashTransitionTask = new SplashTransitionTask(this, this);
			splashTransitionTask.execute();	
		}
		else
		{
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
	        setVolumeControlStream(AudioManager.STREAM_MUSIC);
			NexApp.initActivity(this);
			handler = new Handler();
	        loadPieceBitmaps();	
	        rootLayout = new FrameLayout(this);	        
	        //HistoryMenuView
			boardView = new HistoryMenuView(this, this);
			rootLayout.addView(boardView);
			adView = NexApp.createOverlayView(this);
			rootLayout.addView(adView);
	        //ListView
			historyList = new ListView(this);
			historyAdapter = new HistoryAdapter(this, this, historyItems);
			historyList.setBackgroundColor(0x00000000);		
			historyList.setCacheColorHint(0x00000000);				
			historyList.setDivider(new ColorDrawable(0x00000000));
			historyList.setDividerHeight(0);							
			historyList.setAdapter(historyAdapter);
			// historyList and emptyText both start hidden; refreshHistory later makes exactly one
			// of them visible.
			historyList.setVisibility(View.GONE); 
			// The list fills the space between a 58dp top and a 103dp bottom; if dp returned its
			// argument unchanged, a screenHeight of 480 would give 480 - 58 - 103 = 319.
			int top = NexApp.dp(58);
			int bottom = NexApp.dp(100) + NexApp.dp(3);
			int height = NexApp.screenHeight - top - bottom;
			NexApp.layoutView(historyList, NexApp.scaleX(NexApp.getBaseWidth()), height, top, bottom);
			rootLayout.addView(historyList);
			//TextView
			emptyText = new TextView(this);
			emptyText.setText(R.string.history_txt_empty);
			emptyText.setTextSize(NexApp.fontScale*48);
			emptyText.setTextColor(0xFF000000);		
			emptyText.setVisibility(View.GONE);		
			emptyText.setGravity(Gravity.CENTER);
			NexApp.layoutView(emptyText, -1, height, top, bottom);
			rootLayout.addView(emptyText);
			setContentView(rootLayout);	
			classicMode = false;
			// Takes classic mode from GameState.currentMove and then clears it, so that setting
			// applies to this one opening only.
			if (GameState.currentMove != null)
			{
				classicMode = GameState.currentMove.classic;
				GameState.currentMove = null;
			}
			startHistoryLoad();
		}
    }    
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu_common, menu);
		// The item names the action it will perform: while music is disabled it offers to turn
		// music on, and otherwise it offers to turn music off.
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
		// boardView is null when onCreate took the splash branch, hence the check.
		if(boardView != null)
		{
			boardView.release();
		}
		for(int z=0;z<pieceBitmaps.length;z++)
		{
			if(pieceBitmaps[z] != null)
			{
				pieceBitmaps[z].recycle();
				pieceBitmaps[z] = null;
			}
		}
		super.onDestroy();	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    switch (keyCode) 
	    {
	    	// Back goes to the selection screen through goToSelect and consumes the key.
	    	case KeyEvent.KEYCODE_BACK:
	    		goToSelect();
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
    	// Music is paused only while this activity still owns it; after a navigation it is left
    	// running for the next screen.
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
