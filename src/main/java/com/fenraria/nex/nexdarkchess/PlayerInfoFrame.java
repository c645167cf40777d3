/*
 * Sprite that draws a player panel: a frame bitmap with an avatar and a name, plus a rating and
 * badge in the full variant, all added as child actors. setupFullFrame loads an H or V full frame
 * and places text and badge by orientation. setupFrame loads the short frame with only the avatar
 * and name. setAvatar needs one of these setup calls first, since it changes the avatarSprite they
 * create, and clear recycles the loaded frame bitmap.
 */
package com.fenraria.nex.nexdarkchess;

import android.graphics.Bitmap;

import app.evtenia.GameState;

import com.fenraria.nex.NexApp;

import java.util.Locale;

import sprite.BitmapActor;
import sprite.TextActor;

public class PlayerInfoFrame extends BitmapActor {
    /**
     * Bitmap loaded by this actor itself, kept so clear can recycle it; avatar and badge bitmaps
     * come from callers and are never recycled here.
     */
    private Bitmap frameBitmap;
    private BitmapActor avatarSprite;
    private BitmapActor badgeSprite;
    private TextActor nameText;
    private TextActor ratingText;

    /**
     * The plain name, rating and badge positions are for the expanded (H) full frame, the
     * vertical* ones for the V full frame and the short* ones for setupFrame. avatarX, avatarY,
     * avatarOffsetX and ratingWidth are not read.
     */
    private final int textSize = 36;
    private final int avatarX = 62;
    private final int avatarY = 11;
    private final int avatarOffsetX = 10;
    private final int nameX = 210;
    private final int nameY = 42;
    private final int ratingX = 467;
    private final int ratingY = 42;
    private final int badgeX = 586;
    private final int badgeY = 14;
    private final int avatarSide = 62;
    private final int avatarLeft = 11;
    private final int avatarTop = 10;
    private final int verticalNameX = 188;
    private final int verticalNameY = 27;
    private final int ratingWidth = 188;
    private final int verticalRatingY = 58;
    private final int verticalBadgeX = 304;
    private final int verticalBadgeY = 12;
    private final int shortAvatarSide = 62;
    private final int shortAvatarLeft = 13;
    private final int shortAvatarTop = 10;
    private final int shortNameX = 201;
    private final int shortNameY = 41;

    public PlayerInfoFrame() {
    }

    @Override
    public void clear() {
        super.clear();
        if (null != frameBitmap) {
            frameBitmap.recycle();
            // Nulling after recycling makes a repeated clear skip the recycle.
            frameBitmap = null;
        }
    }

    /** A photo that comes after setupFrame takes the avatar's place, at the same size. */
    public void setAvatar(Bitmap avatar) {
        // avatarSprite exists only after setupFullFrame or setupFrame; both frames use a 62-pixel
        // side, so the short size fits either.
        avatarSprite.setBitmap(avatar);
        avatarSprite.setSize(shortAvatarSide, shortAvatarSide);
    }

    public void setupFullFrame(String name, long rating, Bitmap avatar, Bitmap badge, boolean expanded) {
        // expanded picks the file suffix: true loads PlayerInfoFrameFullH.dat and false loads
        // PlayerInfoFrameFullV.dat.
        frameBitmap = NexApp.loadBitmap(String.format(Locale.US, "common/PlayerInfoFrameFull%s.dat", (expanded ? "H" : "V")), NexApp.bitmapOptions);
        setBitmap(frameBitmap);
        // With no avatar, the shared GameState.boardBitmap is shown instead, at the same size.
        if (avatar != null) {
            avatarSprite = new BitmapActor(avatar);
        } else {
            avatarSprite = new BitmapActor(GameState.boardBitmap);
        }
        avatarSprite.setAnchor(0, 0);
        avatarSprite.setPosition(avatarLeft, avatarTop);
        avatarSprite.setSize(avatarSide, avatarSide);
        addChild(avatarSprite);
        nameText = new TextActor(name);
        nameText.setAnchor(0.5f, 0.5f);
        // Name and rating are centred on their points (anchor 0.5): H puts them side by side at x
        // 210 and 467 on y 42, while V stacks both at x 188, at y 27 and 58.
        nameText.setPosition(expanded ? nameX : verticalNameX, expanded ? nameY : verticalNameY);
        nameText.setTextColor(0xff000000);
        nameText.setTextSize(textSize);
        addChild(nameText);
        ratingText = new TextActor(String.valueOf(rating));
        ratingText.setAnchor(0.5f, 0.5f);
        ratingText.setPosition(expanded ? ratingX : verticalNameX, expanded ? ratingY : verticalRatingY);
        ratingText.setTextColor(0xff000000);
        ratingText.setTextSize(textSize);
        addChild(ratingText);
        badgeSprite = new BitmapActor(badge);
        badgeSprite.setAnchor(0, 0);
        // The badge is anchored at its top-left corner, at (586, 14) for H or (304, 12) for V.
        badgeSprite.setPosition(expanded ? badgeX : verticalBadgeX, expanded ? badgeY : verticalBadgeY);
        addChild(badgeSprite);
    }

    /**
     * Short variant with a fixed frame file, the avatar at (13, 10) and the name centred at (201,
     * 41); it has no rating or badge.
     */
    public void setupFrame(String name, Bitmap avatar) {
        frameBitmap = NexApp.loadBitmap(String.format(Locale.US, "common/PlayerInfoFrame.dat"), NexApp.bitmapOptions);
        setBitmap(frameBitmap);
        if (avatar != null) {
            avatarSprite = new BitmapActor(avatar);
        } else {
            avatarSprite = new BitmapActor(GameState.boardBitmap);
        }
        avatarSprite.setAnchor(0, 0);
        avatarSprite.setPosition(shortAvatarLeft, shortAvatarTop);
        avatarSprite.setSize(shortAvatarSide, shortAvatarSide);
        addChild(avatarSprite);
        nameText = new TextActor(name);
        nameText.setAnchor(0.5f, 0.5f);
        nameText.setPosition(shortNameX, shortNameY);
        nameText.setTextColor(0xff000000);
        nameText.setTextSize(textSize);
        addChild(nameText);
    }
}
