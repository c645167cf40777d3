package com.fenraria.nex.nexdarkchess;

import android.graphics.Bitmap;

import app.evtenia.GameState;

import com.fenraria.nex.NexApp;

import java.util.Locale;

import sprite.BitmapActor;
import sprite.TextActor;

/**
 * Player panel drawn as a frame bitmap with avatar, name and, in the full form, rating and badge
 * as children. clear() recycles only the frame bitmap it loaded; avatar and badge bitmaps are left
 * alone.
 */
public class PlayerInfoFrame extends BitmapActor {
    private Bitmap frameBitmap;
    private BitmapActor avatarSprite;
    private BitmapActor badgeSprite;
    private TextActor nameText;
    private TextActor ratingText;

    /**
     * Several fields serve roles other than their names: avatarSize is the text size, and
     * nameWidth, nameHeight, ratingHeight, badgeWidth and badgeOffsetX are coordinates of the
     * compact layout.
     */
    private final int avatarSize = 36;
    private final int avatarX = 62;
    private final int avatarY = 11;
    private final int avatarOffsetX = 10;
    private final int nameX = 210;
    private final int nameY = 42;
    private final int ratingX = 467;
    private final int ratingY = 42;
    private final int badgeX = 586;
    private final int badgeY = 14;
    private final int frameWidth = 62;
    private final int frameOffsetX = 11;
    private final int frameOffsetY = 10;
    private final int nameWidth = 188;
    private final int nameHeight = 27;
    private final int ratingWidth = 188;
    private final int ratingHeight = 58;
    private final int badgeWidth = 304;
    private final int badgeOffsetX = 12;
    private final int shortFrameWidth = 62;
    private final int shortOffsetX = 13;
    private final int shortOffsetY = 10;
    private final int shortNameWidth = 201;
    private final int shortNameHeight = 41;

    public PlayerInfoFrame() {
    }

    @Override
    public void clear() {
        super.clear();
        // The null check and reset make a second clear call harmless.
        if (null != frameBitmap) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
    }

    public void setupFullFrame(String name, long rating, Bitmap avatar, Bitmap badge, boolean expanded) {
        // "H" is loaded when expanded, "V" otherwise, e.g. common/PlayerInfoFrameFullH.dat.
        frameBitmap = NexApp.loadBitmap(String.format(Locale.US, "common/PlayerInfoFrameFull%s.dat", (expanded ? "H" : "V")), NexApp.bitmapOptions);
        setBitmap(frameBitmap);
        // Without an avatar, GameState.boardBitmap is shown in its place.
        if (avatar != null) {
            avatarSprite = new BitmapActor(avatar);
        } else {
            avatarSprite = new BitmapActor(GameState.boardBitmap);
        }
        avatarSprite.setAnchor(0, 0);
        avatarSprite.setPosition(frameOffsetX, frameOffsetY);
        // The avatar is forced to a 62 x 62 square at (11, 10), whatever the source size.
        avatarSprite.setSize(frameWidth, frameWidth);
        addChild(avatarSprite);
        nameText = new TextActor(name);
        nameText.setAnchor(0.5f, 0.5f);
        // Name centre is (210, 42) when expanded, else (188, 27).
        nameText.setPosition(expanded ? nameX : nameWidth, expanded ? nameY : nameHeight);
        nameText.setTextColor(0xff000000);
        nameText.setTextSize(avatarSize);
        addChild(nameText);
        ratingText = new TextActor(String.valueOf(rating));
        ratingText.setAnchor(0.5f, 0.5f);
        // Rating centre is (467, 42) when expanded, else (188, 58), below the name.
        ratingText.setPosition(expanded ? ratingX : nameWidth, expanded ? ratingY : ratingHeight);
        ratingText.setTextColor(0xff000000);
        ratingText.setTextSize(avatarSize);
        addChild(ratingText);
        badgeSprite = new BitmapActor(badge);
        badgeSprite.setAnchor(0, 0);
        // Badge corner is (586, 14) when expanded, else (304, 12).
        badgeSprite.setPosition(expanded ? badgeX : badgeWidth, expanded ? badgeY : badgeOffsetX);
        addChild(badgeSprite);
    }

    public void setupFrame(String name, Bitmap avatar) {
        // Compact variant with no rating or badge: avatar 62 x 62 at (13, 10), name centred at
        // (201, 41).
        frameBitmap = NexApp.loadBitmap(String.format(Locale.US, "common/PlayerInfoFrame.dat"), NexApp.bitmapOptions);
        setBitmap(frameBitmap);
        if (avatar != null) {
            avatarSprite = new BitmapActor(avatar);
        } else {
            avatarSprite = new BitmapActor(GameState.boardBitmap);
        }
        avatarSprite.setAnchor(0, 0);
        avatarSprite.setPosition(shortOffsetX, shortOffsetY);
        avatarSprite.setSize(shortFrameWidth, shortFrameWidth);
        addChild(avatarSprite);
        nameText = new TextActor(name);
        nameText.setAnchor(0.5f, 0.5f);
        nameText.setPosition(shortNameWidth, shortNameHeight);
        nameText.setTextColor(0xff000000);
        nameText.setTextSize(avatarSize);
        addChild(nameText);
    }
}
