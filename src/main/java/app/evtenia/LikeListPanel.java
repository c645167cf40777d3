/*
 * Draws a side panel of up to ten rows and slides it horizontally. Each row holds a photo, a level
 * badge, a like marker and a nickname. loadBitmaps must run before any other method, because it
 * builds the sprite tree that every other method uses. setPlayerSlot fills a row and starts an
 * avatar download, and onBitmapLoaded later swaps the photo in if the row still holds that uid.
 * boardIds serves both as the lock for row state and as the check that drops stale downloads.
 * Touches drag the panel between x = 0 (fully shown) and x = -width (hidden); when the finger
 * lifts, a slide target is chosen, and updateScroll moves toward it frame by frame.
 */
package app.evtenia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import model.GameRecord;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.nexdarkchess.ScreenLayout;

import app.image.ImageCallback;
import app.image.ImageRequest;
import sprite.BitmapActor;
import sprite.FrameInfo;
import sprite.TextActor;
import sprite.TileActor;

import java.util.Locale;

public class LikeListPanel implements ImageCallback {
   private BitmapActor rootSprite = null;
   private BitmapActor tabSprite = null;
   private BitmapActor[] rowSprites;
   private BitmapActor[] photoSprites;
   private BitmapActor[] observerSprites;
   private BitmapActor[] likeSprites;
   private TextActor[] likeCounts;
   private TileActor frameSprite;
   private Bitmap likeFrame;
   private Bitmap likeTab;
   private Bitmap observerDigits;
   private Bitmap likeDigits;
   private Bitmap observerFrame;
   private Bitmap likeBlack;
   private Bitmap likeRed;
   private Bitmap likeNone;
   private TileActor digitSpriteA;
   private TileActor digitSpriteB;
   private float dragX;
   private float dragLastX;
   private boolean isDragging;
   private boolean isScrolling;
   private int scrollTarget;
   private float scrollVelocity;
   private long[] boardIds;
   /**
    * Per-row like type: 0 selects likeBlack, 1 selects likeRed, and any other value, including the
    * 255 set on load and on reset, selects likeNone.
    */
   private int[] alphas;
   /**
    * Scratch rectangle shared by setPlayerSlot, which uses it as the photo crop, and by onTouch,
    * which uses it as the panel hit area. Each method sets it before use.
    */
   private Rect photoRect;
   private Rect tabRect;
   private Matrix inverseMatrix;
   private float[] touchPoint;

   
   /**
    * Only the fixed ten-entry arrays are allocated here. The sprites stay null until loadBitmaps
    * runs, so draw does nothing before then.
    */
   public LikeListPanel() {
      this.photoSprites = new BitmapActor[10];
      this.observerSprites = new BitmapActor[10];
      this.likeSprites = new BitmapActor[10];
      this.likeCounts = new TextActor[10];
      this.frameSprite = null;
      this.digitSpriteA = null;
      this.digitSpriteB = null;
      this.rootSprite = null;
      this.boardIds = new long[10];
      this.alphas = new int[10];
      this.photoRect = new Rect();
      this.tabRect = new Rect();
      this.inverseMatrix = new Matrix();
      this.touchPoint = new float[2];
      this.rowSprites = new BitmapActor[10];
      
   }

   public void loadBitmaps() {
      this.likeFrame = NexApp.loadBitmap("games/LikeListFrame.dat", NexApp.bitmapOptions);
      this.likeTab = NexApp.loadBitmap("games/LikeListTab.dat", NexApp.bitmapOptions);
      this.observerDigits = NexApp.loadBitmap("games/ObserverNumDigit.dat", NexApp.bitmapOptions);
      this.likeDigits = NexApp.loadBitmap("games/LikeNumDigit.dat", NexApp.bitmapOptions);
      this.observerFrame = NexApp.loadBitmap("games/ObserverFrame.dat", NexApp.bitmapOptions);
      this.likeBlack = NexApp.loadBitmap("games/LikeBlack.dat", NexApp.bitmapOptions);
      this.likeRed = NexApp.loadBitmap("games/LikeRed.dat", NexApp.bitmapOptions);
      this.likeNone = NexApp.loadBitmap("games/LikeNone.dat", NexApp.bitmapOptions);

      for(int slot = 0; slot < 10; ++slot) {
         // 255 stands for "no like" here; only 0 and 1 pick a coloured marker.
         this.alphas[slot] = 255;
      }

      this.rootSprite = new BitmapActor(this.likeFrame);

      int row;
      for(row = 0; row < 10; ++row) {
         this.rowSprites[row] = new BitmapActor(this.observerFrame);
         // ScreenLayout.gridPositions needs at least ten entries, one per row.
         this.rowSprites[row].setPosition(ScreenLayout.gridPositions[row]);
         this.rootSprite.addChild(this.rowSprites[row]);
      }

      this.tabSprite = new BitmapActor(this.likeTab);
      // The tab is placed at screenEdgePoint relative to the root. onTouch adds the same offset to
      // build the tab's hit rectangle, so the two must stay in step.
      this.tabSprite.setPosition(ScreenLayout.screenEdgePoint);
      this.rootSprite.addChild(this.tabSprite);
      FrameInfo frameInfo = new FrameInfo();
      frameInfo.horizontal = true;
      frameInfo.left = ScreenLayout.iconSmallRect.left;
      frameInfo.top = ScreenLayout.iconSmallRect.top;
      frameInfo.width = ScreenLayout.iconSmallRect.width();
      frameInfo.height = ScreenLayout.iconSmallRect.height();
      this.frameSprite = new TileActor(this.observerDigits, frameInfo, false);
      this.frameSprite.setAnchor(0.5F, 0.5F);
      this.frameSprite.setPosition(ScreenLayout.iconPoint);
      this.tabSprite.addChild(this.frameSprite);
      frameInfo.left = ScreenLayout.cardRect.left;
      frameInfo.top = ScreenLayout.cardRect.top;
      frameInfo.width = ScreenLayout.cardRect.width();
      frameInfo.height = ScreenLayout.cardRect.height();
      this.digitSpriteA = new TileActor(this.likeDigits, frameInfo, false);
      this.digitSpriteA.setAnchor(0.5F, 0.5F);
      this.digitSpriteA.setPosition(ScreenLayout.bottomPositions[0]);
      this.rootSprite.addChild(this.digitSpriteA);
      this.digitSpriteB = new TileActor(this.likeDigits, frameInfo, false);
      this.digitSpriteB.setAnchor(0.5F, 0.5F);
      this.digitSpriteB.setPosition(ScreenLayout.bottomPositions[1]);
      this.rootSprite.addChild(this.digitSpriteB);
   }

   /**
    * Only the upper bound is checked. The slot must have been filled by setPlayerSlot, because all
    * four sprites are removed without null checks.
    */
   public void clearSlot(int slot) {
      if(slot < 10) {
         synchronized(this.boardIds) {
            // Zeroing the uid means an avatar download still in flight for this slot no longer
            // matches, so onBitmapLoaded drops it.
            this.boardIds[slot] = 0L;
            this.alphas[slot] = 255;
            this.photoSprites[slot].remove();
            this.photoSprites[slot] = null;
            this.observerSprites[slot].remove();
            this.observerSprites[slot] = null;
            this.likeSprites[slot].remove();
            this.likeSprites[slot] = null;
            this.likeCounts[slot].remove();
            this.likeCounts[slot] = null;
         }
      }

   }

   public void setRootPosition(int x, int y) {
      this.rootSprite.setPosition(x, y);
   }

   public void setPlayerSlot(int slot, long uid) {
      if(slot < 10) {
         synchronized(this.boardIds) {
            this.boardIds[slot] = uid;
            // Because this is reset to 255 just above, the like check below always picks likeNone
            // for a freshly filled row. Call setLikeType afterwards to show a colour.
            this.alphas[slot] = 255;
            if(this.photoSprites[slot] != null) {
               photoSprites[slot].remove();
            }

            photoRect.set(0, 0, 150, 150);
            // Until the avatar arrives, the photo shows a 150 by 150 crop from the top-left of
            // GameState.boardBitmap.
            this.photoSprites[slot] = new BitmapActor(GameState.boardBitmap, this.photoRect);
            this.photoSprites[slot].setAnchor(0.0F, 0.0F);
            this.photoSprites[slot].setPosition(ScreenLayout.shadowPoint);
            this.rowSprites[slot].addChild(this.photoSprites[slot]);
            if(this.observerSprites[slot] != null) {
               this.observerSprites[slot].remove();
            }

            GameRecord record = NexApp.findRecord(uid);
            // The level is clamped to 1..28 before it indexes numberBitmaps. For example, 0
            // becomes 1 and 35 becomes 28.
            int stage = record.getLevel();
            if(stage < 1) {
               stage = 1;
            }

            if(stage > 28) {
               stage = 28;
            }

            this.observerSprites[slot] = new BitmapActor(GameState.numberBitmaps[stage], this.photoRect);
            this.observerSprites[slot].setPosition(ScreenLayout.offsetLeftPoint);
            this.rowSprites[slot].addChild(this.observerSprites[slot]);
            if(this.likeSprites[slot] != null) {
               this.likeSprites[slot].remove();
            }

            Bitmap likeBitmap = this.likeNone;
            if(this.alphas[slot] == 0) {
               likeBitmap = this.likeBlack;
            } else if(this.alphas[slot] == 1) {
               likeBitmap = this.likeRed;
            }

            this.likeSprites[slot] = new BitmapActor(likeBitmap);
            this.likeSprites[slot].setPosition(ScreenLayout.offsetUpPoint);
            // The marker is only visible while GameState.animationsEnabled is set, and this
            // overrides any earlier hideLikes call.
            this.likeSprites[slot].setVisible(GameState.animationsEnabled);
            this.rowSprites[slot].addChild(this.likeSprites[slot]);
            if(this.likeCounts[slot] != null) {
               this.likeCounts[slot].remove();
            }

            this.likeCounts[slot] = new TextActor(record.getNickname());
            this.likeCounts[slot].setAnchor(0.5F, 0.5F);
            this.likeCounts[slot].setPosition(ScreenLayout.hintPoint);
            // This second anchor call replaces the centred anchor set two lines above.
            this.likeCounts[slot].setAnchor(ScreenLayout.titleOffset.x, ScreenLayout.titleOffset.y);
            this.likeCounts[slot].setTextColor(Color.argb(255, 0, 0, 0));
            this.likeCounts[slot].setTextSize(16.0F);
            this.rowSprites[slot].addChild(this.likeCounts[slot]);
         }

         // The download starts outside the lock. The uid and slot travel with the request so the
         // callback can tell whether the row was reused in the meantime.
         ImageRequest request = new ImageRequest();
         request.uid = uid;
         request.slot = slot;
         NexApp.imageLoader.loadBitmapAsync(String.format(Locale.US, "%s?os=%d&uid=%d", new Object[]{NexApp.avatarUrls[0], Integer.valueOf(2), Long.valueOf(uid)}), this, request);
      }

   }

   public void draw(Canvas canvas, Paint paint, Matrix matrix) {
      if(this.rootSprite != null) {
         this.rootSprite.draw(canvas, paint, matrix);
      }

   }

   @Override
   public void onBitmapLoaded(ImageRequest request, Bitmap bitmap) {
      if(bitmap != null) {
         synchronized(this.boardIds) {
            int slot = request.slot;
            // The photo is replaced only if the slot still belongs to this uid and still has a
            // photo sprite. A cleared slot (uid 0) or a slot that now holds another player ignores
            // the late image.
            if(this.boardIds[slot] == request.uid && this.photoSprites[slot] != null) {
               this.photoSprites[slot].assignBitmap(bitmap);
            }
         }
      }

   }

   @Override
   public void onBitmapFailed(ImageRequest request, Exception error) {
   }

   /**
    * Hides (or shows, when hidden is false) every like marker that exists.
    */
   public void hideLikes(boolean hidden) {
      BitmapActor[] sprites = this.likeSprites;
      int count = sprites.length;
      int index = 0;

      // setPlayerSlot and setLikeType later reset visibility from animationsEnabled, so this
      // setting lasts only until the next of those calls.
      while(index < count) {
         BitmapActor sprite = sprites[index];
         if(sprite != null) {
            sprite.setVisible(!hidden);
         }

         ++index;
      }

   }

   public boolean onTouch(float touchX, float touchY, MotionEvent event, Matrix matrix) {
      boolean handled = false;
      // Touches are ignored while an automatic slide is running, and false is returned so they
      // pass through.
      if(!this.isScrolling) {
         this.touchPoint[0] = touchX;
         this.touchPoint[1] = touchY;
         // The touch is mapped through the inverse of the draw matrix into panel coordinates
         // before any hit test.
         matrix.invert(this.inverseMatrix);
         this.inverseMatrix.mapPoints(this.touchPoint);
         Point position = this.rootSprite.getPosition();
         this.photoRect.set(this.rootSprite.getBounds());
         this.photoRect.offsetTo(position.x, position.y);
         this.tabRect.set(this.tabSprite.getBounds());
         this.tabRect.offsetTo(position.x + ScreenLayout.screenEdgePoint.x, position.y + ScreenLayout.screenEdgePoint.y);
         float delta;
         switch(event.getAction()) {
         // Action 0 is a press. A drag starts only if it lands inside the panel body or the tab.
         case 0:
            if(this.photoRect.contains((int)this.touchPoint[0], (int)this.touchPoint[1]) || this.tabRect.contains((int)this.touchPoint[0], (int)this.touchPoint[1])) {
               handled = true;
               this.isDragging = true;
               this.dragX = touchPoint[0];
               this.dragLastX = touchPoint[0];
            }
            break;
         case 1:
            if(this.isDragging) {
               this.dragLastX = touchPoint[0];
               // Positive delta means the finger moved right. Each slide takes about five frames:
               // from x = -300 toward 0, the velocity is 300/5 = 60 pixels per frame. A tap with
               // zero delta only ends the drag.
               delta = this.dragLastX - this.dragX;
               if(delta > 0.0F) {
                  // A rightward drag hides the panel unless animations are enabled and the drag
                  // covered at least 100 pixels. In that case it opens the panel fully, provided
                  // it is not already at x = 0.
                  if(!GameState.animationsEnabled || delta < 100.0F) {
                     this.isScrolling = true;
                     this.scrollTarget = -this.rootSprite.getWidth();
                     this.scrollVelocity = (float)(this.scrollTarget - position.x) / 5.0F;
                  } else if(position.x < 0) {
                     this.isScrolling = true;
                     this.scrollTarget = 0;
                     this.scrollVelocity = (float)(this.scrollTarget - position.x) / 5.0F;
                  }
               } else if(delta < 0.0F && position.x > -this.rootSprite.getWidth()) {
                  this.isScrolling = true;
                  this.scrollTarget = -this.rootSprite.getWidth();
                  this.scrollVelocity = (float)(this.scrollTarget - position.x) / 5.0F;
               }

               // Keep the scroll step at least one pixel per frame.
               if(this.isScrolling) {
                  // For example, from x = -2 toward 0 the step would be 0.4, which is raised to 1,
                  // so the slide still reaches its target.
                  if(this.scrollVelocity < 0.0F && this.scrollVelocity > -1.0F) {
                     this.scrollVelocity = -1.0F;
                  } else if(this.scrollVelocity > 0.0F && this.scrollVelocity < 1.0F) {
                     this.scrollVelocity = 1.0F;
                  }
               }

               handled = true;
               this.isDragging = false;
            }
            break;
         case 2:
            if(this.isDragging) {
               handled = true;
               // While dragging, the panel follows the finger's horizontal movement since the last
               // event. The result is clamped to the range -width to 0.
               position.x = (int)((float)position.x + (this.touchPoint[0] - this.dragLastX));
               if(position.x > 0) {
                  position.x = 0;
               }

               if(position.x < -this.rootSprite.getWidth()) {
                  position.x = -this.rootSprite.getWidth();
               }

               this.rootSprite.setPosition(position);
               this.dragLastX = this.touchPoint[0];
            }
         }
      }

      return handled;
   }

   /**
    * Clears the sprite tree and releases every loaded bitmap. loadBitmaps has to run again before
    * the panel can be used.
    */
   public void recycle() {
      if(rootSprite != null) {
         rootSprite.clear();
      }

      if(likeFrame != null) {
         likeFrame.recycle();
         likeFrame = null;
      }

      if(likeTab != null) {
         likeTab.recycle();
         likeTab = null;
      }

      if(observerDigits != null) {
         observerDigits.recycle();
         observerDigits = null;
      }

      if(likeDigits != null) {
         likeDigits.recycle();
         likeDigits = null;
      }

      if(observerFrame != null) {
         observerFrame.recycle();
         observerFrame = null;
      }

      if(likeBlack != null) {
         likeBlack.recycle();
         likeBlack = null;
      }

      if(likeRed != null) {
         likeRed.recycle();
         likeRed = null;
      }

      if(likeNone != null) {
         likeNone.recycle();
         likeNone = null;
      }

   }

   public void setTabOffset(int value) {
      this.frameSprite.update(value);
   }

   /**
    * Ignored for slots that have no like sprite yet. The type is stored so it picks the bitmap
    * with the same rule as setPlayerSlot.
    */
   public void setLikeType(int slot, int type) {
      if(slot < 10 && this.likeSprites[slot] != null) {
         this.alphas[slot] = type;
         Bitmap likeBitmap = this.likeNone;
         if(this.alphas[slot] == 0) {
            likeBitmap = this.likeBlack;
         } else if(this.alphas[slot] == 1) {
            likeBitmap = this.likeRed;
         }

         this.likeSprites[slot].assignBitmap(likeBitmap);
         this.likeSprites[slot].setVisible(GameState.animationsEnabled);
      }

   }

   /**
    * This width is the distance between the shown position (x = 0) and the hidden one (x =
    * -width).
    */
   public int getScrollRange() {
      return this.rootSprite.getWidth();
   }

   public void setDigits(int first, int second) {
      this.digitSpriteA.update(first);
      this.digitSpriteB.update(second);
   }

   /**
    * Meant to be called once per frame. From x = -300 with velocity 60, it reaches 0 after five
    * calls, then snaps to the limit and stops. A zero velocity ends the slide without moving.
    */
   public void updateScroll() {
      if(this.isScrolling) {
         if(this.scrollVelocity == 0.0F) {
            this.isScrolling = false;
         } else {
            Point position = this.rootSprite.getPosition();
            position.x = (int)((float)position.x + this.scrollVelocity);
            if(this.scrollVelocity > 0.0F) {
               if(position.x >= 0) {
                  position.x = 0;
                  this.isScrolling = false;
               }
            } else if(position.x <= -this.rootSprite.getWidth()) {
               position.x = -this.rootSprite.getWidth();
               this.isScrolling = false;
            }

            this.rootSprite.setPosition(position);
         }
      }

   }
}
