/*
 * Holds fixed pixel geometry for the game's screens: source rectangles as left, top, right,
 * bottom, drawing positions as points, and touch areas as Bounds. Many entries are two-element
 * arrays of alternative positions or areas that callers pick by index. Every field is built once
 * when the class loads. The Rect, Point and array objects are mutable, so changing one in place
 * changes it for every user, and the offsets computed from them are not recomputed.
 */
package com.fenraria.nex.nexdarkchess;

import android.graphics.Point;
import android.graphics.Rect;

import sprite.Bounds;

/**
 * Screen layout constants.
 * Defines pixel coordinates, hit areas, sizes, and positions
 * used by the UI components.
 */
public class ScreenLayout {

    // --- Piece grid ---
    public static final Rect pieceRect           = new Rect(0, 0, 112, 111);
    /**
     * Left and top are 0, so right and bottom give the size directly: 36 by 40.
     */
    public static final Rect cellRect            = new Rect(0, 0, 36, 40);

    /**
     * Only indexes 0 and 1 exist; any other throws ArrayIndexOutOfBoundsException. Both entries
     * end with the same two arguments, 109 and 109.
     */
    public static final Bounds[] tileHitAreas = {
        new Bounds(1100, 606, 109, 109),
        new Bounds(75, 8, 109, 109)
    };

    public static final Bounds[] menuItemHitAreas = {
        new Bounds(867, 664, 152, 46),
        new Bounds(266, 13, 152, 46)
    };

    /**
     * The sums line up with the menu areas above: 746 + 121 = 867, the first argument of
     * menuItemHitAreas[0], and 266 + 152 = 418, the first argument of dialogHitAreas[1].
     */
    public static final Bounds[] dialogHitAreas = {
        new Bounds(746, 664, 121, 46),
        new Bounds(418, 13, 121, 46)
    };

    // --- Icon ---
    public static final Rect  iconRect           = new Rect(0, 0, 47, 38);

    // --- Cursor & board positioning ---
    public static final Point[] cursorPositions = {
        new Point(687, 668),
        new Point(550, 17)
    };

    public static final Point[] boardPositions = {
        new Point(1029, 669),
        new Point(219, 18)
    };

    public static final Point[] counterPositions = {
        new Point(639, 669),
        new Point(609, 18)
    };

    // --- Timer/progress bar ---
    public static final Rect progressBarRect     = new Rect(0, 0, 500, 9);

    /**
     * The first entries of the cursor, board, counter and status points all lie between y 668 and
     * 694, the second entries between y 17 and 43.
     */
    public static final Point[] statusPositions = {
        new Point(628, 694),
        new Point(656, 43)
    };

    // --- Five sets of button hit areas with different columns ---
    public static final Bounds[] smallButtonHitAreas = {
        new Bounds(424, 670, 31, 19),
        new Bounds(950, 20, 31, 19)
    };

    /**
     * Across the small, medium, wide, chip and token areas, the second entry is the first moved by
     * 526 in the first argument and from 670 to 20 in the second, for example 424 + 526 = 950 and
     * 561 + 526 = 1087.
     */
    public static final Bounds[] mediumButtonHitAreas = {
        new Bounds(561, 670, 32, 19),
        new Bounds(1087, 20, 32, 19)
    };

    /**
     * Same shift: 168 + 526 = 694.
     */
    public static final Bounds[] wideButtonHitAreas = {
        new Bounds(168, 670, 34, 19),
        new Bounds(694, 20, 34, 19)
    };

    /**
     * Same shift: 248 + 526 = 774.
     */
    public static final Bounds[] chipButtonHitAreas = {
        new Bounds(248, 670, 34, 19),
        new Bounds(774, 20, 34, 19)
    };

    /**
     * Same shift: 327 + 526 = 853.
     */
    public static final Bounds[] tokenButtonHitAreas = {
        new Bounds(327, 670, 34, 19),
        new Bounds(853, 20, 34, 19)
    };

    // --- Layout zone points ---
    public static final Point topRightPoint      = new Point(1100, 92);
    public static final Point topLeftPoint       = new Point(41, 50);

    /**
     * Shares x 1091 with the three side panel points below; in y order they run 352, 413 (mid),
     * 475 (lower) and 536 (bottom), about 61 apart.
     */
    public static final Point sidePanelPoint     = new Point(1091, 352);

    /**
     * Five points on y 599, about 93 apart in x (81, 175, 267, 360, 453); valid indexes are 0 to
     * 4.
     */
    public static final Point[] rowPositions = {
        new Point(81,  599),
        new Point(175, 599),
        new Point(267, 599),
        new Point(360, 599),
        new Point(453, 599)
    };

    public static final Point sidePanelLowerPoint  = new Point(1091, 475);
    public static final Point sidePanelBottomPoint = new Point(1091, 536);
    public static final Point sidePanelMidPoint    = new Point(1091, 413);
    public static final Point centerBottomPoint    = new Point(370, 602);

    // --- Corner alignment positions ---
    public static final Point[] cornerPositions = {
        new Point(1023, 511),
        new Point(152, 70)
    };

    // --- Shared cell rect 112x112 ---
    public static final Rect cellSizeRect = new Rect(0, 0, 112, 112);

    public static final Point titlePoint    = new Point(167, 134);

    /** Centered offset for piece placement within a cell */
    public static final Point pieceOffset   = new Point(
            (cellSizeRect.width() - pieceRect.width()) >> 1,
            (cellSizeRect.height() - pieceRect.height()) >> 1);

    // --- Left card ---
    public static final Rect leftCardRect   = new Rect(0, 28, 77, 105);
    /**
     * Centers a card in the 112 by 112 cell: leftCardRect is 77 by 77 (105 - 28 = 77), so each
     * coordinate is (112 - 77) >> 1 = 35 >> 1 = 17. The shift rounds down, so pieceOffset above
     * comes to (0, 0): 112 - 112 = 0 and 112 - 111 = 1, which shifts to 0. cellSizeRect must stay
     * declared above these offsets, or the forward reference fails to compile.
     */
    public static final Point leftCardOffset = new Point(
            (cellSizeRect.width() - leftCardRect.width()) >> 1,
            (cellSizeRect.height() - leftCardRect.height()) >> 1);

    // --- Right card ---
    public static final Rect rightCardRect   = new Rect(78, 28, 155, 105);
    /**
     * rightCardRect is the 77 by 77 area just right of the left card (78 to 155), so this offset
     * is also (17, 17).
     */
    public static final Point rightCardOffset = new Point(
            (cellSizeRect.width() - rightCardRect.width()) >> 1,
            (cellSizeRect.height() - rightCardRect.height()) >> 1);

    // --- Small icon ---
    public static final Rect smallIconRect = new Rect(0, 0, 35, 35);

    // --- Banner rect 400x100 ---
    public static final Rect bannerRect = new Rect(0, 0, 400, 100);

    // --- Center point ---
    public static final Point centerPoint = new Point(462, 309);

    // --- Title banner ---
    public static final Rect titleBannerRect = new Rect(0, 0, 400, 100);

    // --- Banner rows ---
    public static final Rect bannerRow2Rect = new Rect(0, 100, 400, 200);
    /**
     * Together with bannerRow2Rect, these are 400 by 100 bands stacked directly below
     * titleBannerRect, with tops at 100, 200, 300 and 400.
     */
    public static final Rect bannerRow3Rect = new Rect(0, 200, 400, 300);
    public static final Rect bannerRow4Rect = new Rect(0, 300, 400, 400);
    public static final Rect bannerRow5Rect = new Rect(0, 400, 400, 500);

    // --- Panel ---
    public static final Rect panelRect = new Rect(0, 100, 384, 280);
    /**
     * panelRect above is 384 by 180 (280 - 100).
     */
    public static final Point panelPoint = new Point(444, 421);

    // --- 3 dialog header positions ---
    public static final Point[] headerPositions = {
        new Point(13, 6),
        new Point(114, 6),
        new Point(215, 6)
    };

    // --- Side menu panel ---
    public static final Rect sideRect       = new Rect(0, 280, 140, 424);
    /**
     * Both dialog points share x 551. sideRect above is 140 by 144 (424 - 280) and begins at top
     * 280, where panelRect ends.
     */
    public static final Point[] dialogPositions = {
        new Point(551, 433),
        new Point(551, 148)
    };
    public static final Point shadowOffset   = new Point(7, 0);
    /**
     * Both coordinates are negative, so adding it moves a point up and left by 4.
     */
    public static final Point negativeOffset = new Point(-4, -4);
    public static final Point[] footerPositions = {
        new Point(1229, 640),
        new Point(17, 39)
    };

    // --- Dialog button areas ---
    public static final Bounds okButtonArea     = new Bounds(322, 61, 43, 26);
    public static final Bounds cancelButtonArea = new Bounds(416, 61, 40, 26);
    public static final Bounds labelArea         = new Bounds(366, 88, 96, 20);
    public static final Bounds arrowArea         = new Bounds(713, 90, 25, 16);
    public static final Bounds pageArea          = new Bounds(852, 90, 33, 16);
    public static final Bounds nextArea          = new Bounds(582, 90, 34, 16);

    /**
     * prevPoint and nextPoint share y 90 with the second argument of arrowArea, pageArea and
     * nextArea, and lie 82 apart in x (1001 - 919).
     */
    public static final Point prevPoint    = new Point(919, 90);
    public static final Point nextPoint    = new Point(1001, 90);
    /**
     * Both icon points share y 603.
     */
    public static final Point[] iconPositions = {
        new Point(937, 603),
        new Point(779, 603)
    };

    // --- Checkbox ---
    public static final Rect checkboxRect    = new Rect(0, 0, 16, 18);
    public static final Point checkboxPoint  = new Point(112, 15);

    // --- Thumbnail ---
    public static final Rect thumbRect          = new Rect(0, 0, 76, 86);
    public static final Point thumbPoint        = new Point(1117, 539);
    /**
     * Same 76 by 86 size as thumbRect, directly below it (86 to 172).
     */
    public static final Rect thumbHighlightRect = new Rect(0, 86, 76, 172);
    public static final Point thumbOrigin       = new Point(91, 107);

    // --- Piece state codes ---
    public static final int[] stateCodes = {0, 1, 2, 1};

    // --- Origin and score ---
    public static final Point originPoint  = new Point(0, 0);
    public static final Point scorePoint   = new Point(903, 21);

    // --- Board start points ---
    public static final Point[] boardStartPoints = {
        new Point(216, 171),
        new Point(175, 357)
    };

    // --- Arrow and frames ---
    public static final Rect arrowRect = new Rect(0, 0, 52, 38);
    /**
     * Same 52 by 38 size as arrowRect, directly below it (38 to 76).
     */
    public static final Rect arrowRectAlt = new Rect(0, 38, 52, 76);
    /**
     * Each arrow position equals the second point of the matching linePositions pair: (188, 212)
     * and (150, 397).
     */
    public static final Point[] arrowPositions = {
        new Point(188, 212),
        new Point(150, 397)
    };

    /**
     * Two 52 by 112 bands, the second directly below the first.
     */
    public static final Rect[] frameRects = {
        new Rect(0, 0,   52, 112),
        new Rect(0, 112, 52, 224)
    };

    // --- Line positions ---
    public static final Point[][] linePositions = {
        { new Point(188, 138), new Point(188, 212) },
        { new Point(150, 323), new Point(150, 397) }
    };

    // --- Menu button areas ---
    public static final Bounds[] menuButtonAreas = {
        new Bounds(211, 321, 160, 26),
        new Bounds(170, 507, 160, 26)
    };

    // --- Piece hit areas per row (two sets per row) ---
    public static final Bounds[] pieceAreasRow1 = {
        new Bounds(378, 205, 142, 141),
        new Bounds(337, 361, 142, 141)
    };

    /**
     * Across pieceAreasRow1 to pieceAreasRow5 the first entries step by about 149 in the first
     * argument (378, 527, 676, 825, 973) with 205 as the second; each second entry is 41 lower in
     * the first argument and has 361 instead, for example 378 - 41 = 337.
     */
    public static final Bounds[] pieceAreasRow2 = {
        new Bounds(527, 205, 142, 141),
        new Bounds(486, 361, 142, 141)
    };

    /**
     * Continues the step: 527 + 149 = 676.
     */
    public static final Bounds[] pieceAreasRow3 = {
        new Bounds(676, 205, 142, 141),
        new Bounds(635, 361, 142, 141)
    };

    /**
     * Continues the step: 676 + 149 = 825.
     */
    public static final Bounds[] pieceAreasRow4 = {
        new Bounds(825, 205, 142, 141),
        new Bounds(784, 361, 142, 141)
    };

    /**
     * The last step is 148: 825 + 148 = 973.
     */
    public static final Bounds[] pieceAreasRow5 = {
        new Bounds(973, 205, 142, 141),
        new Bounds(932, 361, 142, 141)
    };

    // --- Action points ---
    public static final Point leftActionPoint  = new Point(211, 563);
    /**
     * Shares y 563 with leftActionPoint and lies 439 to its right (650 - 211).
     */
    public static final Point rightActionPoint = new Point(650, 563);

    // --- Grid positions (10 positions, two rows of 5) ---
    public static final Point[] gridPositions = {
        new Point(185,  57),
        new Point(398,  57),
        new Point(612,  57),
        new Point(825,  57),
        new Point(1038, 57),
        new Point(96,   277),
        new Point(309,  277),
        new Point(523,  277),
        new Point(736,  277),
        new Point(949,  277)
    };

    public static final Point shadowPoint    = new Point(6,  6);
    public static final Point offsetLeftPoint = new Point(-29, 37);
    public static final Point offsetUpPoint   = new Point(-20, -32);
    public static final Point hintPoint       = new Point(81, 168);

    public static final Point titleOffset     = new Point(161, 26);
    public static final Point screenEdgePoint = new Point(1280, 231);

    // --- Small icon and card ---
    public static final Rect iconSmallRect = new Rect(0, 0, 20, 27);
    public static final Point iconPoint    = new Point(113, 154);
    /**
     * Left and top are 0, so the card size is 61 by 84.
     */
    public static final Rect cardRect      = new Rect(0, 0, 61, 84);

    // --- Bottom positions ---
    public static final Point[] bottomPositions = {
        new Point(1184, 614),
        new Point(790,  614)
    };

    // --- Lower positions ---
    public static final Point[] lowerPositions = {
        new Point(833, 410),
        new Point(157, 122)
    };

    // --- Edge positions ---
    public static final Point[] edgePositions = {
        new Point(0, 81),
        new Point(0, 109)
    };

    // --- Banner area bounds ---
    public static final Bounds bannerArea    = new Bounds(496, 61, 556, 24);
    /**
     * Left and top are 0, so the size is 42 by 25.
     */
    public static final Rect   closeRect     = new Rect(0, 0, 42, 25);
}
