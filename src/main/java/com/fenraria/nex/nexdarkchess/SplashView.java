/*
 * Shows one bitmap loaded from splash/Splash.dat, drawn as if on a 1280x720 canvas. onSizeChanged
 * maps that 1280x720 rectangle onto the view's size. onDraw applies the resulting matrix before
 * drawing the bitmap at the origin. After release recycles the bitmap, onDraw still applies the
 * matrix but draws nothing.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.fenraria.nex.NexApp;

//////////////////////////////////////////////////////////////////////
//  SplashView
//////////////////////////////////////////////////////////////////////

class SplashView extends View
{
    // Public fields
    final Xa_spl activity;
    
    // Private fields
    private Matrix matrix;
    private Paint paint;
    private Bitmap splash;
    
    //////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////
    
    public SplashView(Xa_spl act,Context context)
    {
        super(context);
        
        // Set public fields
        activity=act;
        
        // Set private fields
        matrix=new Matrix();
        paint=new Paint();
        splash=null;
        
        // Window settings
        setFocusable(true);
        
        // Paint settings
        paint.setFilterBitmap(true);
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
        // Load splash bitmap
        splash=NexApp.loadBitmap("splash/Splash.dat",NexApp.bitmapOptions);
    }
    
    //////////////////////////////////////////////////////////////////////
    // Public methods
    //////////////////////////////////////////////////////////////////////
    
    public void release()
    {
        // Destroy all bitmaps
        if(splash!=null)
        {
            // Clearing the field after recycle makes onDraw skip the bitmap and makes a second
            // release call do nothing.
            splash.recycle(); splash=null;
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    // Overrides and implementations of View methods
    //////////////////////////////////////////////////////////////////////
    
    @Override protected void onDraw(Canvas canvas)
    {
        // concat keeps any transform the canvas already has and adds the scaling on top of it.
        canvas.concat(matrix);
        if(splash!=null)
            canvas.drawBitmap(
                splash,0,0,paint
            );
    }
    
    @Override protected void onSizeChanged(int w,int h,int oldw,int oldh)
    {
        // FILL scales x and y separately, so the aspect ratio is not kept. For example, a
        // 1920x1080 view scales both axes by 1.5, but a 1920x1200 view scales x by 1.5 and y by
        // about 1.67.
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
}
