/*
 * Custom View for the web portal screen. The constructor sets up paint and calls loadAssets, which
 * builds one BitmapActor from the web background and hangs a menu Button2 and a back Button2 on
 * it. onDraw renders that tree through matrix, and onTouchEvent hit-tests with the same matrix,
 * which onSizeChanged keeps current. Button listeners get this view and reach WebPortalActivity
 * through activity. release frees the actor tree and then the background bitmap.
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
 * Plain View showing the web background with the same menu and back buttons as ServerListView. It
 * draws in 1280x720 design units scaled to the view.
 */
class PortalMenuView extends View
{
    // Public fields
    final WebPortalActivity activity;
    
    // Private fields
    private Matrix matrix;
    private Paint paint;
    private Bitmap background;
    private BitmapActor backgroundActor;
    private Touchable[] buttons;
    
    //////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////
    
    public PortalMenuView(WebPortalActivity act,Context context)
    {
        super(context);
        
        // Set public fields
        activity=act;
        
        // Set private fields
        matrix=new Matrix();
        paint=new Paint();
        background=null;
        backgroundActor=null;
        // Two buttons: slot 0 is menu and slot 1 is back, and touches are tried in that order.
        buttons=new Touchable[2];
        
        // Window settings
        setFocusable(true);
        
        // Paint settings
        paint.setFilterBitmap(true);
        // Filtering, anti-aliasing and dither are set once here, so every scaled draw uses them.
        paint.setAntiAlias(true);
        paint.setDither(true);
        
        // Load assets
        loadAssets();
    }
    
    //////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////
    
    private void loadAssets()
    {
        // Loads BGWeb.dat rather than the BG.dat the lobby and history views use. It is kept in
        // background so release can recycle it.
        background=NexApp.loadBitmap("common/BGWeb.dat",NexApp.bitmapOptions);
        
        // Setup background
        backgroundActor=new BitmapActor(background);
        
        // Load menu button bitmaps
        Bitmap menuBtn=NexApp.loadBitmap("common/MenuBtn.dat",NexApp.bitmapOptions);
        // Button2 takes a pair of bitmaps. The same common assets back the menu button on the
        // lobby and history screens.
        Bitmap menuBtn2=NexApp.loadBitmap("common/MenuBtn2.dat",NexApp.bitmapOptions);
        
        // Setup menu button
        buttons[0]=new Button2(menuBtn,menuBtn2);
        // The menu button uses anchor (0, 1) at (10, 710), the same placement as the lobby and
        // history menu buttons.
        buttons[0].setAnchor(0,1);
        buttons[0].setPosition(
            10,710
        );
        // The listener is given this view, not the activity, and reaches WebPortalActivity through
        // the activity field.
        buttons[0].setListener(new WebMenuListener(this));
        backgroundActor.addChild(buttons[0]);
        
        // Load back button bitmaps
        Bitmap backBtn=NexApp.loadBitmap("common/BackBtn.dat",NexApp.bitmapOptions);
        Bitmap backBtn2=NexApp.loadBitmap("common/BackBtn2.dat",NexApp.bitmapOptions);
        
        // Setup back button
        buttons[1]=new Button2(backBtn,backBtn2);
        // The back button uses anchor (1, 1) at (1270, 710), mirroring the menu button across the
        // width of the design space.
        buttons[1].setAnchor(1,1);
        buttons[1].setPosition(
            1270,710
        );
        buttons[1].setListener(new WebBackListener(this));
        backgroundActor.addChild(buttons[1]);
    }
    
    //////////////////////////////////////////////////////////////////////
    // Public methods
    //////////////////////////////////////////////////////////////////////
    
    public void release()
    {
        // Destroy all actors
        if(backgroundActor!=null)
        {
            // The actor tree is cleared before the background bitmap is recycled.
            backgroundActor.clear(); backgroundActor=null;
        }
        
        // Destroy all bitmaps
        if(background!=null)
        {
            // Nulled after recycling, so a second release skips it and onDraw never touches a
            // recycled bitmap.
            background.recycle(); background=null;
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    // Overrides and implementations of View methods
    //////////////////////////////////////////////////////////////////////
    
    @Override protected void onDraw(Canvas canvas)
    {
        // Draws nothing once release has run.
        if(backgroundActor!=null)
            backgroundActor.draw(canvas,paint,matrix);
    }
    
    /**
     * Runs on the first layout and on every resize. setRectToRect replaces the previous mapping
     * rather than adding to it.
     */
    @Override protected void onSizeChanged(int w,int h,int oldw,int oldh)
    {
        // FILL scales each axis on its own, so the aspect ratio is not kept. For example,
        // 1920x1080 scales both by 1.5, while 1280x800 scales y by 800/720 only.
        matrix.setRectToRect(
            new RectF(0,0,
                1280,
                720
            ),
            new RectF(0,0,
                w,h
            ),
            Matrix.ScaleToFit.FILL
        );
        super.onSizeChanged(w,h,oldw,oldh);
    }
    
    /**
     * Null slots are skipped. A touch that hits neither button only triggers the redraw below.
     */
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        // Hit tests use the same matrix as drawing, so view pixels map back to design units. The
        // first button that reports handling stops the loop.
        for(Touchable button:buttons)
            if(
                button!=null&&
                button.handleTouch(
                    event.getX(),event.getY(),
                    event.getAction(),
                    matrix
                )
            )
                break;
        // Redraws after every touch. Returning true claims the whole gesture for this view.
        invalidate();
        return true;
    }
}
