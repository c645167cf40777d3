/*
 * Shows a recorded game as a replay on a SurfaceView: every sprite is laid out on a fixed 1280x720
 * layout, and a matrix scales that layout to the real surface. The constructor reads
 * GameState.currentMove to build the sprite tree under rootSprite, covering the player panels, a
 * 4x8 board of cell sprites, navigation buttons and a hidden score panel. applyReplayState either
 * snaps the board to a stored MoveState snapshot or animates the move that led to the current
 * moveIndex. startMoveAnimation and finishAnimation then write the result into the game's board
 * arrays and re-enable the buttons. Sprite and board changes take the shared lock, and touches go
 * to the buttons first and then to a peek area.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenraria.nex.NexApp;

import app.evtenia.GameState;

import app.image.ImageCallback;
import app.image.ImageRequest;
import sprite.Animation;
import sprite.BitmapActor;
import sprite.Bounds;
import sprite.Button2;
import sprite.CallbackAnimation;
import sprite.Frame;
import sprite.FrameAnimation;
import sprite.MoveAnimation;
import sprite.RepeatAnimation;
import sprite.SequenceAnimation;
import sprite.TextActor;
import sprite.Touchable;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Works as a SurfaceHolder.Callback only to track whether the surface can be drawn on, and as an
 * ImageCallback to receive downloaded avatars.
 */
class ReplayView extends SurfaceView implements SurfaceHolder.Callback, ImageCallback {
    /**
     * Each per-player array below is indexed by side: index 0 is the lower panel and index 1 the
     * upper one, in 1280x720 layout coordinates.
     */
    private final Point avatarPositions[] = { new Point(619, 671), new Point(628, 74) };
    private final Point clockPositions[] = { new Point(626, 657), new Point(636, 60) };
    private final Bounds nameRects[] = { new Bounds(716, 668, 148, 46), new Bounds(724, 72, 148, 46) };
    private final Bounds pointRects[] = { new Bounds(864, 668, 117, 46), new Bounds(872, 72, 117, 46) };
    private final Bounds levelRects[] = { new Bounds(986, 672, 47, 38), new Bounds(992, 75, 47, 38) };
    private final Point colorPositions[] = { new Point(673, 665), new Point(681, 75) };
    /**
     * Cells are 112x112 with a 2-pixel gap, anchored at their bottom-left corner. Row 0's bottom
     * edge is 141 + 112 = 253, so cell [1][2] sits at x = 188 + 2 * 114 = 416 with its bottom at
     * 253 + 114 = 367.
     */
    private final Point boardOrigin = new Point(188, 141);
    private final Rect cellSize = new Rect(0, 0, 112, 112);

    final Xa_rpg game;

    private final int playerCount;
    private final Point capturedOrigins[];
    private final int activeSide;
    private final Bounds titleRect;
    private final Bounds subtitleRect;
    private final Point modePosition;
    private final Point superChariotPosition;
    private final Bounds counterRect;
    private final Point firstButtonPosition;
    private final Point previewButtonPosition;
    private final Point nextButtonPosition;
    private final Point lastButtonPosition;
    private final Point shareButtonPosition;
    private final Point recommendButtonPosition;
    private final Point backButtonPosition;
    private final Point arrowPositions[];
    private final Point scorePosition;
    private final Point scoreOpenPosition;
    private final Bounds scoreRectsA[];
    private final Bounds scoreRectsB[];
    private final Bounds scoreRectsC[];
    private final Bounds scoreRectsD[];
    private final Bounds scoreRectsE[];
    private final Bounds scoreRectsF[];
    private final Rect boardTouchRect;
    /**
     * Guards the sprite tree and the game's board arrays. Touch handling, avatar delivery and the
     * public state methods all synchronize on it before changing either.
     */
    final Object lock;

    private SurfaceHolder holder;
    private boolean surfaceReady;
    private Canvas canvas;
    private Matrix scaleMatrix;
    private Paint paint;
    Handler handler;
    private Rect arrowSrcRect;
    private Rect arrowDstRect;
    private Matrix inverseMatrix;
    /**
     * Scratch buffer for one touch point, mapped in place from screen coordinates back to layout
     * coordinates.
     */
    private float touchPoint[];

    private Bitmap backgroundBitmap;
    private Bitmap playerInfoBitmap;
    private Bitmap playerColorBitmaps[];
    private Bitmap pieceBitmaps[][];
    private Bitmap emptyCellBitmap;
    private Bitmap smallPieceBitmaps[][];
    private Bitmap turningBitmaps[];
    private Bitmap tableModeBitmap;
    private Bitmap superChariotBitmap;
    private Bitmap arrowBitmap;
    private Bitmap recommendBitmaps[];
    private Bitmap retractBitmaps[];
    private Bitmap scoreBgBitmap;
    private Bitmap scoreOpenBitmap;

    private BitmapActor rootSprite;
    private BitmapActor avatarSprites[];
    private BitmapActor playerInfoSprites[];
    private BitmapActor playerColorSprites[];
    private BitmapActor cellSprites[][];
    private BitmapActor movingSprite;
    private FrameAnimation turnAnimation;
    private TextActor moveCounterText;
    private BitmapActor arrowSprite;
    private FrameAnimation arrowAnimation;
    private ArrayList<Frame> arrowFrames;
    private ArrayList<Frame> arrowFramesAlt;
    private BitmapActor scoreSprite;
    /**
     * Button order matters to callers: 0 first, 1 previous, 2 next, 3 last, 4 share, 5 recommend
     * (or retract after loadRetractButton), 6 back.
     */
    Button2 buttons[];
    private ArrayList<BitmapActor> capturedSprites;
    /**
     * Number of small captured-piece sprites already stacked for each side. finishAnimation uses
     * it to place the next one.
     */
    private int capturedCounts[];
    /**
     * Copied from MoveState.chained. When it is true, startMoveAnimation follows the current move
     * with a second sliding move instead of ending the step.
     */
    private boolean replayMoving;
    /**
     * Holds the move being animated, copied from a MoveState in applyReplayState. As used here, 1
     * flips a piece, 2 and 3 slide a piece (3 also stacks a captured piece), and 5 shows the score
     * panel.
     */
    private int animMode;
    private int animSide;
    private int animPrevValue;
    private int animFromRow;
    private int animFromCol;
    private int animPieceId;
    private int animToRow;
    private int animToCol;

    public ReplayView(Xa_rpg activity, Context context) {
        super(context);
        lock = new Object();
        buttons = new Button2[7];
        game = activity;
        playerCount = 2;
        activeSide = 0;
        // Captured stacks start at these points. Side 0's stack grows upward from y 640, and side
        // 1's grows downward from y 39.
        capturedOrigins = new Point[] { new Point(1229, 640), new Point(17, 39) };
        titleRect = new Bounds(121, 64, 355, 46);
        subtitleRect = new Bounds(250, 110, 96, 16);
        modePosition = new Point(394, 110);
        superChariotPosition = new Point(490, 110);
        counterRect = new Bounds(402, 661, 162, 55);
        firstButtonPosition = new Point(379, 602);
        previewButtonPosition = new Point(487, 602);
        nextButtonPosition = new Point(595, 602);
        lastButtonPosition = new Point(703, 602);
        shareButtonPosition = new Point(811, 602);
        recommendButtonPosition = new Point(947, 602);
        backButtonPosition = new Point(1107, 652);

        arrowPositions = new Point[] { new Point(99, 486), new Point(99, 160) };
        scorePosition = new Point(186, 139);
        scoreOpenPosition = new Point(186, 0);
        scoreRectsA = new Bounds[] { new Bounds(53, 100, 146, 145), new Bounds(11, 260, 146, 145) };
        scoreRectsB = new Bounds[] { new Bounds(206, 100, 146, 145), new Bounds(164, 260, 146, 145) };
        scoreRectsC = new Bounds[] { new Bounds(359, 100, 146, 145), new Bounds(317, 260, 146, 145) };
        scoreRectsD = new Bounds[] { new Bounds(510, 100, 146, 145), new Bounds(470, 260, 146, 145) };
        scoreRectsE = new Bounds[] { new Bounds(664, 100, 146, 145), new Bounds(622, 260, 146, 145) };
        scoreRectsF = new Bounds[] { new Bounds(817, 100, 86, 145), new Bounds(775, 260, 86, 145) };
        // Peek area in layout coordinates (left 224, top 606, right 366, bottom 712). A press
        // inside it reveals face-down pieces until release.
        boardTouchRect = new Rect(224, 606, 366, 712);

        holder = null;
        surfaceReady = false;
        canvas = null;
        scaleMatrix = new Matrix();
        paint = new Paint();
        handler = new Handler();
        arrowSrcRect = new Rect();
        arrowDstRect = new Rect();
        inverseMatrix = new Matrix();
        touchPoint = new float[2];
        backgroundBitmap = null;
        playerInfoBitmap = null;
        playerColorBitmaps = new Bitmap[playerCount];
        pieceBitmaps = new Bitmap[playerCount][7];
        emptyCellBitmap = null;
        smallPieceBitmaps = new Bitmap[playerCount][7];
        turningBitmaps = new Bitmap[3];
        tableModeBitmap = null;
        superChariotBitmap = null;
        arrowBitmap = null;
        recommendBitmaps = new Bitmap[3];
        retractBitmaps = new Bitmap[3];
        scoreBgBitmap = null;
        scoreOpenBitmap = null;
        rootSprite = null;
        avatarSprites = new BitmapActor[playerCount];
        playerInfoSprites = new BitmapActor[playerCount];
        playerColorSprites = new BitmapActor[playerCount];
        cellSprites = new BitmapActor[4][8];
        movingSprite = null;
        turnAnimation = null;
        moveCounterText = null;
        arrowSprite = null;
        arrowAnimation = null;
        arrowFrames = null;
        arrowFramesAlt = null;
        scoreSprite = null;
        capturedSprites = new ArrayList<BitmapActor>(32);
        capturedCounts = new int[playerCount];
        replayMoving = false;
        animMode = 0;
        animSide = 0;
        animPrevValue = 0;
        animFromRow = 0;
        animFromCol = 0;
        animPieceId = 0;
        animToRow = 0;
        animToCol = 0;
        // loadResources reads GameState.currentMove, which must already be set when the
        // view is constructed.
        setFocusable(true);
        // Registering the callback lets surfaceCreated and surfaceDestroyed toggle surfaceReady,
        // which gates drawFrame.
        holder = getHolder();
        holder.addCallback(this);
        // Bitmaps are drawn through a scaling matrix, so filtering, anti-aliasing and dithering
        // smooth the stretched result.
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        loadResources();
    }

    /**
     * Maps the 1280x720 layout onto the view with FILL, so the x and y scales can differ. A
     * 2400x1080 surface gives 1.875 horizontally and 1.5 vertically.
     */
    private void updateScale(int width, int height) {
        scaleMatrix.setRectToRect(new RectF(0.0f, 0.0f, 1280.0f, 720.0f), new RectF(0.0f, 0.0f, width, height), Matrix.ScaleToFit.FILL);
    }

    /**
     * The id parsed from userIds arrives as timeMillis, and 0 means there is no avatar to fetch.
     * request.slot carries the side index so onBitmapLoaded knows which sprite to update, which
     * is why side must stay below 2.
     */
    private void fetchAvatar(long timeMillis, int side) {
        if (timeMillis == 0 || side >= 2) {
            return;
        }
        ImageRequest request = new ImageRequest();
        request.uid = timeMillis;
        request.slot = side;
        // The request is sent to the first avatar URL with a fixed os value and the uid. The same
        // request object comes back to onBitmapLoaded or onBitmapFailed.
        NexApp.imageLoader.loadBitmapAsync(String.format(Locale.US, "%s?os=%d&uid=%d",
                new Object[] { NexApp.avatarUrls[0], Integer.valueOf(2), Long.valueOf(timeMillis) }), this,
                request);
    }

    /**
     * Redraws all 32 cells from boardStateB. With ignoreFlipped true, face-down cells show their
     * real piece, which is how peeking works; false puts the face-down image back. For example,
     * 0x10A has high byte 1 and piece 10, so side 1, rank 3: it shows Piece13 only while peeking.
     */
    private void refreshPieces(boolean ignoreFlipped) {
        synchronized (this.lock) {
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 8; col++) {
                    // high byte: 0 = empty, 1 = face down, otherwise face up; low byte: piece id
                    int cell = game.boardStateB[row][col] >> 8;
                    int pieceVal = game.boardStateB[row][col] & 0xff;
                    // The low byte must be 0..13 for any cell shown face up, because the piece
                    // bitmap arrays are [2][7].
                    int side = pieceVal / 7;
                    int rank = pieceVal % 7;
                    if (cell == 0) {
                        cellSprites[row][col].setVisible(false);
                    } else if (cell == 1 && !ignoreFlipped) {
                        cellSprites[row][col].assignBitmap(emptyCellBitmap);
                        cellSprites[row][col].setVisible(true);
                    } else {
                        cellSprites[row][col].assignBitmap(pieceBitmaps[side][rank]);
                        cellSprites[row][col].setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Runs once from the constructor and builds every sprite in draw order, with later children
     * drawn over earlier ones. It also fills boardStateA, sideNames and pieceCountTable on the
     * game. Any field of currentMove that is not a number throws NumberFormatException out of the
     * constructor.
     */
    private void loadResources() {
        this.backgroundBitmap = NexApp.loadBitmap("replay/BG.dat", NexApp.bitmapOptions);
        this.rootSprite = new BitmapActor(this.backgroundBitmap);
        this.playerInfoBitmap = NexApp.loadBitmap("replay/PlayerInfoClassic.dat", NexApp.bitmapOptions);
        this.playerColorBitmaps[0] = NexApp.loadBitmap("games/GamePlayerInfoColor0.dat", NexApp.bitmapOptions);
        this.playerColorBitmaps[1] = NexApp.loadBitmap("games/GamePlayerInfoColor1.dat", NexApp.bitmapOptions);

        // The -1 limit keeps trailing empty fields. Each list must still have at least two
        // entries, one per side, or the side loop below goes out of range.
        String[] userIds = GameState.currentMove.playerId.split(",", -1);
        String[] playerNames = GameState.currentMove.account.split(",", -1);
        String[] playerPoints = GameState.currentMove.point.split(",", -1);
        String[] playerLevels = GameState.currentMove.level.split(",", -1);

        BitmapActor levelIcon;
        for (int side = 0; side < 2; side++) {
            // GameState.boardBitmap is a 40x40 placeholder until onBitmapLoaded swaps in the
            // downloaded avatar for that side.
            this.avatarSprites[side] = new BitmapActor(GameState.boardBitmap);
            this.avatarSprites[side].setPosition(this.avatarPositions[side]);
            this.avatarSprites[side].setSize(40, 40);
            this.rootSprite.addChild(this.avatarSprites[side]);
            fetchAvatar(Long.parseLong(userIds[side]), side);

            this.playerInfoSprites[side] = new BitmapActor(this.playerInfoBitmap);
            this.playerInfoSprites[side].setPosition(this.clockPositions[side]);
            // Hidden here; only setTurnIndicator makes these info sprites visible.
            this.playerInfoSprites[side].setVisible(false);
            this.rootSprite.addChild(this.playerInfoSprites[side]);

            // Starts on colour 0 and hidden. The real colour is assigned once sideValues is known,
            // in applyReplayState, startMoveAnimation or updatePlayerColors.
            this.playerColorSprites[side] = new BitmapActor(this.playerColorBitmaps[0]);
            this.playerColorSprites[side].setPosition(this.colorPositions[side]);
            this.playerColorSprites[side].setVisible(false);
            this.rootSprite.addChild(this.playerColorSprites[side]);

            // Names are stored on the game as well as drawn. resetBoard later clears the stored
            // copy but not the label.
            game.sideNames[side] = playerNames[side];
            TextActor nameLabel = new TextActor(game.sideNames[side], nameRects[side].toRect());
            nameLabel.setAnchor(0.5f, 0.5f);
            nameLabel.setPosition(nameRects[side].centerX(), nameRects[side].centerY());
            nameLabel.setTextSize(24.0f);
            nameLabel.setTextColor(-8896256);
            this.rootSprite.addChild(nameLabel);

            nameLabel = new TextActor(playerPoints[side], pointRects[side].toRect());
            nameLabel.setAnchor(0.5f, 0.5f);
            nameLabel.setPosition(pointRects[side].centerX(), pointRects[side].centerY());
            nameLabel.setTextSize(24.0f);
            nameLabel.setTextColor(-8896256);
            this.rootSprite.addChild(nameLabel);

            // Clamped to 1..28 before indexing numberBitmaps, so 0 shows as 1 and 35 as 28.
            int level = Integer.parseInt(playerLevels[side]);
            if (level < 1) {
                level = 1;
            } else if (level > 28) {
                level = 28;
            }
            levelIcon = new BitmapActor(GameState.numberBitmaps[level]);
            levelIcon.setSize(levelRects[side].toRect());
            levelIcon.setPosition(levelRects[side].x, levelRects[side].y);
            this.rootSprite.addChild(levelIcon);
        }

        // Asset names join side and rank, so side 1, rank 3 loads games/Piece13.dat and
        // games/PieceSmall13.dat.
        for (int side = 0; side < 2; side++) {
            for (int rank = 0; rank < 7; rank++) {
                this.pieceBitmaps[side][rank] = NexApp.loadBitmap(
                        String.format(Locale.US, "games/Piece%d%d.dat", new Object[] { Integer.valueOf(side), Integer.valueOf(rank) }),
                        NexApp.bitmapOptions);
                this.smallPieceBitmaps[side][rank] = NexApp.loadBitmap(String.format(Locale.US,
                                "games/PieceSmall%d%d.dat", new Object[] { Integer.valueOf(side), Integer.valueOf(rank) }),
                        NexApp.bitmapOptions);
            }
        }
        // Image used for every face-down cell and as the first image of each cell and of the
        // moving sprite.
        this.emptyCellBitmap = NexApp.loadBitmap("games/Piece255.dat", NexApp.bitmapOptions);

        int cellY = this.boardOrigin.y + this.cellSize.height();
        for (int row = 0; row < 4; row++) {
            int cellX = this.boardOrigin.x;
            for (int col = 0; col < 8; col++) {
                // Every cell of boardStateA becomes 256: high byte 1 (face down), piece 0.
                // resetBoard copies this grid into boardStateB.
                game.boardStateA[row][col] = 256;
                this.cellSprites[row][col] = new BitmapActor(this.emptyCellBitmap);
                this.cellSprites[row][col].setAnchor(0.0f, 1.0f);
                this.cellSprites[row][col].setPosition(cellX, cellY);
                this.rootSprite.addChild(this.cellSprites[row][col]);
                cellX += this.cellSize.width() + 2;
            }
            cellY += this.cellSize.height() + 2;
        }

        // The one sprite used for all flip and slide animations. While it is visible, a press in
        // the peek area is ignored.
        this.movingSprite = new BitmapActor(this.emptyCellBitmap);
        this.movingSprite.setAnchor(0.0f, 1.0f);
        this.movingSprite.setPosition(this.cellSprites[0][0].getPosition());
        this.movingSprite.setVisible(false);
        this.rootSprite.addChild(this.movingSprite);

        // Three turning frames at 90 ms each, so a flip lasts 270 ms before its callback runs.
        ArrayList<Frame> frames = new ArrayList<Frame>(3);
        for (int turnIndex = 0; turnIndex < 3; turnIndex++) {
            this.turningBitmaps[turnIndex] = NexApp.loadBitmap(
                    String.format(Locale.US, "games/PieceTurning%d.dat", new Object[] { Integer.valueOf(turnIndex + 1) }), NexApp.bitmapOptions);
            frames.add(new Frame(this.turningBitmaps[turnIndex], 90));
        }
        this.turnAnimation = new FrameAnimation(frames);

        // The mode string is parsed and shifted by one, so mode "0" loads TableInfoMode1.dat.
        this.tableModeBitmap = NexApp.loadBitmap(
                String.format(Locale.US, "games/TableInfoMode%d.dat", new Object[] { Integer.parseInt(GameState.currentMove.mode) + 1 }), NexApp.bitmapOptions);
        levelIcon = new BitmapActor(this.tableModeBitmap);
        levelIcon.setPosition(this.modePosition);
        this.rootSprite.addChild(levelIcon);

        if (GameState.currentMove.superChariot) {
            this.superChariotBitmap = NexApp.loadBitmap("games/TableInfoSuperChariot.dat", NexApp.bitmapOptions);
            levelIcon = new BitmapActor(this.superChariotBitmap);
            levelIcon.setPosition(this.superChariotPosition);
            this.rootSprite.addChild(levelIcon);
        }

        // Title text is the move's bet string, and the smaller label below it shows the date
        // string.
        TextActor titleLabel = new TextActor(GameState.currentMove.bet, this.titleRect.toRect());
        titleLabel.setAnchor(0.5f, 0.5f);
        titleLabel.setPosition(this.titleRect.centerX(), this.titleRect.centerY());
        titleLabel.setTextSize(30.0f);
        titleLabel.setTextColor(-8896256);
        this.rootSprite.addChild(titleLabel);

        titleLabel = new TextActor(GameState.currentMove.date, this.subtitleRect.toRect());
        titleLabel.setAnchor(0.5f, 0.5f);
        titleLabel.setPosition(this.subtitleRect.centerX(), this.subtitleRect.centerY());
        titleLabel.setTextSize(20.0f);
        titleLabel.setTextColor(-8896256);
        this.rootSprite.addChild(titleLabel);

        // Placeholder text until updateMoveCounter writes "index / total".
        this.moveCounterText = new TextActor("0 / 0", this.counterRect.toRect());
        this.moveCounterText.setAnchor(0.5f, 0.5f);
        this.moveCounterText.setPosition(this.counterRect.centerX(), this.counterRect.centerY());
        this.moveCounterText.setTextSize(30.0f);
        this.moveCounterText.setTextColor(-8896256);
        this.rootSprite.addChild(this.moveCounterText);

        // Buttons 0 to 5 start disabled. The back button, index 6, is never disabled here.
        Bitmap firstNormal = NexApp.loadBitmap("replay/FirstBtn.dat", NexApp.bitmapOptions);
        Bitmap firstPressed = NexApp.loadBitmap("replay/FirstBtn2.dat", NexApp.bitmapOptions);
        Bitmap firstDisabled = NexApp.loadBitmap("replay/FirstBtn3.dat", NexApp.bitmapOptions);
        this.buttons[0] = new Button2(firstNormal, firstPressed, firstDisabled);
        this.buttons[0].setPosition(this.firstButtonPosition);
        this.buttons[0].setListener(new BoardFirstClick(this));
        this.buttons[0].setEnabled(false);
        this.rootSprite.addChild(this.buttons[0]);

        Bitmap previewNormal = NexApp.loadBitmap("replay/PreviewBtn.dat", NexApp.bitmapOptions);
        Bitmap previewPressed = NexApp.loadBitmap("replay/PreviewBtn2.dat", NexApp.bitmapOptions);
        Bitmap previewDisabled = NexApp.loadBitmap("replay/PreviewBtn3.dat", NexApp.bitmapOptions);
        this.buttons[1] = new Button2(previewNormal, previewPressed, previewDisabled);
        this.buttons[1].setPosition(this.previewButtonPosition);
        this.buttons[1].setListener(new BoardPreviousClick(this));
        this.buttons[1].setEnabled(false);
        this.rootSprite.addChild(this.buttons[1]);

        Bitmap nextNormal = NexApp.loadBitmap("replay/NextBtn.dat", NexApp.bitmapOptions);
        Bitmap nextPressed = NexApp.loadBitmap("replay/NextBtn2.dat", NexApp.bitmapOptions);
        Bitmap nextDisabled = NexApp.loadBitmap("replay/NextBtn3.dat", NexApp.bitmapOptions);
        this.buttons[2] = new Button2(nextNormal, nextPressed, nextDisabled);
        this.buttons[2].setPosition(this.nextButtonPosition);
        this.buttons[2].setListener(new BoardNextClick(this));
        this.buttons[2].setEnabled(false);
        this.rootSprite.addChild(this.buttons[2]);

        Bitmap lastNormal = NexApp.loadBitmap("replay/LastBtn.dat", NexApp.bitmapOptions);
        Bitmap lastPressed = NexApp.loadBitmap("replay/LastBtn2.dat", NexApp.bitmapOptions);
        Bitmap lastDisabled = NexApp.loadBitmap("replay/LastBtn3.dat", NexApp.bitmapOptions);
        this.buttons[3] = new Button2(lastNormal, lastPressed, lastDisabled);
        this.buttons[3].setPosition(this.lastButtonPosition);
        this.buttons[3].setListener(new BoardLastClick(this));
        this.buttons[3].setEnabled(false);
        this.rootSprite.addChild(this.buttons[3]);

        Bitmap shareNormal = NexApp.loadBitmap("replay/ShareBtn.dat", NexApp.bitmapOptions);
        Bitmap sharePressed = NexApp.loadBitmap("replay/ShareBtn2.dat", NexApp.bitmapOptions);
        Bitmap shareDisabled = NexApp.loadBitmap("replay/ShareBtn3.dat", NexApp.bitmapOptions);
        this.buttons[4] = new Button2(shareNormal, sharePressed, shareDisabled);
        this.buttons[4].setPosition(this.shareButtonPosition);
        this.buttons[4].setListener(new BoardShareClick(this));
        this.buttons[4].setEnabled(false);
        this.rootSprite.addChild(this.buttons[4]);

        this.recommendBitmaps[0] = NexApp.loadBitmap("replay/RecommendBtn.dat", NexApp.bitmapOptions);
        this.recommendBitmaps[1] = NexApp.loadBitmap("replay/RecommendBtn2.dat", NexApp.bitmapOptions);
        this.recommendBitmaps[2] = NexApp.loadBitmap("replay/RecommendBtn3.dat", NexApp.bitmapOptions);
        this.buttons[5] = new Button2(this.recommendBitmaps[0], this.recommendBitmaps[1], this.recommendBitmaps[2]);
        this.buttons[5].setPosition(this.recommendButtonPosition);
        this.buttons[5].setListener(new BoardRecommendClick(this));
        this.buttons[5].setEnabled(false);
        // Button 5's images are kept in recommendBitmaps, and after loadRetractButton in
        // retractBitmaps, and releaseBitmaps recycles both arrays. This is the only button given
        // setRecycleBitmaps(false).
        this.buttons[5].setRecycleBitmaps(false);
        this.rootSprite.addChild(this.buttons[5]);

        Bitmap backNormal = NexApp.loadBitmap("replay/BackBtn.dat", NexApp.bitmapOptions);
        Bitmap backPressed = NexApp.loadBitmap("replay/BackBtn2.dat", NexApp.bitmapOptions);
        // Built with only normal and pressed images, and left enabled.
        this.buttons[6] = new Button2(backNormal, backPressed);
        this.buttons[6].setPosition(this.backButtonPosition);
        this.buttons[6].setListener(new BoardBackClick(this));
        this.rootSprite.addChild(this.buttons[6]);

        this.arrowBitmap = NexApp.loadBitmap("games/GameArrow.dat", NexApp.bitmapOptions);
        // The arrow sprite shows one ScreenLayout.arrowRect sized region of the arrow sheet at a
        // time and stays hidden until showGameArrow.
        this.arrowSprite = new BitmapActor(this.arrowBitmap, ScreenLayout.arrowRect);
        this.arrowSprite.setSize(ScreenLayout.arrowRect);
        this.arrowSprite.setVisible(false);
        this.rootSprite.addChild(this.arrowSprite);

        this.arrowFrames = new ArrayList<Frame>(4);
        this.arrowFramesAlt = new ArrayList<Frame>(4);
        this.arrowSrcRect.set(ScreenLayout.arrowRect);
        this.arrowDstRect.set(ScreenLayout.arrowRectAlt);
        // Builds four frames per side by sliding the source rect across the sheet: each frame's x
        // is the rect width times stateCodes[i], keeping that rect's own top row. arrowFrames
        // comes from arrowRect for side 0, and arrowFramesAlt from arrowRectAlt for the other
        // side.
        for (int i = 0; i < 4; i++) {
            this.arrowSrcRect.offsetTo(ScreenLayout.arrowRect.width() * ScreenLayout.stateCodes[i], ScreenLayout.arrowRect.top);
            this.arrowFrames.add(new Frame(this.arrowBitmap, this.arrowSrcRect, 100));
            this.arrowDstRect.offsetTo(ScreenLayout.arrowRectAlt.width() * ScreenLayout.stateCodes[i], ScreenLayout.arrowRectAlt.top);
            this.arrowFramesAlt.add(new Frame(this.arrowBitmap, this.arrowDstRect, 100));
        }
        // A single animation object is shared between both sides; showGameArrow swaps which frame
        // list it plays.
        this.arrowAnimation = new FrameAnimation(this.arrowFrames);

        this.scoreBgBitmap = NexApp.loadBitmap("replay/ScoreBG.dat", NexApp.bitmapOptions);
        this.scoreSprite = new BitmapActor(this.scoreBgBitmap);
        this.scoreSprite.setPosition(this.scorePosition);
        this.scoreSprite.setVisible(false);
        this.rootSprite.addChild(this.scoreSprite);

        // The flat score list fills the table six to a row, so index 7 lands in [1][1] and twelve
        // values fill rows 0 and 1.
        String[] scoreValues = GameState.currentMove.score.split(",", -1);
        for (int idx = 0; idx < scoreValues.length; idx++) {
            game.pieceCountTable[idx / 6][idx % 6] = Integer.parseInt(scoreValues[idx]);
        }

        // The panel shows columns 0, 2, 3, 4 and 5 of each side's row. Column 1 is not drawn as
        // text.
        for (int side = 0; side < 2; side++) {
            TextActor scoreText = new TextActor(playerNames[side], this.scoreRectsA[side].toRect());
            scoreText.setAnchor(0.5f, 0.5f);
            scoreText.setPosition(this.scoreRectsA[side].centerX(), this.scoreRectsA[side].centerY());
            scoreText.setTextSize(20.0f);
            scoreText.setTextColor(-8896256);
            this.scoreSprite.addChild(scoreText);

            scoreText = new TextActor(String.valueOf(game.pieceCountTable[side][0]), this.scoreRectsB[side].toRect());
            scoreText.setAnchor(0.5f, 0.5f);
            scoreText.setPosition(this.scoreRectsB[side].centerX(), this.scoreRectsB[side].centerY());
            scoreText.setTextSize(20.0f);
            scoreText.setTextColor(-8896256);
            this.scoreSprite.addChild(scoreText);

            scoreText = new TextActor(String.valueOf(game.pieceCountTable[side][2]), this.scoreRectsC[side].toRect());
            scoreText.setAnchor(0.5f, 0.5f);
            scoreText.setPosition(this.scoreRectsC[side].centerX(), this.scoreRectsC[side].centerY());
            scoreText.setTextSize(20.0f);
            scoreText.setTextColor(-8896256);
            this.scoreSprite.addChild(scoreText);

            scoreText = new TextActor(String.valueOf(game.pieceCountTable[side][3]), this.scoreRectsD[side].toRect());
            scoreText.setAnchor(0.5f, 0.5f);
            scoreText.setPosition(this.scoreRectsD[side].centerX(), this.scoreRectsD[side].centerY());
            scoreText.setTextSize(20.0f);
            scoreText.setTextColor(-8896256);
            this.scoreSprite.addChild(scoreText);

            scoreText = new TextActor(String.valueOf(game.pieceCountTable[side][4]), this.scoreRectsE[side].toRect());
            scoreText.setAnchor(0.5f, 0.5f);
            scoreText.setPosition(this.scoreRectsE[side].centerX(), this.scoreRectsE[side].centerY());
            scoreText.setTextSize(20.0f);
            scoreText.setTextColor(-8896256);
            this.scoreSprite.addChild(scoreText);

            scoreText = new TextActor(String.valueOf(game.pieceCountTable[side][5]), this.scoreRectsF[side].toRect());
            scoreText.setAnchor(0.5f, 0.5f);
            scoreText.setPosition(this.scoreRectsF[side].centerX(), this.scoreRectsF[side].centerY());
            scoreText.setTextSize(20.0f);
            scoreText.setTextColor(-8896256);
            this.scoreSprite.addChild(scoreText);
        }

        // Bit 0 of pieceCountTable[0][1] decides whether the ScoreOpenTheSame overlay is added to
        // the score panel.
        if ((game.pieceCountTable[0][1] & 1) != 0) {
            this.scoreOpenBitmap = NexApp.loadBitmap("replay/ScoreOpenTheSame.dat", NexApp.bitmapOptions);
            BitmapActor scoreOpenIcon = new BitmapActor(this.scoreOpenBitmap);
            scoreOpenIcon.setPosition(this.scoreOpenPosition);
            this.scoreSprite.addChild(scoreOpenIcon);
        }
    }

    /**
     * Completes a flip. The target cell becomes face up (512 sets high byte 2) with animPieceId,
     * and on move 1 both player colours are taken from that state. If the move is chained, a 100
     * ms slide from animFrom to animTo starts with mode forced to 3 and BoardResultListener queued
     * after it. Otherwise the arrow and buttons are restored at once.
     */
    final void startMoveAnimation() {
        synchronized (this.lock) {
            this.movingSprite.setVisible(false);
            this.movingSprite.clearAnimations();
            game.boardStateB[this.animToRow][this.animToCol] = 512 | this.animPieceId;
            this.cellSprites[this.animToRow][this.animToCol].assignBitmap(this.pieceBitmaps[this.animPieceId / 7][this.animPieceId % 7]);
            this.cellSprites[this.animToRow][this.animToCol].setVisible(true);

            // Colours are only set on the step reaching move 1. Later steps keep whatever
            // sideValues already hold.
            if (game.moveIndex == 1) {
                MoveState state = game.moveStates.get(game.moveIndex);
                game.sideValues[0] = state.sideValues[0];
                game.sideValues[1] = state.sideValues[1];
                updatePlayerColors();
            }

            if (this.replayMoving) {
                this.animMode = 3;
                // The moving sprite copies the source cell's current image and position, so it
                // starts exactly over that cell.
                this.movingSprite.assignBitmap(this.cellSprites[this.animFromRow][this.animFromCol].getBitmap());
                this.movingSprite.setPosition(this.cellSprites[this.animFromRow][this.animFromCol].getPosition());
                ArrayList<Animation> seq = new ArrayList<Animation>(2);
                seq.add(new MoveAnimation(this.cellSprites[this.animToRow][this.animToCol].getPosition(), 100));
                seq.add(new CallbackAnimation(new BoardResultListener(this)));
                this.movingSprite.addAnimation(new SequenceAnimation(seq));
                this.movingSprite.setVisible(true);
            } else {
                showGameArrow(game.selectedIndex);
                game.setButtonsEnabled(true);
            }
        }
    }

    /**
     * Ends a slide. For modes 2 and 3 the source cell gets animPrevValue, and the target gets it
     * with 512 added (face up) and takes over the source cell's image. Mode 3 also appends a small
     * image of animPieceId to animSide's captured stack. Any mode still ends by showing the arrow
     * for selectedIndex and enabling the buttons.
     */
    final void finishAnimation() {
        synchronized (this.lock) {
            this.movingSprite.setVisible(false);
            this.movingSprite.clearAnimations();
            switch (this.animMode) {
                case 2:
                case 3:
                    game.boardStateB[this.animFromRow][this.animFromCol] = this.animPrevValue;
                    game.boardStateB[this.animToRow][this.animToCol] = this.animPrevValue | 512;
                    this.cellSprites[this.animToRow][this.animToCol].assignBitmap(this.cellSprites[this.animFromRow][this.animFromCol]
                            .getBitmap());
                    this.cellSprites[this.animToRow][this.animToCol].setVisible(true);
                    if (this.animMode != 2) {
                        // capture: stack the taken piece beside the capturing side
                        BitmapActor piece = new BitmapActor(this.smallPieceBitmaps[this.animPieceId / 7][this.animPieceId % 7]);
                        this.capturedCounts[this.animSide]++;
                        // Pieces stack with no gap: each new one is one piece height further from
                        // the origin.
                        int step = piece.getHeight() + 0;
                        float offset = step * (this.capturedCounts[this.animSide] - 1);

                        float x = this.capturedOrigins[this.animSide].x;
                        float y = this.capturedOrigins[this.animSide].y;
                        // Side 0 stacks upward and side 1 downward. With height h and side 0's
                        // count rising to 3, the offset is 2h and y = 640 - 2h.
                        piece.setPosition(x, (this.animSide == 0 ? -offset : offset) + y);
                        this.rootSprite.addChild(piece);
                        this.capturedSprites.add(piece);
                    }
                    break;
                default:
                    break;
            }
            showGameArrow(game.selectedIndex);
            game.setButtonsEnabled(true);
        }
    }

    /**
     * The bitmaps are read before the lock is taken, so touch handling, which also takes the lock,
     * does not wait on file reads. Only the swap onto button 5 happens under the lock.
     */
    public void loadRetractButton() {
        this.retractBitmaps[0] = NexApp.loadBitmap("replay/RetractBtn.dat", NexApp.bitmapOptions);
        this.retractBitmaps[1] = NexApp.loadBitmap("replay/RetractBtn2.dat", NexApp.bitmapOptions);
        this.retractBitmaps[2] = NexApp.loadBitmap("replay/RetractBtn3.dat", NexApp.bitmapOptions);

        synchronized (this.lock) {
            this.buttons[5].setBitmaps(this.retractBitmaps[0], this.retractBitmaps[1], this.retractBitmaps[2]);
        }
    }

    /**
     * Side 0 or 1 shows that panel and 2 shows both. Values above 2 do nothing, and negative
     * values index out of range. Nothing here hides a panel again.
     */
    public void setTurnIndicator(int side) {
        synchronized (this.lock) {
            if (side <= 2) {
                if (side < 2) {
                    this.playerInfoSprites[side].setVisible(true);
                } else {
                    this.playerInfoSprites[0].setVisible(true);
                    this.playerInfoSprites[1].setVisible(true);
                }
            }
        }
    }

    @Override
    public void onBitmapLoaded(ImageRequest request, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (this.lock) {
                this.avatarSprites[request.slot].assignBitmap(bitmap);
            }
        }
    }

    @Override
    public void onBitmapFailed(ImageRequest request, Exception ex) {
    }

    /**
     * With restore false, it snaps to the snapshot at moveStates[moveIndex]: board, captured
     * lists, colours and flags are copied, every cell and captured stack is rebuilt, and the score
     * panel is hidden. With restore true, it animates moveStates[moveIndex - 1], so moveIndex must
     * be at least 1. selectedIndex is then set to the next state's side, or 255 past the last
     * state.
     */
    public void applyReplayState(boolean restore) {
        synchronized (this.lock) {
            if (!restore) {
                MoveState state = game.moveStates.get(game.moveIndex);

                for (int row = 0; row < 4; row++) {
                    for (int col = 0; col < 8; col++) {
                        game.boardStateB[row][col] = state.board[row][col];
                    }
                }

                for (int side = 0; side < 2; side++) {
                    for (int slot = 0; slot < 16; slot++) {
                        game.pieceTable[side][slot] = state.capturedPieces[side][slot];
                    }
                    game.sideValues[side] = state.sideValues[side];
                    game.sideFlags[side] = state.sideFlags[side];
                }

                BitmapActor child;

                for (int row = 0; row < 4; row++) {
                    for (int col = 0; col < 8; col++) {
                        // Same cell decoding as refreshPieces(false): high byte 0 hides, 1 shows
                        // face down, anything else shows the piece.
                        int cell = game.boardStateB[row][col] >> 8;
                        int pieceVal = game.boardStateB[row][col] & 0xff;
                        int side = pieceVal / 7;
                        int rank = pieceVal % 7;
                        if (cell == 0) {
                            this.cellSprites[row][col].setVisible(false);
                        } else if (cell == 1) {
                            this.cellSprites[row][col].assignBitmap(this.emptyCellBitmap);
                            this.cellSprites[row][col].setVisible(true);
                        } else {
                            this.cellSprites[row][col].assignBitmap(this.pieceBitmaps[side][rank]);
                            this.cellSprites[row][col].setVisible(true);
                        }
                    }
                }

                // Old captured sprites are detached from the root before the rebuild. Without
                // this, stacks would be drawn twice and capturedSprites would keep growing.
                for (int i = 0; i < this.capturedSprites.size(); i++) {
                    child = this.capturedSprites.get(i);
                    child.remove();
                }
                this.capturedSprites.clear();

                for (int side = 0; side < 2; side++) {
                    int y = this.capturedOrigins[side].y;

                    int slot;
                    // A side holds at most 16 captured pieces, and 255 ends the list early. With
                    // side 1 holding [3, 10, 255, ...], two sprites go at y 39 and 39 + h, and
                    // capturedCounts[1] becomes 2.
                    for (slot = 0; slot < 16 && game.pieceTable[side][slot] != 255; slot++) {
                        int pieceVal = game.pieceTable[side][slot];
                        int pieceSide = pieceVal / 7;
                        int pieceRank = pieceVal % 7;

                        BitmapActor piece = new BitmapActor(this.smallPieceBitmaps[pieceSide][pieceRank]);
                        piece.setPosition(this.capturedOrigins[side].x, y);
                        this.rootSprite.addChild(piece);
                        this.capturedSprites.add(piece);

                        if (side != 0) {
                            y += piece.getHeight() + 0;
                        } else {
                            y -= piece.getHeight() + 0;
                        }
                    }
                    // The stored count is where finishAnimation will place the next captured
                    // piece.
                    this.capturedCounts[side] = slot;

                    // 255 means no colour is known yet, so the marker is hidden. Any other value
                    // indexes playerColorBitmaps and must be 0 or 1.
                    if (game.sideValues[side] == 255) {
                        this.playerColorSprites[side].setVisible(false);
                    } else {
                        this.playerColorSprites[side].assignBitmap(this.playerColorBitmaps[game.sideValues[side]]);
                        this.playerColorSprites[side].setVisible(true);
                    }
                }

                // Points the arrow at the snapshot's side; 255 hides it.
                showGameArrow(state.side);
                this.scoreSprite.setVisible(false);
                return;
            }

            // selectedIndex is the side to move after this step. finishAnimation and
            // startMoveAnimation show the arrow for it.
            if (game.moveIndex < game.moveStates.size()) {
                game.selectedIndex = game.moveStates.get(game.moveIndex).side;
            } else {
                game.selectedIndex = 255;
            }

            // The move to animate is the one just before moveIndex. A moveIndex of 0 throws
            // IndexOutOfBoundsException.
            MoveState state = game.moveStates.get(game.moveIndex - 1);
            this.replayMoving = state.chained;
            this.animMode = state.type;
            this.animSide = state.side;
            this.animPrevValue = state.piece;
            this.animFromRow = state.fromRow;
            this.animFromCol = state.fromCol;
            this.animPieceId = state.targetPiece;
            this.animToRow = state.toRow;
            this.animToCol = state.toCol;

            switch (this.animMode) {
                case 1:
                    // flip the piece face up
                    this.cellSprites[this.animToRow][this.animToCol].setVisible(false);
                    this.movingSprite.assignBitmap(this.turningBitmaps[0]);
                    this.movingSprite.setPosition(this.cellSprites[this.animToRow][this.animToCol].getPosition());
                    ArrayList<Animation> animList = new ArrayList<Animation>(2);
                    animList.add(this.turnAnimation);
                    animList.add(new CallbackAnimation(new HostNotifier(this)));
                    this.movingSprite.addAnimation(new SequenceAnimation(animList));
                    this.movingSprite.setVisible(true);
                    break;
                case 2:
                case 3:
                    // The source cell is hidden and the moving sprite carries its image to the
                    // target cell over 100 ms, then HostMoveNotifier runs.
                    this.cellSprites[this.animFromRow][this.animFromCol].setVisible(false);
                    this.movingSprite.assignBitmap(this.cellSprites[this.animFromRow][this.animFromCol].getBitmap());
                    this.movingSprite.setPosition(this.cellSprites[this.animFromRow][this.animFromCol].getPosition());
                    ArrayList<Animation> seq = new ArrayList<Animation>(2);
                    seq.add(new MoveAnimation(this.cellSprites[this.animToRow][this.animToCol].getPosition(), 100));
                    seq.add(new CallbackAnimation(new HostMoveNotifier(this)));
                    this.movingSprite.addAnimation(new SequenceAnimation(seq));
                    this.movingSprite.setVisible(true);
                    break;
                case 5:
                    // At the end of the game the arrow is hidden, the score panel appears and the
                    // buttons are enabled right away, since nothing is animated.
                    showGameArrow(255);
                    this.scoreSprite.setVisible(true);
                    game.setButtonsEnabled(true);
                    break;
                default:
                    // Any other mode starts no animation and does not re-enable the buttons here.
                    break;
            }
        }
    }

    /**
     * Unlike applyReplayState, this does not check for 255: both sideValues must be 0 or 1.
     */
    public void updatePlayerColors() {
        synchronized (this.lock) {
            this.playerColorSprites[0].assignBitmap(this.playerColorBitmaps[game.sideValues[0]]);
            this.playerColorSprites[0].setVisible(true);
            this.playerColorSprites[1].assignBitmap(this.playerColorBitmaps[game.sideValues[1]]);
            this.playerColorSprites[1].setVisible(true);
        }
    }

    /**
     * 255 only hides the arrow. Side 0 plays arrowFrames and any other value plays arrowFramesAlt,
     * while arrowPositions limits the side to 0 or 1. Animations are cleared first so repeated
     * calls do not stack repeats on the sprite.
     */
    public void showGameArrow(int side) {
        synchronized (this.lock) {
            this.arrowSprite.setVisible(false);
            this.arrowSprite.clearAnimations();

            if (side != 255) {
                if (side == 0) {
                    this.arrowAnimation.setFrames(this.arrowFrames);
                } else {
                    this.arrowAnimation.setFrames(this.arrowFramesAlt);
                }
                this.arrowSprite.setPosition(this.arrowPositions[side]);
                this.arrowSprite.addAnimation(new RepeatAnimation(this.arrowAnimation, -1));
                this.arrowSprite.setVisible(true);
            }
        }
    }

    /**
     * Shows the step number over the total, so moveIndex 3 of 40 states reads "3 / 40".
     */
    public void updateMoveCounter() {
        synchronized (this.lock) {
            this.moveCounterText.setText(String.format(Locale.US, "%d / %d",
                    new Object[] { Integer.valueOf(game.moveIndex), Integer.valueOf(game.moveStates.size()) }));
        }
    }

    /**
     * Recycles each bitmap this view loaded into a field and nulls the field, so a second call
     * does nothing. Downloaded avatars, GameState bitmaps and the button images held only in
     * locals are not touched.
     */
    public void releaseBitmaps() {
        int row;
        int side;
        int rank;

        if (this.backgroundBitmap != null) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
        if (this.playerInfoBitmap != null) {
            this.playerInfoBitmap.recycle();
            this.playerInfoBitmap = null;
        }
        if (this.playerColorBitmaps[0] != null) {
            this.playerColorBitmaps[0].recycle();
            this.playerColorBitmaps[0] = null;
        }
        if (this.playerColorBitmaps[1] != null) {
            this.playerColorBitmaps[1].recycle();
            this.playerColorBitmaps[1] = null;
        }
        for (side = 0; side < 2; side++) {
            for (rank = 0; rank < 7; rank++) {
                if (this.pieceBitmaps[side][rank] != null) {
                    this.pieceBitmaps[side][rank].recycle();
                    this.pieceBitmaps[side][rank] = null;
                }
                if (this.smallPieceBitmaps[side][rank] != null) {
                    this.smallPieceBitmaps[side][rank].recycle();
                    this.smallPieceBitmaps[side][rank] = null;
                }
            }
        }
        if (this.emptyCellBitmap != null) {
            this.emptyCellBitmap.recycle();
            this.emptyCellBitmap = null;
        }
        // The loop variable is reused here only as an index over the three turning frames.
        for (side = 0; side < 3; side++) {
            if (this.turningBitmaps[side] != null) {
                this.turningBitmaps[side].recycle();
                this.turningBitmaps[side] = null;
            }
        }
        if (this.tableModeBitmap != null) {
            this.tableModeBitmap.recycle();
            this.tableModeBitmap = null;
        }
        if (this.superChariotBitmap != null) {
            this.superChariotBitmap.recycle();
            this.superChariotBitmap = null;
        }
        if (this.arrowBitmap != null) {
            this.arrowBitmap.recycle();
            this.arrowBitmap = null;
        }
        for (row = 0; row < 3; row++) {
            if (this.recommendBitmaps[row] != null) {
                this.recommendBitmaps[row].recycle();
                this.recommendBitmaps[row] = null;
            }
            if (this.retractBitmaps[row] != null) {
                this.retractBitmaps[row].recycle();
                this.retractBitmaps[row] = null;
            }
        }
        if (this.scoreBgBitmap != null) {
            this.scoreBgBitmap.recycle();
            this.scoreBgBitmap = null;
        }
        if (this.scoreOpenBitmap != null) {
            this.scoreOpenBitmap.recycle();
            this.scoreOpenBitmap = null;
        }
    }

    /**
     * Clears game state only: no selected side, empty names, 255 placeholders for colours and
     * captured slots, and the board back to boardStateA. Sprites are left alone until the next
     * redraw.
     */
    public void resetBoard() {
        synchronized (this.lock) {
            game.selectedIndex = 255;
            for (int side = 0; side < 2; side++) {
                game.sideNames[side] = "";
                game.sideValues[side] = 255;
                game.sideFlags[side] = false;
                for (int slot = 0; slot < 16; slot++) {
                    game.pieceTable[side][slot] = 255;
                }
            }
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 8; col++) {
                    // boardStateA holds the all-face-down grid that loadResources wrote (256 in
                    // every cell).
                    game.boardStateB[row][col] = game.boardStateA[row][col];
                }
            }
        }
    }

    /**
     * Needs at least one state. It only points the arrow at the side of state 0 and leaves the
     * board as it is.
     */
    public void showFirstState() {
        synchronized (this.lock) {
            MoveState state = game.moveStates.get(0);
            showGameArrow(state.side);
        }
    }

    /**
     * Does nothing until the surface exists. Any canvas still locked is posted first. The canvas
     * takes scaleMatrix so the sprite tree draws in 1280x720 coordinates, and the same matrix is
     * passed to draw. Callers must invoke it repeatedly for animations to appear.
     */
    public void drawFrame() {
        if (this.holder != null && this.surfaceReady) {
            if (this.canvas != null) {
                this.holder.unlockCanvasAndPost(this.canvas);
                this.canvas = null;
            }
            this.canvas = this.holder.lockCanvas();
            if (this.canvas != null) {
                this.canvas.concat(this.scaleMatrix);
                if (this.rootSprite != null) {
                    this.rootSprite.draw(this.canvas, this.paint, this.scaleMatrix);
                }
                this.holder.unlockCanvasAndPost(this.canvas);
                this.canvas = null;
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        updateScale(width, height);
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        synchronized (this.lock) {
            for (Touchable button : this.buttons) {
                if (button != null && button.handleTouch(event.getX(), event.getY(), event.getAction(), this.scaleMatrix)) {
                    break;
                }
            }
            switch (event.getAction()) {
                case 0: // ACTION_DOWN
                    this.touchPoint[0] = event.getX();
                    this.touchPoint[1] = event.getY();
                    // The matrix is inverted on every press, so a scale change between touches is
                    // always honoured. On a 2560x1440 surface, a press at (600, 1300) maps to
                    // (300, 650), which is inside the peek area.
                    this.scaleMatrix.invert(this.inverseMatrix);
                    this.inverseMatrix.mapPoints(this.touchPoint);
                    // holding the peek area shows every piece face up
                    if (!this.movingSprite.isVisible() &&
                            this.boardTouchRect.contains((int) this.touchPoint[0], (int) this.touchPoint[1])) {
                        game.peeking = true;
                        game.setButtonsEnabled(false);
                        refreshPieces(true);
                    }
                    break;
                case 1: // ACTION_UP
                    // Only a press that started a peek is undone: the board goes back to face-down
                    // images and the buttons are enabled again.
                    if (game.peeking) {
                        refreshPieces(false);
                        game.setButtonsEnabled(true);
                        game.peeking = false;
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        updateScale(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // drawFrame draws only while this flag is true.
        this.surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so drawFrame stops locking a canvas on a surface that is gone.
        this.surfaceReady = false;
    }
}
