/*
 * Server selection screen drawn on a surface by SceneView. A background actor carries the player
 * and points frames and the menu and back buttons, and SceneView draws its own part after it in
 * each frame. The constructor loads all fixed assets, and populateServers then turns
 * NexApp.serverList into one ServerItem per entry, caching server icons by serverId. Touches go to
 * the two buttons first and reach the list only when neither button takes or holds them, all under
 * lock. releaseItems recycles every bitmap this class loaded, including the cached icons.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Messenger;
import android.view.MotionEvent;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.ServerInfo;

import sprite.BitmapActor;
import sprite.Button2;
import sprite.SceneView;
import sprite.Touchable;

import app.evtenia.GameState;

import java.util.Locale;

//////////////////////////////////////////////////////////////////////
//  ServerListView
//////////////////////////////////////////////////////////////////////

class ServerListView extends SceneView
{
    // Public fields
    final Xa_slcs activity;
    
    // Private fields
    private final int playerFrameX,playerFrameY;
    /**
     * Design-unit position passed to setPosition for the points frame, set in the constructor
     * together with the player frame's.
     */
    private final int pointsFrameX,pointsFrameY;
    /**
     * Vertical design-unit position handed to setIndicator for the page indicator.
     */
    private final int indicatorY;
    /**
     * Design-unit y that list buttons are centred on through setButtonCenterVerticalAlignToY; 376
     * is a little below the 360 midline of the 720 height.
     */
    private final int buttonCenterY;
    
    /**
     * Guards the scene between touch handling and the posted menu and back tasks. onTouchEvent and
     * both tasks synchronize on it.
     */
    final Object lock;
    private Bitmap background;
    private Bitmap indexNormal,indexCurrent;
    private Bitmap serverInfoFrame;
    private final int maxServerBitmaps;
    /**
     * Indexed by serverId, not by list position; a slot is filled on first use in populateServers
     * and emptied only in releaseItems.
     */
    private Bitmap[] serverBitmaps;
    private BitmapActor backgroundActor;
    private PlayerInfoFrame playerFrame;
    private PlayerInfoFrame2 pointsFrame;
    /**
     * Index 0 is the menu button and index 1 the back button; handleTouch tries them in that
     * order.
     */
    private Touchable[] buttons;
    
    //////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////
    
    public ServerListView(Xa_slcs act,Context context,Messenger aMessenger,int aListType)
    {
        // The scene is laid out in a fixed 1280x720 design space. All positions below, such as the
        // frames and the buttons at 10,710 and 1270,710, are in those units.
        super(context,1280,720,aMessenger,aListType);
        
        // Set public fields
        activity=act;
        
        // Set private fields
        playerFrameX=5; playerFrameY=60;
        pointsFrameX=934; pointsFrameY=60;
        indicatorY=71;
        buttonCenterY=376;
        
        // lock is assigned before loadAssets hands this view to the button listeners.
        lock=new Object();
        background=null;
        indexNormal=null; indexCurrent=null;
        serverInfoFrame=null;
        // Server icons are cached by serverId in 16 slots, so populateServers needs each serverId
        // to be in 0..15.
        maxServerBitmaps=16; serverBitmaps=new Bitmap[maxServerBitmaps];
        backgroundActor=null;
        playerFrame=null; pointsFrame=null;
        buttons=new Touchable[2];
        
        // Load assets
        loadAssets();
    }
    
    //////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////
    
    private void loadAssets()
    {
        // Order matters here: backgroundActor must exist before the frames and buttons are added
        // to it as children.
        background=NexApp.loadBitmap("common/BG.dat",NexApp.bitmapOptions);
        
        // Setup background
        backgroundActor=new BitmapActor(background);
        
        // Setup list
        setButtonCenterVerticalAlignToY(buttonCenterY);
        
        // Setup indexes
        indexNormal=NexApp.loadBitmap("common/SlidableViewIndexNormal.dat",NexApp.bitmapOptions);
        indexCurrent=NexApp.loadBitmap("common/SlidableViewIndexCurrent.dat",NexApp.bitmapOptions);
        // Keep this directly after the indexCurrent load. The source rect takes its size from the
        // shared bitmapOptions in the state that load left them.
        setIndicator(
            indexNormal,indexCurrent,
            new Rect(0,0,NexApp.bitmapOptions.outWidth,NexApp.bitmapOptions.outHeight),
            1,indicatorY
        );
        
        // Load server info frame
        serverInfoFrame=NexApp.loadBitmap("server/ServerInfoFrame.dat",NexApp.bitmapOptions);
        
        // Setup player frame
        playerFrame=new PlayerInfoFrame();
        playerFrame.setupFrame(
            GameState.player.getNickname(),
            NexApp.userIcon
        );
        playerFrame.setPosition(playerFrameX,playerFrameY);
        backgroundActor.addChild(playerFrame);
        
        // Setup points frame
        pointsFrame=new PlayerInfoFrame2();
        // getLevel indexes GameState.numberBitmaps directly, so the player's level must be a valid
        // index into that array.
        pointsFrame.setPlayer(
            GameState.player.getPoint(),
            GameState.numberBitmaps[GameState.player.getLevel()]
        );
        pointsFrame.setPosition(pointsFrameX,pointsFrameY);
        backgroundActor.addChild(pointsFrame);
        
        // Load menu button bitmaps
        Bitmap menuBtn=NexApp.loadBitmap("common/MenuBtn.dat",NexApp.bitmapOptions);
        Bitmap menuBtn2=NexApp.loadBitmap("common/MenuBtn2.dat",NexApp.bitmapOptions);
        
        // Setup menu button
        buttons[0]=new Button2(menuBtn,menuBtn2);
        // Anchor (0,1) at 10,710 keeps the menu button 10 units in from the left and bottom edges.
        buttons[0].setAnchor(0,1);
        buttons[0].setPosition(
            10,710
        );
        buttons[0].setListener(new ServerMenuListener(this));
        backgroundActor.addChild(buttons[0]);
        
        // Load back button bitmaps
        Bitmap backBtn=NexApp.loadBitmap("common/BackBtn.dat",NexApp.bitmapOptions);
        Bitmap backBtn2=NexApp.loadBitmap("common/BackBtn2.dat",NexApp.bitmapOptions);
        
        // Setup back button
        buttons[1]=new Button2(backBtn,backBtn2);
        // Mirror of the menu button: anchor (1,1) at 1270,710 keeps it 10 units in from the right
        // and bottom edges.
        buttons[1].setAnchor(1,1);
        buttons[1].setPosition(
            1270,710
        );
        buttons[1].setListener(new ServerBackListener(this));
        backgroundActor.addChild(buttons[1]);
    }
    
    //////////////////////////////////////////////////////////////////////
    // Server list
    //////////////////////////////////////////////////////////////////////
    
    // Populate servers
    public void populateServers()
    {
        // Temp rect
        Rect serverIconSize=new Rect();
        
        // Items are added in NexApp.serverList order. Icons are loaded once per serverId and reused
        // by later calls until release.
        for(int x=0;x<NexApp.serverList.size();x++)
        {
            // Get server info
            ServerInfo info=NexApp.serverList.get(x);
            
            // Get bitmap associated to this server
            if(serverBitmaps[info.serverId]==null)
                serverBitmaps[info.serverId]=NexApp.loadBitmap(String.format(Locale.US,"server/Server%d.dat",info.serverId),NexApp.bitmapOptions);
            serverIconSize.right=serverBitmaps[info.serverId].getWidth();
            serverIconSize.bottom=serverBitmaps[info.serverId].getHeight();
            
            // Setup server item
            ServerItem item=new ServerItem(activity);
            // The item index is the position in NexApp.serverList, not the serverId.
            item.setCode(x);
            // The status stays empty when maxUsers is 0 or nobody is on the server. ServerItem
            // then shows only the name, centred.
            String statusStr=""; int color=Color.BLACK;
            // total is declared inside this branch, so the colour bands only apply when a capacity
            // is known. For example, 30 of 100 users gives total 30.0, shown as 30 in white.
            if(info.maxUsers>0)
            {
                // Load as a percentage, multiplied in int before the cast. For example, 45 of 60
                // users gives 75.0.
                float total=(float)(info.userCount*100)/info.maxUsers;
                // Only a count above maxUsers shows the full text. Exactly at capacity shows 100.
                if(info.userCount>info.maxUsers)
                    statusStr=activity.getString(R.string.selectgsfull_txt_info);
                else if(total>0)
                {
                    // Any non-zero load under 1% reads as 1. For example, 1 of 500 users gives
                    // 0.2, shown as 1.
                    if(total<1)
                        total=1;
                    // The format pattern comes from resources and total is passed as a float, so
                    // the pattern needs a float conversion such as %f. The default locale applies
                    // here, unlike the Locale.US used for the icon file name.
                    statusStr=String.format(
                        activity.getString(R.string.selectgs_txt_info),
                        total
                    );
                }
                
                // Colour bands: 80 and over is red, 60-79 the custom colour, 40-59 green, 20-39
                // white. Below 20 stays black, and a full server is always red.
                if(total>=80)
                    color=Color.RED;
                else if(total>=60)
                    color=0xff1fddff;
                else if(total>=40)
                    color=Color.GREEN;
                else if(total>=20)
                    color=Color.WHITE;
            }
            // Every item shares the one serverInfoFrame bitmap, and entries with the same serverId
            // also share an icon.
            item.setup(
                serverBitmaps[info.serverId],
                serverInfoFrame,
                info.name,
                statusStr,color
            );
            // Each call adds one item per server entry; this method removes nothing added by an
            // earlier call.
            addItem(item);
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    // Public methods
    //////////////////////////////////////////////////////////////////////
    
    public boolean handleTouch(float x,float y,int action)
    {
        // Buttons see the event first. A button still held counts as handled even when this event
        // misses it, so the list below does not get the touch.
        boolean handled=false;
        // matrix is the design-to-screen matrix that drawFrame concatenates, and the buttons use
        // it to map raw event coordinates. Once the menu button claims an event, the back button
        // does not see it.
        for(Touchable button:buttons)
            if(
                button!=null&&
                (button.handleTouch(x,y,action,matrix)||button.isPressed())
            )
            {
                handled=true;
                break;
            }
        return handled;
    }
    
    /**
     * Clears the actor tree before recycling the bitmaps it draws. The superclass release runs
     * last.
     */
    @Override public void releaseItems()
    {
        // Destroy all actors
        if(backgroundActor!=null)
        {
            // Every field is nulled right after it is released, so a second releaseItems call
            // skips everything this class already freed.
            backgroundActor.clear(); backgroundActor=null;
        }
        
        // Destroy all bitmaps
        if(background!=null)
        {
            background.recycle(); background=null;
        }
        if(indexNormal!=null)
        {
            indexNormal.recycle(); indexNormal=null;
        }
        if(indexCurrent!=null)
        {
            indexCurrent.recycle(); indexCurrent=null;
        }
        if(serverInfoFrame!=null)
        {
            serverInfoFrame.recycle(); serverInfoFrame=null;
        }
        // Server icons are loaded lazily, so empty slots are skipped.
        for(int x=0;x<maxServerBitmaps;x++)
            if(serverBitmaps[x]!=null)
            {
                serverBitmaps[x].recycle(); serverBitmaps[x]=null;
            }
        
        // Call super
        super.releaseItems();
    }
    
    //////////////////////////////////////////////////////////////////////
    // Rendering
    //////////////////////////////////////////////////////////////////////
    
    @Override public void drawFrame()
    {
        // A canvas still held from an earlier frame is posted before a new one is locked.
        if(holder!=null)
        {
            // Release any active canvas
            if(canvas!=null)
            {
                // Posting a leftover canvas first means lockCanvas is never called while the
                // surface is still locked.
                holder.unlockCanvasAndPost(canvas);
                canvas=null;
            }
            
            // Retrieve a canvas lock and begin forming a new frame
            canvas=holder.lockCanvas();
            // lockCanvas gives null when the surface is not ready, and the frame is then skipped.
            if(canvas!=null)
            {
                // Maps 1280x720 design units onto the surface, so every actor draws in design
                // units.
                canvas.concat(matrix);
                
                // Draw background
                if(backgroundActor!=null)
                    backgroundActor.draw(canvas,paint,matrix);
                
                // Call super
                super.drawFrame();
                
                // Draw complete, swap buffers
                holder.unlockCanvasAndPost(canvas);
                // Cleared so the next call does not post this canvas a second time.
                canvas=null;
            }
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    // Overrides and implementations of View methods
    //////////////////////////////////////////////////////////////////////
    
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        // Stays true when a button took the event. Otherwise the superclass result decides.
        boolean needDraw=true;
        // The superclass only gets events the buttons did not take, so a pressed button keeps the
        // list from scrolling until it is released.
        synchronized(lock)
        {
            // The empty branch is on purpose: a handled touch needs nothing beyond needDraw
            // staying true.
            if(handleTouch(event.getX(),event.getY(),event.getAction()))
            ;
            else
                needDraw=super.onTouchEvent(event);
        }
        // True after a button touch, so the view keeps getting the rest of that gesture.
        return needDraw;
    }
}
