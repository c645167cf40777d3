/*
 * A sprite that draws a player info panel. setPlayer loads the frame bitmap from
 * common/PlayerInfoFrame.dat as this actor's own bitmap. It then adds two children: a centred
 * black text actor showing the number passed in, and an avatar actor anchored at its top-left
 * corner at fixed offsets. clear releases the frame by recycling it.
 */
package com.fenraria.nex.nexdarkchess;

import android.graphics.Bitmap;

import com.fenraria.nex.NexApp;

import sprite.BitmapActor;
import sprite.TextActor;

public class PlayerInfoFrame2 extends BitmapActor
{
    private BitmapActor avatarImage;
    private Bitmap frameBitmap;
    private TextActor nameText;
    /**
     * Where setPlayer puts the name label (its centre) and the avatar (its top-left corner), and
     * the name size.
     */
    private final int nameX = 134;
    private final int nameY = 41;
    private final int textSize = 40;
    private final int avatarX = 254;
    private final int avatarY = 12;
    
    @Override
    public void clear() {
        super.clear();
        // Recycling frees the frame's pixel memory, and nulling the field means a second clear
        // does not recycle the same bitmap again.
        if (this.frameBitmap != null) {
            this.frameBitmap.recycle();
            this.frameBitmap = null;
        }
    }
    
    public void setPlayer(final long n, final Bitmap bitmap) {
        this.setBitmap(this.frameBitmap = NexApp.loadBitmap("common/PlayerInfoFrame.dat", NexApp.bitmapOptions));
        (this.nameText = new TextActor(String.valueOf(n))).setAnchor(0.5f, 0.5f);
        this.nameText.setPosition(nameX, nameY);
        // -16777216 is opaque black in ARGB (0xFF000000).
        this.nameText.setTextColor(-16777216);
        this.nameText.setTextSize(textSize);
        this.addChild(this.nameText);
        (this.avatarImage = new BitmapActor(bitmap)).setAnchor(0.0f, 0.0f);
        this.avatarImage.setPosition(avatarX, avatarY);
        this.addChild(this.avatarImage);
    }
}
