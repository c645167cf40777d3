/*
 * Builds and draws one list entry: a button bitmap on top and an info frame centred below it. The
 * frame holds the server name and, when a status is given, a smaller coloured status line. The
 * constructor only creates an empty SceneNode, so setup must run before the item has children or a
 * size. draw just moves, fades and renders that node at the position the list passes in.
 */
package com.fenraria.nex.nexdarkchess;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import sprite.BitmapActor;
import sprite.ListItem;
import sprite.SceneNode;
import sprite.TextActor;

//////////////////////////////////////////////////////////////////////
//  ServerItem
//////////////////////////////////////////////////////////////////////

class ServerItem extends ListItem
{
    // Public fields
    final Xa_slcs activity;
    
    // Private fields
    private final int padding;
    /**
     * These stay null until setup creates them.
     */
    private BitmapActor topActor,bottomActor;
    private TextActor titleText,subtitleText;
    
    //////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////
    
    public ServerItem(Xa_slcs act)
    {
        // Set public fields
        activity=act;
        
        // Set private fields
        padding=10;
        topActor=null; bottomActor=null;
        titleText=null; subtitleText=null;
        
        // Create node
        sprite=new SceneNode();
    }
    
    //////////////////////////////////////////////////////////////////////
    // Implementation of ListItem
    //////////////////////////////////////////////////////////////////////
    
    @Override public int getWidth()
    {
        // Reports the size given to the node at the end of setup, or 0 when sprite is null.
        return sprite==null ? 0:sprite.getWidth();
    }
    
    @Override public void draw(
        int x,int y,int transparency,
        Canvas canvas,Paint paint,Matrix transform
    )
    {
        if(sprite!=null)
        {
            // Position and alpha are reapplied on each draw call because the list passes them in
            // as arguments rather than the item storing them.
            sprite.setPosition(x,y);
            sprite.setAlpha(transparency,true);
            sprite.draw(canvas,paint,transform);
        }
    }
    
    public void setup(
        Bitmap buttonBmp,
        Bitmap infoFrameBmp,
        String name,
        String status,int color
    )
    {
        int buttonWidth=buttonBmp.getWidth();
        int buttonHeight=buttonBmp.getHeight();
        int infoWidth=infoFrameBmp.getWidth();
        int infoHeight=infoFrameBmp.getHeight();
        topActor=new BitmapActor(buttonBmp);
        topActor.setAnchor(0,0);
        topActor.setPosition(0,0);
        sprite.addChild(topActor);
        bottomActor=new BitmapActor(infoFrameBmp);
        bottomActor.setAnchor(0.5f,0);
        // The frame sits half-way across the button and padding (10) below its bottom edge; for
        // example, a 300x100 button gives (150, 110).
        bottomActor.setPosition(buttonWidth/2.f,buttonHeight+padding);
        sprite.addChild(bottomActor);
        // An empty status selects the single-line layout, and status must not be null since
        // length() is called on it.
        if(status.length()>0)
        {
            titleText=new TextActor(name);
            titleText.setAnchor(0.5f,1);
            titleText.setTextSize(48);
            bottomActor.addChild(titleText);
            subtitleText=new TextActor(status);
            subtitleText.setAnchor(0.5f,0);
            subtitleText.setTextSize(24);
            subtitleText.setTextColor(color);
            bottomActor.addChild(subtitleText);
            // Splits the frame's spare height evenly above and below the two lines. For example, a
            // 120-high frame with 50- and 30-high texts gives textPadding 20 and startY 70. Both
            // texts sit at y 70, the title anchored by its bottom and the subtitle by its top, so
            // they meet at that line.
            int textPadding=(infoHeight-(titleText.getHeight()+subtitleText.getHeight()))/2;
            int startY=textPadding+titleText.getHeight();
            titleText.setPosition(infoWidth/2.f,startY);
            subtitleText.setPosition(infoWidth/2.f,startY);
        }
        else
        {
            titleText=new TextActor(name);
            titleText.setAnchor(0.5f,0.5f);
            // With only one line, the title is centred in the frame and drawn at a larger size.
            titleText.setPosition(infoWidth/2.f,infoHeight/2.f);
            titleText.setTextSize(60);
            bottomActor.addChild(titleText);
        }
        // Width comes from the button alone, and height stacks the button, the padding and the
        // frame.
        sprite.setSize(buttonWidth,buttonHeight+infoHeight+padding);
    }
    
    @Override public int getHeight()
    {
        return sprite==null ? 0:sprite.getHeight();
    }
}
