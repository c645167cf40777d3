/*
 * Draws one scene actor, the background with two Button2 children, through a matrix that maps
 * design units onto the view, and routes raw touches to those buttons. The constructor loads every
 * bitmap at once. The matrix stays identity until onSizeChanged first runs, so drawing and
 * hit-testing only line up with the design layout after that. Clicks reach k only through the
 * listeners, which post to k's handler. After release nothing is drawn, but the buttons array is
 * left as it is, so touches still reach the buttons.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.fenraria.nex.NexApp;

import sprite.BitmapActor;
import sprite.Button2;
import sprite.Touchable;

/**
 * Record page: background plus a menu button and a back button. Everything is laid out in
 * 1280x720 design units and scaled to the view.
 */
class RecordMenuView extends View 
{
	private Matrix matrix = new Matrix();
	private Paint paint = new Paint();	
	/**
	 * The owning activity object; both listeners read it to reach its handler and its screen
	 * switches.
	 */
	final Xa_sglrc k;
	private Bitmap background = null;
	private BitmapActor scene = null;
	/**
	 * Fixed order: index 0 is the menu button and index 1 the back button, and onTouchEvent tries
	 * them in that order.
	 */
	private Touchable[] buttons = new Touchable[2];

	public RecordMenuView(Xa_sglrc _x, Context context)
	{
		super(context);
		k = _x;
		setFocusable(true);
		// Filtering matters because every bitmap is drawn scaled by the matrix.
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setDither(true);	
		initButtons();
	}
    
    private void initButtons()
    {
    	// 载入背景
		background = NexApp.loadBitmap("common/BGWeb.dat", NexApp.bitmapOptions);
		scene = new BitmapActor(background);
		// 载入菜单钮
		Bitmap menu = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
		Bitmap menu2 = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);		
		buttons[0] = new Button2(menu, menu2);	
		buttons[0].setAnchor(0f, 1f);
		// The bottom-left anchor sits at y 710 (810-100), inside the 720-high design area.
		buttons[0].setPosition(10, 810-100);
		buttons[0].setListener(new RecordMenuButtonListener(this));	
		scene.addChild(buttons[0]);
		// 载入后退钮
		Bitmap back = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
		Bitmap back2 = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);		
		buttons[1] = new Button2(back, back2);	
		buttons[1].setAnchor(1f, 1f);
		// The bottom-right anchor sits 10 units from the right edge, at x 1270.
		buttons[1].setPosition(1280-10, 810-100);
		buttons[1].setListener(new RecordBackButtonListener(this));	
		scene.addChild(buttons[1]);  	
    }
	
	/**
	 * Clears the scene and recycles the background. Afterwards onDraw draws nothing.
	 */
	public void release()
	{
		if (scene!=null)
		{
			scene.clear();
			scene = null;
		}
		// 释放背景
		if ( background != null )
		{
			background.recycle();
			background = null;
		}
	}
	
	@Override protected void onDraw(Canvas canvas)
	{
		if (scene != null)
		{
			scene.draw(canvas, paint, matrix);
		}
	}
	
	@Override protected void onSizeChanged (int w, int h, int oldw, int oldh)
	{
		// Stretches 1280x720 to the view without keeping aspect. For example, a 1920x1080 view
		// scales by 1.5 on both axes.
		matrix.setRectToRect(new RectF(0, 0, 1280, 720), new RectF(0, 0, w, h), Matrix.ScaleToFit.FILL);
		super.onSizeChanged(w, h, oldw, oldh);		
	}	
	
	public boolean onTouchEvent(MotionEvent event)
	{
		// The first button that handles the touch stops the loop. The event is always consumed.
		for ( Touchable b : buttons )
		{
			if ( b!= null && b.handleTouch(event.getX(), event.getY(), event.getAction(), matrix) )
			{
				break;
			}
		}
		// Redraws after every event, whether or not a button handled it.
		invalidate();
		return true;
	}
	
}
