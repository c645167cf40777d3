/*
 * Draws the menu hub as one BitmapActor tree laid out in a fixed 1280 by 720 design space and
 * scaled onto the view by drawMatrix. The constructor fixes every layout coordinate and then calls
 * loadButtons, which loads the background, two player frames, ten buttons and the optional bank
 * and classic badges, adding each as a child of screenLayer. onDraw renders that tree, and
 * onTouchEvent offers touches to the buttons array, whose listeners post work to the activity's
 * handler. recycleBitmaps empties the tree and frees the bitmaps held in fields, after which
 * onDraw draws nothing.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.evtenia.GameState;

import com.fenraria.nex.NexApp;

import java.util.Locale;

import sprite.BitmapActor;
import sprite.Button2;
import sprite.Touchable;

class MenuView extends View
{
	/**
	 * The hub activity; every button listener reaches its handler and open methods through this
	 * field.
	 */
	final Xa_slc activity;

	/**
	 * Positions of the eight hub buttons in the 1280 by 720 design space that onSizeChanged maps
	 * onto the view.
	 */
	private final int serverBtnX;
	private final int serverBtnY;
	private final int paymentBtnX;
	private final int paymentBtnY;
	private final int coinBtnX;
	private final int coinBtnY;
	private final int bankBtnX;
	private final int bankBtnY;
	private final int replayBtnX;
	private final int replayBtnY;
	private final int memberBtnX;
	private final int memberBtnY;
	private final int noticeBtnX;
	private final int noticeBtnY;
	private final int rankingBtnX;
	private final int rankingBtnY;

	/**
	 * Positions of the two player frames and the bank notification badge in the same design space;
	 * both frames use anchor (0,0).
	 */
	private final int ownerFrameX;
	private final int ownerFrameY;
	private final int pointsFrameX;
	private final int pointsFrameY;
	private final int notifyX;
	private final int notifyY;

	/**
	 * Position of the new-classic badge, added only when loadButtons finds a lastUrl that differs
	 * from the saved one.
	 */
	private final int classicX;
	private final int classicY;

	private final int hiddenY;
	
	/**
	 * Maps design-space coordinates to view pixels; rebuilt in onSizeChanged and used both for
	 * drawing and for touch handling.
	 */
	private Matrix drawMatrix;
	private Paint paint;

	/**
	 * Kept in fields so recycleBitmaps can free them; the button and frame bitmaps are not held in
	 * these fields.
	 */
	private Bitmap backgroundBitmap;
	private Bitmap notifyBitmap;
	private Bitmap classicBitmap;

	/**
	 * Root of the drawn tree; null before loadButtons and after recycleBitmaps, which onDraw
	 * checks before drawing.
	 */
	private BitmapActor screenLayer;
	/**
	 * Kept as a field, unlike the local points frame, so showUserIcon can swap in an avatar that
	 * arrives later.
	 */
	private PlayerInfoFrame ownerFrame;
	/**
	 * Sized for the ten buttons loadButtons creates; onTouchEvent walks it in index order and
	 * skips null slots.
	 */
	private Touchable[] buttons;

	public MenuView(Xa_slc activity, Context context)
	{
		super(context);
		this.activity = activity;

		// Every coordinate is assigned before loadButtons runs at the end of the constructor,
		// since it reads all of them.
		this.serverBtnX = 129;
		this.serverBtnY = 139;
		this.paymentBtnX = 639;
		this.paymentBtnY = 126;
		this.coinBtnX = 129;
		this.coinBtnY = 260;
		this.bankBtnX = 640;
		this.bankBtnY = 260;
		this.replayBtnX = 129;
		this.replayBtnY = 382;
		this.memberBtnX = 640;
		this.memberBtnY = 386;
		this.noticeBtnX = 129;
		this.noticeBtnY = 503;
		this.rankingBtnX = 640;
		this.rankingBtnY = 505;

		this.ownerFrameX = 5;
		this.ownerFrameY = 60;
		this.pointsFrameX = 934;
		this.pointsFrameY = 60;
		this.notifyX = 944;
		this.notifyY = 263;
		
		this.classicX = 118;
		this.classicY = 402;

		this.hiddenY = 111;
	
		drawMatrix = new Matrix();
		paint = new Paint();

		backgroundBitmap = null;
		notifyBitmap = null;
		classicBitmap = null;

		screenLayer = null;
		buttons = new Touchable[10];
		
		setFocusable(true);
		// Filtering smooths bitmaps when drawMatrix scales them away from their design size.
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setDither(true);

		this.loadButtons();
	}
	
	private void loadButtons()
	{
		// The background actor becomes the root, so every later actor is added as its child.
		backgroundBitmap = NexApp.loadBitmap("common/BG.dat", NexApp.bitmapOptions);
		screenLayer = new BitmapActor(backgroundBitmap);

		PlayerInfoFrame2 pointsFrame;
		ownerFrame = new PlayerInfoFrame();
		ownerFrame.setupFrame(GameState.player.getNickname(),NexApp.userIcon);
		ownerFrame.setAnchor(0f,0f);
		ownerFrame.setPosition(ownerFrameX,ownerFrameY);
		screenLayer.addChild(ownerFrame);

		pointsFrame = new PlayerInfoFrame2();
		// The player's level indexes numberBitmaps directly, so it must lie within that array's
		// bounds.
		pointsFrame.setPlayer(GameState.player.getPoint(),GameState.numberBitmaps[GameState.player.getLevel()]);
		pointsFrame.setAnchor(0f,0f);
		pointsFrame.setPosition(pointsFrameX,pointsFrameY);
		screenLayer.addChild(pointsFrame);

		Bitmap tmpBitmap;

		tmpBitmap = NexApp.loadBitmap("select/ServerBtn.dat", NexApp.bitmapOptions);
		Bitmap serverNormal = tmpBitmap;
		tmpBitmap = NexApp.loadBitmap("select/ServerBtn2.dat", NexApp.bitmapOptions);
		Bitmap serverFocused = tmpBitmap;
		buttons[0] = new Button2(serverNormal,serverFocused);
		buttons[0].setPosition(serverBtnX,serverBtnY);
		buttons[0].setListener(new ServerButtonListener(this));
		screenLayer.addChild(buttons[0]);

		tmpBitmap = NexApp.loadBitmap("select/PaymentBtn.dat", NexApp.bitmapOptions);
		Bitmap paymentNormal = tmpBitmap;
		tmpBitmap = NexApp.loadBitmap("select/PaymentBtn2.dat", NexApp.bitmapOptions);
		Bitmap paymentFocused = tmpBitmap;
		buttons[1] = new Button2(paymentNormal,paymentFocused);
		buttons[1].setPosition(paymentBtnX,paymentBtnY);
		buttons[1].setListener(new PaymentButtonListener(this));
		screenLayer.addChild(buttons[1]);

		tmpBitmap = NexApp.loadBitmap("select/CoinBtn.dat", NexApp.bitmapOptions);
		Bitmap coinNormal = tmpBitmap;
		tmpBitmap = NexApp.loadBitmap("select/CoinBtn2.dat", NexApp.bitmapOptions);
		Bitmap coinFocused = tmpBitmap;
		buttons[2] = new Button2(coinNormal,coinFocused);
		buttons[2].setPosition(coinBtnX,coinBtnY);
		buttons[2].setListener(new CoinButtonListener(this));
		screenLayer.addChild(buttons[2]);

		tmpBitmap = NexApp.loadBitmap("select/BankBtn.dat", NexApp.bitmapOptions);
		Bitmap bankNormal = tmpBitmap;
		tmpBitmap = NexApp.loadBitmap("select/BankBtn2.dat", NexApp.bitmapOptions);
		Bitmap bankFocused = tmpBitmap;
		buttons[3] = new Button2(bankNormal,bankFocused);
		buttons[3].setPosition(bankBtnX,bankBtnY);
		buttons[3].setListener(new BankButtonListener(this));
		screenLayer.addChild(buttons[3]);

		tmpBitmap = NexApp.loadBitmap("select/ReplayBtn.dat", NexApp.bitmapOptions);
		Bitmap replayNormal = tmpBitmap;
		tmpBitmap = NexApp.loadBitmap("select/ReplayBtn2.dat", NexApp.bitmapOptions);
		Bitmap replayFocused = tmpBitmap;
		buttons[4] = new Button2(replayNormal,replayFocused);
		buttons[4].setPosition(replayBtnX,replayBtnY);
		buttons[4].setListener(new ReplayButtonListener(this));
		screenLayer.addChild(buttons[4]);

		tmpBitmap = NexApp.loadBitmap("select/MemberBtn.dat", NexApp.bitmapOptions);
		Bitmap memberNormal = tmpBitmap;
		tmpBitmap = NexApp.loadBitmap("select/MemberBtn2.dat", NexApp.bitmapOptions);
		Bitmap memberFocused = tmpBitmap;
		buttons[5] = new Button2(memberNormal,memberFocused);
		buttons[5].setPosition(memberBtnX,memberBtnY);
		buttons[5].setListener(new MemberButtonListener(this));
		screenLayer.addChild(buttons[5]);

		tmpBitmap = NexApp.loadBitmap("select/NoticeBtn.dat", NexApp.bitmapOptions);
		Bitmap noticeNormal = tmpBitmap;
		tmpBitmap = NexApp.loadBitmap("select/NoticeBtn2.dat", NexApp.bitmapOptions);
		Bitmap noticeFocused = tmpBitmap;
		buttons[6] = new Button2(noticeNormal,noticeFocused);
		buttons[6].setPosition(noticeBtnX,noticeBtnY);
		buttons[6].setListener(new NoticeButtonListener(this));
		screenLayer.addChild(buttons[6]);

		tmpBitmap = NexApp.loadBitmap("select/RankingBtn.dat", NexApp.bitmapOptions);
		Bitmap rankingNormal = tmpBitmap;
		tmpBitmap = NexApp.loadBitmap("select/RankingBtn2.dat", NexApp.bitmapOptions);
		Bitmap rankingFocused = tmpBitmap;
		buttons[7] = new Button2(rankingNormal,rankingFocused);
		buttons[7].setPosition(rankingBtnX,rankingBtnY);
		buttons[7].setListener(new RankingButtonListener(this));
		screenLayer.addChild(buttons[7]);

		tmpBitmap = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
		Bitmap menuNormal = tmpBitmap;
		tmpBitmap = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
		Bitmap menuFocused = tmpBitmap;
		buttons[8] = new Button2(menuNormal,menuFocused);
		buttons[8].setAnchor(0,1);
		// 1160-450 is 710, ten units above the bottom edge of the 720-high design space.
		buttons[8].setPosition(10,1160-450);
		buttons[8].setListener(new MenuButtonListener5(this));
		screenLayer.addChild(buttons[8]);

		tmpBitmap = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
		Bitmap backNormal = tmpBitmap;
		tmpBitmap = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);
		Bitmap backFocused = tmpBitmap;
		buttons[9] = new Button2(backNormal,backFocused);
		buttons[9].setAnchor(1,1);
		// 1280-10 is 1270, ten units in from the right edge; the y matches the menu button's 710.
		buttons[9].setPosition(1280-10,1160-450);
		buttons[9].setListener(new BackButtonListener6(this));
		screenLayer.addChild(buttons[9]);

		// A zero count shows no badge; the clamp writes back into NexApp, so a count of 14 is
		// stored as 10 and loads select/BankNotify10.dat.
		if(NexApp.bankNotifyCount!=0)
		{
			if(NexApp.bankNotifyCount>10) NexApp.bankNotifyCount = 10;
			// Locale.US keeps the %d digits in ASCII whatever the device locale, so the asset name
			// matches the file.
			notifyBitmap = NexApp.loadBitmap(String.format(Locale.US, "select/BankNotify%d.dat",NexApp.bankNotifyCount), NexApp.bitmapOptions);
			BitmapActor notifyActor = new BitmapActor(notifyBitmap);
			notifyActor.setPosition(notifyX,notifyY);
			screenLayer.addChild(notifyActor);
		}

		// The badge appears when no LastClassicTime is saved or the saved value differs from
		// lastUrl; an empty lastUrl skips the check entirely.
		if(GameState.lastUrl.length()!=0)
		{
			try
			{
				SharedPreferences appPrefs = activity.getSharedPreferences("Fenraria.NexEvteNia", Context.MODE_PRIVATE);
				String savedClassicTime = appPrefs.getString("LastClassicTime", "");
				
				if(savedClassicTime.length()==0 || !savedClassicTime.equals(GameState.lastUrl))
				{
					classicBitmap = NexApp.loadBitmap("select/NewClassic.dat", NexApp.bitmapOptions);
					BitmapActor classicActor = new BitmapActor(classicBitmap);
					classicActor.setPosition(classicX,classicY);
					screenLayer.addChild(classicActor);
				}
			}
			catch(ClassCastException e)
			{
				// getString throws ClassCastException when the stored value is not a String; the
				// exception is logged and no badge is shown.
				NexApp.logException(e);
			}
		}
	}

	/**
	 * Clears the actor tree first, then recycles each field bitmap and nulls it, so a second call
	 * finds nothing to free.
	 */
	public void recycleBitmaps()
	{
		if(screenLayer!=null)
		{
			screenLayer.clear();
			screenLayer = null;
		}
		
		if(backgroundBitmap!=null)
		{
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		if(notifyBitmap!=null)
		{
			notifyBitmap.recycle();
			notifyBitmap = null;
		}
		if(classicBitmap!=null)
		{
			classicBitmap.recycle();
			classicBitmap = null;
		}
	}
	
	/** The login's photo comes on its own thread, and may come after the hub is built. */
	void showUserIcon()
	{
		ownerFrame.setAvatar(NexApp.userIcon);
		// invalidate schedules a redraw so the new avatar shows without waiting for a touch.
		invalidate();
	}

	public boolean isSmallScreen()
	{
		if(!(NexApp.screenHeight<1024 && NexApp.screenHeight>=568))
		{
			return false;
		}
		else return false;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if(screenLayer!=null)
		{
			screenLayer.draw(canvas, paint, drawMatrix);
		}
	}

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// FILL scales each axis on its own: a 1920 by 1080 view gives 1.5 on both, while a 2560 by
		// 1080 view gives 2 across and 1.5 down.
		drawMatrix.setRectToRect(new RectF(0,0,1280,720), new RectF(0,0,w,h), Matrix.ScaleToFit.FILL);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public boolean onTouchEvent (MotionEvent event)
	{
		boolean handled = false;
		int action = event.getAction();

		// Each button gets the raw touch coordinates and drawMatrix; the first one that reports
		// the touch handled ends the loop, so later buttons never see it.
		for(Touchable obj : this.buttons)
		{
			if(obj!=null)
			{
				handled = obj.handleTouch(event.getX(),event.getY(),action,drawMatrix);
				if(handled) break;
			}
		}
		
		this.invalidate();

		// Returning true whatever happened keeps this view receiving the rest of the gesture, so a
		// button still gets the move and up events after a down.
		return true;
	}
}
