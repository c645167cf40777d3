package app.evtenia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.nexdarkchess.ScreenLayout;

import game.core.Piece;
import model.GameRecord;
import net.SocketClient;
import sprite.Animation;
import sprite.AnimationScheduler;
import sprite.BitmapActor;
import sprite.Button2;
import sprite.CallbackAnimation;
import sprite.DelayAnimation;
import sprite.FadeAnimation;
import sprite.Frame;
import sprite.FrameAnimation;
import sprite.MoveAnimation;
import sprite.SceneNode;
import sprite.SequenceAnimation;
import sprite.TextActor;
import sprite.Touchable;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Board view of a game: single play (local, EvteNiaMatch answers in this process) and online play.
 * It draws on the 1280x720 design canvas scaled to the view, every sprite hangs off scene. The
 * GameLoop thread calls update() under lock: it ticks the animations, takes one server message
 * (30xx) from NexApp.messageQueue while no animation runs (NexApp.busy), and redraws. The board
 * below is built from those messages only. Layout arrays are indexed by position: 0 is the local
 * seat at the bottom, 1 the other seat at the top.
 */
public class EvteNiaView extends View {
    public final Object lock = new Object();
    Handler uiHandler;
    Activity activity;
    ProgressDialog progressDialog;
    boolean loading;
    final boolean local;
    SceneNode scene;
    /** Online only: the observers of the table (rows need the player's record, NexApp.findRecord). */
    LikeListPanel likeList;
    /** Piece sprites by square (row * 8 + col); a captured one is faded, removed and nulled. */
    SceneNode[] pieceNodes = new SceneNode[32];
    /** 2 while a round is played, 3 while its result shows (ads may show then). */
    public int state;
    public boolean autoAvailable;
    public boolean autoPlay;

    private final Messenger messenger;
    private final int mySeat;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();
    private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private Bitmap background, hiddenBitmap, selectBitmap;
    private final Bitmap[][] pieceBitmaps = new Bitmap[2][7];
    private final Bitmap[][] smallBitmaps = new Bitmap[2][7];
    private final Bitmap[] turningBitmaps = new Bitmap[3];
    private final Bitmap[] colourBitmaps = new Bitmap[2];
    private final Bitmap[] markBitmaps = new Bitmap[3];
    private final Bitmap[] resultBitmaps = new Bitmap[3];
    private Bitmap arrowBitmap, startBitmap, nextBitmap, nextBitmap2, leaveBitmap, leaveBitmap2;

    private final Touchable[] cells = new Touchable[32];
    private final Button2[] markers = new Button2[32];
    private final BitmapActor[] colourSprites = new BitmapActor[2];
    private final TextActor[] nameTexts = new TextActor[2];
    private final TextActor[] scoreTexts = new TextActor[2];
    private final ArrayList<BitmapActor> capturedSprites = new ArrayList<BitmapActor>();
    private BitmapActor movingSprite, selectSprite, arrowSprite, startSprite, resultPanel;
    private TextActor counterText;
    private Button2 nextButton, leaveButton;

    private final Piece[][] board = new Piece[4][8];
    private final int[][] marks = new int[4][8];
    private final ArrayList<ArrayList<Piece>> captured = new ArrayList<ArrayList<Piece>>();
    private final ArrayList<ArrayList<Integer>> chase = new ArrayList<ArrayList<Integer>>();
    private final int[] lastOwner = {255, 255};
    private final int[] colours = {255, 255};
    private final String[] names = {"", ""};
    private int turn = 255;
    private int selected = -1;
    private int repeatLeft = 255;
    private boolean waiting, paused, autoMoving;
    private int pause;

    public EvteNiaView(Activity activity, Messenger messenger, Handler uiHandler, boolean local) {
        super(activity);
        this.activity = activity;
        this.messenger = messenger;
        this.uiHandler = uiHandler;
        this.local = local;
        // In a local game the player sits where GameActivity2 added him; a demo has both seats
        // local and draws seat 0 at the bottom.
        mySeat = !local ? NexApp.mySeat : GameState.isDemo ? 0 : NexApp.firstPlayer;
        if (local && !GameState.isDemo) {
            // EvteNiaMatch credits the statistics to this side.
            NexApp.playerSide = mySeat;
        }
        // a game left mid-move leaves the busy flag (and, locally, its messages); a new board starts clean
        NexApp.busy = false;
        if (local) {
            synchronized (NexApp.messageQueue) {
                NexApp.messageQueue.clear();
            }
        }
        for (int i = 0; i < 2; i++) {
            captured.add(new ArrayList<Piece>());
            chase.add(new ArrayList<Integer>());
        }
        setFocusable(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        loading = true;
        new LoadingTask(this).execute();
    }

    private Bitmap load(String path) {
        Bitmap b = NexApp.loadBitmap(path, NexApp.bitmapOptions);
        bitmaps.add(b);
        return b;
    }

    /** Runs on the loading thread: reads every bitmap the board uses. */
    void loadData() {
        background = load("games/BG.dat");
        hiddenBitmap = load("games/Piece255.dat");
        selectBitmap = load("games/PieceSelect.dat");
        for (int c = 0; c < 2; c++) {
            for (int r = 0; r < 7; r++) {
                pieceBitmaps[c][r] = load(String.format(Locale.US, "games/Piece%d%d.dat", c, r));
                smallBitmaps[c][r] = load(String.format(Locale.US, "games/PieceSmall%d%d.dat", c, r));
            }
            colourBitmaps[c] = load(String.format(Locale.US, "games/GamePlayerInfoColor%d.dat", c));
        }
        for (int i = 0; i < 3; i++) {
            turningBitmaps[i] = load(String.format(Locale.US, "games/PieceTurning%d.dat", i + 1));
            markBitmaps[i] = load(String.format(Locale.US, "games/PieceMark%d.dat", i + 1));
            resultBitmaps[i] = load(String.format(Locale.US, "games/Result%d.dat", i));
        }
        arrowBitmap = load("games/GameArrow.dat");
        startBitmap = load("games/GameStart.dat");
        nextBitmap = load("games/NextBtn.dat");
        nextBitmap2 = load("games/NextBtn2.dat");
        leaveBitmap = load("games/LeaveBtn.dat");
        leaveBitmap2 = load("games/LeaveBtn2.dat");
        if (!local) {
            likeList = new LikeListPanel();
            likeList.loadBitmaps();
        }
    }

    private Point cellPoint(int i) {
        return new Point(ScreenLayout.titlePoint.x + (i & 7) * ScreenLayout.cellSizeRect.width(),
                ScreenLayout.titlePoint.y + (i >> 3) * ScreenLayout.cellSizeRect.height());
    }

    private Point piecePoint(int i) {
        Point p = cellPoint(i);
        p.offset(ScreenLayout.pieceOffset.x, ScreenLayout.pieceOffset.y);
        return p;
    }

    private TextActor text(SceneNode parent, String s, Rect r, int x, int y) {
        TextActor t = new TextActor(s, r);
        t.setAnchor(0.5f, 0.5f);
        t.setPosition(x, y);
        t.setTextSize(24.0f);
        t.setTextColor(-8896256);
        parent.addChildAt(t, 5);
        return t;
    }

    /** Runs on the UI thread once loadData is done: builds the scene and starts the game loop. */
    void applyLoadedData() {
        scene = new BitmapActor(background);
        for (int i = 0; i < 32; i++) {
            Point p = cellPoint(i);
            cells[i] = new Touchable(ScreenLayout.cellSizeRect);
            cells[i].setPosition(p);
            cells[i].setTag(i);
            cells[i].setListener(new MoveListener(this));
            scene.addChildAt(cells[i], 1);
            markers[i] = new Button2(markBitmaps[0], markBitmaps[0]);
            markers[i].setRecycleBitmaps(false);
            markers[i].setPosition(p);
            markers[i].setTag(i);
            markers[i].setListener(new UpdateListener(this));
            markers[i].setVisible(false);
            scene.addChildAt(markers[i], 3);
        }
        selectSprite = new BitmapActor(selectBitmap);
        selectSprite.setVisible(false);
        scene.addChildAt(selectSprite, 3);
        movingSprite = new BitmapActor(hiddenBitmap);
        movingSprite.setVisible(false);
        scene.addChildAt(movingSprite, 4);
        arrowSprite = new BitmapActor(arrowBitmap, ScreenLayout.arrowRect);
        arrowSprite.setVisible(false);
        scene.addChildAt(arrowSprite, 5);
        for (int pos = 0; pos < 2; pos++) {
            colourSprites[pos] = new BitmapActor(colourBitmaps[0]);
            colourSprites[pos].setPosition(ScreenLayout.cursorPositions[pos]);
            colourSprites[pos].setVisible(false);
            scene.addChildAt(colourSprites[pos], 5);
            sprite.Bounds b = ScreenLayout.menuItemHitAreas[pos];
            nameTexts[pos] = text(scene, "", b.toRect(), b.centerX(), b.centerY());
        }
        counterText = text(scene, "", ScreenLayout.bannerRect, ScreenLayout.scorePoint.x, ScreenLayout.scorePoint.y);
        startSprite = new BitmapActor(startBitmap);
        startSprite.setPosition(ScreenLayout.centerPoint);
        startSprite.setVisible(false);
        scene.addChildAt(startSprite, 6);
        resultPanel = new BitmapActor(resultBitmaps[0]);
        resultPanel.setPosition(ScreenLayout.centerPoint);
        resultPanel.setVisible(false);
        scene.addChildAt(resultPanel, 6);
        for (int pos = 0; pos < 2; pos++) {
            scoreTexts[pos] = text(resultPanel, "", ScreenLayout.bannerRect, 200, 50 + 50 * pos);
        }
        nextButton = new Button2(nextBitmap, nextBitmap2);
        nextButton.setPosition(40, 150);
        nextButton.setListener(new OuterSettleCallback(this));
        resultPanel.addChild(nextButton);
        leaveButton = new Button2(leaveBitmap, leaveBitmap2);
        leaveButton.setPosition(220, 150);
        leaveButton.setListener(new OuterEndCallback(this));
        resultPanel.addChild(leaveButton);
        if (likeList != null) {
            likeList.setRootPosition(-likeList.getScrollRange(), 0);
            for (int i = 0; i < 10; i++) {
                showObserver(i);
            }
        }
        setGameState(1);
        refresh();
        NexApp.running = true;
        new Thread(new GameLoop(this)).start();
    }

    private void showObserver(int slot) {
        long uid = GameState.table.observerIds[slot];
        if (uid != 0 && NexApp.isMarked(uid)) {
            likeList.setPlayerSlot(slot, uid);
        }
    }

    /** 2011/2012 of this table: an observer came or left. */
    private void updateObserver(String[] s, boolean came) {
        if (likeList == null || Integer.parseInt(s[0]) != GameState.table.tableId || "0".equals(s[came ? 5 : 4])) {
            return;
        }
        int slot = Integer.parseInt(s[2]);
        if (!came && NexApp.isMarked(GameState.table.observerIds[slot])) {
            likeList.clearSlot(slot);
        }
        GameState.table.observerIds[slot] = came ? Long.parseLong(s[1]) : 0;
        showObserver(slot);
    }

    static void postMessage(EvteNiaView view, int what, int arg1, int arg2, Object obj) {
        try {
            view.messenger.send(Message.obtain(null, what, arg1, arg2, obj));
        } catch (RemoteException e) {
        }
    }

    /** Local games go straight to the match, online ones to the game server. */
    private void send(int code, String fields) {
        String msg = SocketClient.encodeBase95(code) + "\u001F" + fields;
        if (local) {
            GameState.currentPuzzle.onServerMessage(msg);
        } else {
            NexApp.sendMessage(msg);
        }
    }

    private void sound(int code) {
        if (NexApp.soundOn && NexApp.soundPool != null) {
            NexApp.soundPool.play(NexApp.soundIds.get(code), 1f, 1f, 0, 0, 1f);
        }
    }

    private boolean isMine(int seat) {
        return local && GameState.isDemo || seat == mySeat;
    }

    private int pos(int seat) {
        return seat == (mySeat & 1) ? 0 : 1;
    }

    private boolean canAuto() {
        return scene != null && turn != 255 && isMine(turn) && !waiting;
    }

    private boolean canMove() {
        return canAuto() && !NexApp.busy && !paused && !autoPlay && !autoMoving;
    }

    private void setAuto(boolean available) {
        if (autoAvailable != available) {
            autoAvailable = available;
            postMessage(this, 1004, 0, 0, null);
        }
    }

    private void deselect() {
        selected = -1;
        if (scene != null) {
            selectSprite.setVisible(false);
            for (Button2 m : markers) {
                m.setVisible(false);
            }
        }
    }

    private void autoMove() {
        deselect();
        waiting = true;
        send(3027, String.valueOf(turn));
    }

    private void move(int code, int kind, int from, int to) {
        deselect();
        waiting = true;
        send(code, turn + "\u0001" + kind + "\u0001" + new Square(from >> 3, from & 7).toCode()
                + "\u0001" + new Square(to >> 3, to & 7).toCode());
    }

    /** A tap on a square: flips a face-down piece, or selects an own piece and marks its targets. */
    void handleMove(int touchId) {
        if (!canMove()) {
            return;
        }
        Piece p = board[touchId >> 3][touchId & 7];
        deselect();
        if (p == null) {
            return;
        }
        if (p.getSide() == 1) {
            move(3018, 0, touchId, touchId);
        } else if (p.getCategory() == colours[turn]) {
            selected = touchId;
            Square sq = new Square(touchId >> 3, touchId & 7);
            boolean skip = GameState.table.getSuperChariot();
            // markMoves warns (2) when one more chase step reaches the limit: repeatLeft == 1.
            MoveSearch.markMoves(board, colours[turn], sq, 1 - repeatLeft, 1, lastOwner[turn],
                    chase.get(turn), marks, skip);
            MoveSearch.markAttacks(board, sq, marks, skip);
            for (int i = 0; i < 32; i++) {
                int m = marks[i >> 3][i & 7];
                if (m != 0) {
                    markers[i].setBitmaps(markBitmaps[m - 1], markBitmaps[m - 1], null);
                    markers[i].setVisible(true);
                }
            }
            selectSprite.setPosition(piecePoint(touchId));
            selectSprite.setVisible(true);
        }
    }

    /** A tap on a marked target of the selected piece: step, capture, or attack a face-down piece. */
    static void updateBoard(EvteNiaView view, int touchId) {
        if (!view.canMove() || view.selected < 0 || view.marks[touchId >> 3][touchId & 7] == 0) {
            return;
        }
        Piece t = view.board[touchId >> 3][touchId & 7];
        if (t == null) {
            view.move(3018, 1, view.selected, touchId);
        } else {
            view.move(t.getSide() == 1 ? 3019 : 3018, 2, view.selected, touchId);
        }
    }

    /** Lays every sprite out again from the board the messages built. */
    public void refresh() {
        if (scene == null) {
            return;
        }
        for (int i = 0; i < 32; i++) {
            Piece p = board[i >> 3][i & 7];
            if (p == null) {
                if (pieceNodes[i] != null) {
                    pieceNodes[i].setVisible(false);
                }
                continue;
            }
            if (pieceNodes[i] == null) {
                pieceNodes[i] = new BitmapActor(hiddenBitmap);
                pieceNodes[i].setPosition(piecePoint(i));
                scene.addChildAt(pieceNodes[i], 2);
            }
            ((BitmapActor) pieceNodes[i]).assignBitmap(p.getSide() == 1 ? hiddenBitmap : pieceBitmaps[p.getCategory()][p.getRank()]);
            pieceNodes[i].setVisible(true);
        }
        for (BitmapActor a : capturedSprites) {
            scene.removeChild(a);
        }
        capturedSprites.clear();
        for (int seat = 0; seat < 2; seat++) {
            int pos = pos(seat);
            Point o = ScreenLayout.footerPositions[pos];
            int y = o.y;
            // Side 0 stacks upward from near the bottom, side 1 downward from the top. They show with
            // Show Prisoner (battle setup toggle, session option); single play always shows them.
            boolean shown = GameState.table.getShowPrisoner() || local && !GameState.isDemo;
            for (Piece p : shown ? captured.get(seat) : new ArrayList<Piece>(0)) {
                BitmapActor a = new BitmapActor(smallBitmaps[p.getCategory()][p.getRank()]);
                a.setPosition(o.x, y);
                scene.addChildAt(a, 2);
                capturedSprites.add(a);
                y += pos == 0 ? -a.getHeight() : a.getHeight();
            }
            if (local) {
                names[seat] = GameState.isDemo ? (seat == 0 ? GameState.player : GameState.secondPlayer).getNickname()
                        : seat == mySeat ? GameState.player.getNickname() : "";
            } else {
                GameRecord r = NexApp.findRecord(GameState.table.getSlot(seat));
                names[seat] = r == null ? "" : r.getNickname();
            }
            nameTexts[pos].setText(names[seat]);
            colourSprites[pos].setVisible(colours[seat] != 255);
            if (colours[seat] != 255) {
                colourSprites[pos].assignBitmap(colourBitmaps[colours[seat]]);
            }
        }
        arrowSprite.setVisible(turn != 255);
        if (turn != 255) {
            arrowSprite.setPosition(ScreenLayout.boardPositions[pos(turn)]);
        }
    }

    /** End of a flip or move animation (RestoreCallback, SnapshotCallback). */
    void reloadState() {
        movingSprite.setVisible(false);
        refresh();
        NexApp.busy = false;
    }

    /** Empties the board before a new match. */
    public void clearBoard() {
        for (int i = 0; i < 32; i++) {
            board[i >> 3][i & 7] = null;
        }
        for (int seat = 0; seat < 2; seat++) {
            captured.get(seat).clear();
            chase.get(seat).clear();
            lastOwner[seat] = 255;
            colours[seat] = 255;
        }
        turn = 255;
        repeatLeft = 255;
        waiting = false;
        deselect();
        if (resultPanel != null) {
            resultPanel.setVisible(false);
        }
        refresh();
    }

    private void animate(int from, Bitmap b, ArrayList<Animation> seq) {
        NexApp.busy = true;
        if (pieceNodes[from] != null) {
            pieceNodes[from].setVisible(false);
        }
        movingSprite.clearAnimations();
        movingSprite.assignBitmap(b);
        movingSprite.setPosition(piecePoint(from));
        movingSprite.setVisible(true);
        movingSprite.addAnimation(new SequenceAnimation(seq));
    }

    /** 3017: a move the match applied. Kind 0 flip, 1 step, 2 capture. */
    private void applyMove(String[] s) {
        int side = Integer.parseInt(s[0]);
        int kind = Integer.parseInt(s[1]);
        Square f = new Square(s[2]);
        Square t = new Square(s[3]);
        int from = f.row * 8 + f.col;
        int to = t.row * 8 + t.col;
        counterText.setText(s[4]);
        repeatLeft = Integer.parseInt(s[5]);
        ArrayList<Animation> seq = new ArrayList<Animation>(4);
        if (kind == 0) {
            Piece p = new Piece(s[6]);
            board[f.row][f.col] = p;
            lastOwner[side] = p.getOwner();
            chase.get(side).clear();
            ArrayList<Frame> frames = new ArrayList<Frame>(3);
            for (Bitmap b : turningBitmaps) {
                frames.add(new Frame(b, 90));
            }
            seq.add(new FrameAnimation(frames));
            seq.add(new CallbackAnimation(new SnapshotCallback(this)));
            animate(from, turningBitmaps[0], seq);
            sound(1);
            return;
        }
        Piece p = board[f.row][f.col];
        Piece victim = board[t.row][t.col];
        board[t.row][t.col] = p;
        board[f.row][f.col] = null;
        if (kind == 1 && p.getOwner() == lastOwner[side]) {
            Piece[][] snap = new Piece[4][8];
            for (int i = 0; i < 32; i++) {
                snap[i >> 3][i & 7] = board[i >> 3][i & 7];
            }
            MoveSearch.filterTargets(snap, colours[side], t, chase.get(side), GameState.table.getSuperChariot());
        } else {
            lastOwner[side] = p.getOwner();
            chase.get(side).clear();
        }
        seq.add(new MoveAnimation(piecePoint(to), 200));
        if (kind == 2 && victim != null) {
            captured.get(side).add(victim);
            seq.add(new CallbackAnimation(new PieceFadeStarter(this, to)));
            seq.add(new DelayAnimation(300));
            sound(p.getRank() == 1 ? 4 : 3);
        } else {
            sound(2);
        }
        seq.add(new CallbackAnimation(new RestoreCallback(this)));
        animate(from, pieceBitmaps[p.getCategory()][p.getRank()], seq);
    }

    /** 3032: draw flag, end condition, winner, 0, 0, then six scores per seat. */
    private void showResult(String[] s) {
        int kind = "1".equals(s[0]) ? 2 : pos(Integer.parseInt(s[2])) == 0 ? 0 : 1;
        resultPanel.assignBitmap(resultBitmaps[kind]);
        for (int seat = 0; seat < 2; seat++) {
            scoreTexts[pos(seat)].setText(names[seat] + "  " + s[9 + 6 * seat]);
        }
        resultPanel.setAlpha(255, true);
        resultPanel.setVisible(true);
        sound(kind == 1 ? 6 : 5);
        setAuto(false);
        setGameState(3);
        postMessage(this, 203, 0, 0, null);
    }

    private void onMessage(String[] m) {
        String[] s = m.length > 1 ? m[1].split("\u0001", -1) : new String[0];
        switch ((int) SocketClient.decodeBase95(m[0])) {
            case 3002:
                // match start: the banner shows, then StartCallback starts the game
                NexApp.busy = true;
                startSprite.setAlpha(255, true);
                startSprite.setVisible(true);
                ArrayList<Animation> seq = new ArrayList<Animation>(3);
                seq.add(new DelayAnimation(1000));
                seq.add(new FadeAnimation(0, 300, true));
                seq.add(new CallbackAnimation(new StartCallback(this)));
                startSprite.addAnimation(new SequenceAnimation(seq));
                break;
            case 3011:
                clearBoard();
                break;
            case 3015:
                // the board is dealt face down
                for (int i = 0; i < 32; i++) {
                    board[i >> 3][i & 7] = new Piece();
                }
                refresh();
                break;
            case 3016:
                turn = Integer.parseInt(s[0]);
                waiting = false;
                deselect();
                refresh();
                if (turn != 255 && isMine(turn)) {
                    setAuto(true);
                    if (autoPlay || autoMoving) {
                        autoMove();
                    }
                }
                break;
            case 3017:
                applyMove(s);
                break;
            case 3018:
                // the match waits until the move's animation, already played, is over
                if (isMine(Integer.parseInt(s[0]))) {
                    send(3020, s[0]);
                }
                break;
            case 3021:
                colours[0] = Integer.parseInt(s[0]);
                colours[1] = Integer.parseInt(s[1]);
                refresh();
                break;
            case 3032:
                showResult(s);
                break;
            case 2011:
                updateObserver(s, true);
                break;
            case 2012:
                updateObserver(s, false);
                break;
            default:
                break;
        }
    }

    /** One game-loop pass, under lock. */
    void update() {
        // a board that is left (its activity finishing) takes no more messages: they are the next screen's
        if (scene == null || activity.isFinishing()) {
            return;
        }
        if (!local) {
            // as the lobby's poll does: what the socket received goes to the message pump
            NexApp.pumpNetwork();
        }
        if (!paused) {
            AnimationScheduler.tick();
            if (likeList != null) {
                likeList.updateScroll();
            }
            if (!NexApp.busy) {
                String[] m;
                synchronized (NexApp.messageQueue) {
                    m = NexApp.messageQueue.poll();
                }
                if (m != null) {
                    onMessage(m);
                }
            }
        }
        if (pause == 0) {
            postInvalidate();
        }
    }

    /** After the start banner (StartCallback). */
    void startGame() {
        startSprite.setVisible(false);
        setGameState(2);
        refresh();
    }

    /** Result panel, next round (OuterSettleCallback). */
    void nextRound() {
        synchronized (lock) {
            resultPanel.setVisible(false);
            setGameState(2);
            postMessage(this, 204, 0, 0, null);
            send(3040, "0");
        }
    }

    /** Result panel, leave: the board fades out, then MenuFadeCallback asks to leave. */
    void leaveGame() {
        synchronized (lock) {
            scene.addAnimation(new CallbackAnimation(new MenuCallback(this)));
        }
    }

    /** Starts a new match. */
    void restartGame() {
        clearBoard();
        send(3011, "");
    }

    /** Drops the selection and its marks. */
    public void resetGame() {
        deselect();
    }

    /** Resigns the round for the local seat (the seat to move in a demo). */
    void stopGame() {
        send(3025, String.valueOf(GameState.isDemo && turn != 255 ? turn : mySeat));
    }

    /** Stops animations and messages until resumeGame. */
    public void pauseGame() {
        paused = true;
    }

    public void resumeGame() {
        paused = false;
    }

    /** 0 draws; any other value (the activity is paused) keeps playing without drawing. */
    public void setPause(int pause) {
        this.pause = pause;
    }

    public void setGameState(int state) {
        this.state = state;
    }

    /** After autoPlay changed: refreshes the menu item and moves now if it is our turn. */
    public void updateAutoPlay() {
        postMessage(this, 1003, 0, 0, null);
        if (autoPlay && canAuto()) {
            autoMove();
        }
    }

    /** While the connection is retried, our turns are played automatically. */
    public boolean isAutoRunning() {
        return autoMoving;
    }

    public void tryAutoMove() {
        autoMoving = true;
        if (canAuto()) {
            autoMove();
        }
    }

    public void cancelAutoMove() {
        autoMoving = false;
    }

    /** Ends the game loop and recycles what loadData read; nothing is drawn afterwards. */
    public void release() {
        NexApp.running = false;
        if (scene != null) {
            scene.clear();
            scene = null;
        }
        if (likeList != null) {
            likeList.recycle();
        }
        for (Bitmap b : bitmaps) {
            if (b != null) {
                b.recycle();
            }
        }
        bitmaps.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (lock) {
            if (scene != null) {
                scene.draw(canvas, paint, matrix);
            }
            if (likeList != null) {
                likeList.draw(canvas, paint, matrix);
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        matrix.setRectToRect(new RectF(0.0f, 0.0f, 1280.0f, 720.0f), new RectF(0.0f, 0.0f, width, height),
                Matrix.ScaleToFit.FILL);
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /** Result buttons while the result shows, else marked targets before squares. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        synchronized (lock) {
            if (scene == null) {
                return true;
            }
            float x = event.getX();
            float y = event.getY();
            int action = event.getAction();
            if (likeList != null && likeList.onTouch(x, y, event, matrix)) {
                return true;
            }
            if (resultPanel.isVisible()) {
                if (!nextButton.handleTouch(x, y, action, matrix)) {
                    leaveButton.handleTouch(x, y, action, matrix);
                }
                return true;
            }
            for (Touchable t : markers) {
                if (t.isVisible() && t.handleTouch(x, y, action, matrix)) {
                    return true;
                }
            }
            for (Touchable t : cells) {
                if (t.handleTouch(x, y, action, matrix)) {
                    break;
                }
            }
            return true;
        }
    }
}
