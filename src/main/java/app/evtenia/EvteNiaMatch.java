package app.evtenia;

import android.content.SharedPreferences;

import com.fenraria.nex.NexApp;

import data.ByteValue;
import game.core.EngineState;
import game.core.Piece;
import net.SocketClient;

import java.util.ArrayList;

/**
 * Runtime state and AI controller for a EvteNia match.
 */
public class EvteNiaMatch extends EngineState {
    private void beginRound() {
        for (int side = 0; side < 2; side++) {
            getSide(side).active = isSlotActive(side);
        }
        queueMessage(SocketClient.encodeBase95(3011));
        startTime = System.currentTimeMillis();

        incrementStreak();
        advancePhase(3);
        if (roundPoints == 0) {
            roundPoints = (int) (roundPoints + getTotal());
        }

        String bytes = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3039))
            .append('\u001F').append(roundPoints).toString();
        queueMessage(bytes);
        setupBoard();
    }

    private void setupBoard() {
        Piece.setUpPieces(pieces, 1);

        piecesLeft[1] = 16;
        piecesLeft[0] = 16;

        int j = 0;
label0:
        {
            int i = 0;
            do {
                if (j >= 4) {
                    break label0;
                }

                for (i = 0; i < 8; i++) {
                    board[j][i] = pieces.get(j * 8 + i);
                }
                j++;
            } while (true);
        }

        queueMessage(SocketClient.encodeBase95(3015));
        turnSide = 1 - turnSide;
        setLevel(turnSide);
        beginTurn();
    }

    private void beginTurn() {
        advancePhase(4);
        processTurn();
    }

    private void sendCurrentTurn() {
        queueMessage(new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3016))
            .append('\u001F').append(getLevel()).toString());
    }

    private void processTurn() {
        int level = getLevel();
        if (GameState.isDemo) {
            NexApp.playerSide = level;
            GameState.turnColour = getSide(level).getColour();
        }
        if (level != 255 && getPhase() == 4) {
            sendCurrentTurn();
            if (isComputerSlot(level)) {
                computeMove(level);
                if (!checkRoundEnd()) {
                    toggleLevel();
                    processTurn();
                } else {
                    resetRound();
                }
            } else {
                localPhase = 3;
            }
        }
    }

    private void resetRound() {
        for(int i = 0; i < 4; i++) {
            for(int j = 0; j < 8; j++) {
                board[i][j] = null;
            }
        }
        for(int i = 0; i < 2; i++) {
            ChessLayer side = sides[i];
            side.clearCaptured();
            if (!GameState.isDemo) {
                side.resetColour();
            }
            side.resetMaterial();
            side.resetDrawAccepted();
            side.resetLost();
            turnCounts[i] = 0;
            lastPositions[i].col = 255;
            lastPositions[i].row = 255;
            lastKinds[i] = 255;
            historyLists.get(i).clear();
            repeatCounts[i] = 0;
            undoCounts[i] = initialCount;
            drawRequests[i] = 0;
            pendingMoves[i] = false;
        }
        unlock();
        movesWithoutCapture = 0;
        resultBits = 0;
        drawn = false;
        lockedKind = 255;
        localPhase = 4;
        clearReadyFlags();
    }

    private boolean isMoveLimitReached() {
        return movesWithoutCapture >= moveLimit;
    }

    private boolean isRepeatLimitReached() {
        return repeatCounts[0] >= repeatLimit || repeatCounts[1] >= repeatLimit;
    }

    private boolean checkRoundEnd() {
        ByteValue winner = new ByteValue();

        boolean end = false;
        int endCond = 0;
        if (getSide(0).isLost() || getSide(1).isLost()) {
            winnerSide = 0;
            if (getSide(0).isLost()) {
                winnerSide = 1;
            }
            end = true;
        } else if (checkWinner(winner)) {
            winnerSide = winner.value;
            end = true;
        } else {
            if (getSide(0).isDrawAccepted() || getSide(1).isDrawAccepted()) {
                end = true;
                drawn = true;
                endCond = 1;
            } else if (isMoveLimitReached()) {
                end = true;
                drawn = true;
                endCond = 2;
            } else if (isRepeatLimitReached()) {
                end = true;
                drawn = true;
                endCond = 3;
            }
        }

        if (end) {
            lock();
            advancePhase(5);
            maxLevel();
            String scene = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3016))
                .append('\u001F').append(255).toString();
            queueMessage(scene);
            queueMessage(SocketClient.encodeBase95(3031));
            settleScores();
            scene = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3032))
                .append('\u001F').append(drawn ? "1" : "0")
                .append('\u0001').append(endCond)
                .append('\u0001').append(winnerSide)
                .append('\u0001').append(0)
                .append('\u0001').append(0)
                .append('\u0001').append(roundScores[0][0])
                .append('\u0001').append(roundScores[0][1])
                .append('\u0001').append(roundScores[0][2])
                .append('\u0001').append(roundScores[0][3])
                .append('\u0001').append(roundScores[0][4])
                .append('\u0001').append(roundScores[0][5])
                .append('\u0001').append(roundScores[1][0])
                .append('\u0001').append(roundScores[1][1])
                .append('\u0001').append(roundScores[1][2])
                .append('\u0001').append(roundScores[1][3])
                .append('\u0001').append(roundScores[1][4])
                .append('\u0001').append(roundScores[1][5]).toString();
            queueMessage(scene);
            if (drawn) {
                roundPoints += (roundPoints / 2);
            } else {
                roundPoints = 0;
            }
            if (!GameState.isDemo) {
                GameState.player.addPlayTime((System.currentTimeMillis() - startTime) / 1000L);
                SharedPreferences pre = NexApp.instance.getSharedPreferences(
                    "Fenraria.NexEvteNia", 0);
                SharedPreferences.Editor ed = pre.edit();
                ed.putLong("Record_TotalWinPoint", GameState.player.getTotalWinPoint());
                ed.putLong("Record_TotalLosePoint", GameState.player.getTotalLosePoint());
                ed.putLong("Record_CWinRounds", GameState.player.getWins());
                ed.putLong("Record_CLoseRounds", GameState.player.getLosses());
                ed.putLong("Record_CDrawRounds", GameState.player.getDraws());
                ed.putLong("Record_RequestDrawTimes", GameState.player.getRequestDrawTimes());
                ed.putLong("Record_RequestLoseTimes", GameState.player.getRequestLoseTimes());
                ed.putLong("Record_PlayTime", GameState.player.getPlayTime());
                ed.putLong("Record_PlayCount", GameState.player.getPlayCount());
                if (lastActor != 255) {
                    ed.putLong("SinglePoint", GameState.table.slotPoints[lastActor]
                        + roundScores[lastActor][3]);
                }

                NexApp.time.setToNow();
                ed.putString("Record_Time", NexApp.time.format("%Y-%m-%d %H:%M:%S"));

                ed.commit();
            }
        }

        return end;
    }

    private void settleScores() {
        for(int i = 0; i < 5; i++) {
            roundScores[0][i] = 0;
            roundScores[1][i] = 0;
        }

        GameStats winner = null;
        int loser = 1 - winnerSide;
        if (NexApp.playerSide == winnerSide) {
            winner = GameState.player;
        }
        GameStats loserTimer = null;
        if (NexApp.playerSide == loser) {
            loserTimer = GameState.player;
        }
        if (drawn) {
            if (winner != null) {
                winner.incrementDraws();
            }
            if (loserTimer != null) {
                loserTimer.incrementDraws();
            }
        } else {
            if (winner != null) {
                winner.incrementWins();
            }
            if (loserTimer != null) {
                loserTimer.incrementLosses();
            }
        }

        roundScores[winnerSide][0] = (drawn?0:roundPoints);
        roundScores[loser][0] = -roundScores[winnerSide][0];
        int winnerMaterial = getSide(winnerSide).getMaterial();
        int loserMaterial = getSide(loser).getMaterial();
        roundScores[winnerSide][1] = resultBits;
        roundScores[loser][1] = resultBits;

        if (!drawn && isBonusEnabled()) {
            int bonusScale = winnerMaterial > loserMaterial
                ? winnerMaterial - loserMaterial : loserMaterial - winnerMaterial;
            roundScores[winnerSide][2] = (roundPoints * bonusScale) / 100;
            roundScores[loser][2] = -roundScores[winnerSide][2];
        }

        roundScores[winnerSide][4] = roundScores[winnerSide][0]
            + roundScores[winnerSide][2];
        roundScores[loser][4] = -roundScores[winnerSide][4];

        roundScores[winnerSide][5] = 0;

        roundScores[winnerSide][4] -= roundScores[winnerSide][5];
        if (winner != null) {
            winner.addTotalWinPoint(roundScores[winnerSide][4]);
        }
        if (loserTimer != null) {
            loserTimer.addTotalLosePoint(-roundScores[loser][4]);
        }
    }

    private void clearReadyFlags() {
        for (int i = 0; i < 2; i++) {
            sideReady[i] = false;
        }
    }

    private void applyMove(int side, int kind, Square from, Square to) {
        int bonus = 0;
        String updateScene;
        switch (kind) {
        case 0: {
            Piece fp;

            fp = board[from.row][from.col];
            if (fp.getSide() == 0) {
                return;
            }

            fp.setSide(0);
            lastPositions[side] = from;
            if (getSide(side).getColour() == 255) {
                bonus = board[from.row][from.col].getCategory();
                getSide(side).setColour(bonus);
                getSide(1 - side).setColour(1 - bonus);
                updateScene = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3021))
                    .append('\u001F').append(getSide(0).getColour()).append('\u0001').append(getSide(1).getColour()).toString();
                queueMessage(updateScene);


                if (lockedKind != 255 && board[from.row][from.col].getRank() == lockedKind) {
                    bonus = 1;
                } else {
                    bonus = 0;
                }
                if (bonus != 0) {
                    roundPoints <<= 1;
                    resultBits |= 1;
                    updateScene = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3039))
                        .append('\u001F').append(roundPoints).toString();
                    queueMessage(updateScene);
                }

                if (lockedKind == 255) {
                    lockedKind = board[from.row][from.col].getRank();
                }
            }

            movesWithoutCapture = 0;
            repeatCounts[side] = 0;
            historyLists.get(side).clear();
            lastKinds[side] = board[from.row][from.col].getOwner();
            break;
        }
        case 1:
            board[to.row][to.col] = board[from.row][from.col];
            board[from.row][from.col] = null;
            lastPositions[side] = to;
            movesWithoutCapture += 1;
            if (board[to.row][to.col].getOwner() == lastKinds[side]) {
                Piece[][] snap = new Piece[4][8];
                for(int i = 0; i < 4; i++) {
                    for(int j = 0; j < 8; j++) {
                        snap[i][j] = board[i][j];
                    }
                }

                if (MoveSearch.filterTargets(snap, getSide(side).getColour(), to, historyLists.get(side), strictMode)) {
                    repeatCounts[side] += 1;
                } else {
                    repeatCounts[side] = 0;
                }
            } else {
                repeatCounts[side] = 0;
                historyLists.get(side).clear();
                lastKinds[side] = board[to.row][to.col].getOwner();
            }
            break;
        case 2:
            getSide(side).getCaptured().add(board[to.row][to.col]);
            int lossSide = 1 - side;
            piecesLeft[lossSide] -= 1;
            ChessLayer layer = getSide(lossSide);
            layer.setMaterial(layer.getMaterial() - Piece.lookupTable(board[to.row][to.col].getRank(), strictMode));
            board[to.row][to.col] = board[from.row][from.col];
            board[from.row][from.col] = null;
            lastPositions[side] = to;
            if (lastPositions[1 - side].row == to.row && lastPositions[1 - side].col == to.col) {
                lastPositions[1 - side].col = 255;
                lastPositions[1 - side].row = 255;
            }
            movesWithoutCapture = 0;
            repeatCounts[side] = 0;
            historyLists.get(side).clear();
            lastKinds[side] = board[to.row][to.col].getOwner();
            break;
        case 3:
            updateScene = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3025))
                .append('\u001F').append(side).toString();
            queueMessage(updateScene);
            getSide(side).setLost(true);
            return;
        }

        updateScene = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3017))
            .append('\u001F').append(side)
            .append('\u0001').append(kind)
            .append('\u0001').append(from.toCode())
            .append('\u0001').append(to.toCode())
            .append('\u0001').append(moveLimit - movesWithoutCapture)
            .append('\u0001').append(repeatLimit - (repeatCounts[0] > repeatCounts[1]?repeatCounts[0]:repeatCounts[1]))
            .toString();
        java.lang.StringBuilder buf = new java.lang.StringBuilder(128).append(updateScene);
        if (kind == 0) {
            buf.append('\u0001').append(board[from.row][from.col].toCode());
        }
        queueMessage(buf.toString());

        if (bonus != 0) {
            updateScene = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3026))
                .append('\u001F').append(bonus).toString();
            queueMessage(updateScene);
        }
    }

    private boolean canCapture(int side, Square from, Square to) {
        boolean allow = true;
        Piece mover = board[from.row][from.col];
        Piece marker = board[to.row][to.col];
        if (mover.getRank() == 1) {
            if (marker.getCategory() == getSide(side).getColour()) {
                allow = false;
            }
        } else if (strictMode && mover.getRank() == 3 && !MoveSearch.isAdjacent(from, to)) {
            if (marker.getCategory() == getSide(side).getColour()) {
                allow = false;
            }
        } else if (marker.getCategory() == getSide(side).getColour() || mover.compareRank(marker) < 0) {
            allow = false;
        }

        return allow;
    }

    private boolean checkWinner(ByteValue winner) {
        boolean hasWinner = true;
        if (piecesLeft[0] == 0) {
            winner.value = 1;
        } else {
            if (piecesLeft[1] != 0) {
                hasWinner = false;
            } else {
                winner.value = 0;
            }
        }
        return hasWinner;
    }

    private void queueMessage(String msg) {
        synchronized(NexApp.messageQueue) {
            NexApp.messageQueue.addLast(msg.split("\u001F", -1));
        }
    }

    private void computeMove(int side) {
        MoveResult mr = new MoveResult();
        Piece[][] snap = new Piece[4][8];
        for(int i = 0; i < 4; i++) {
            for(int j = 0; j < 8; j++) {
                snap[i][j] = board[i][j];
            }
        }
        MoveSearch.chooseMove(mr, snap, getSide(side).getColour(), repeatCounts[side], repeatLimit, historyLists.get(side), movesWithoutCapture, moveLimit, strictMode);

        applyMove(side, mr.moveType, mr.from, mr.to);
    }

    private void advancePhase(int state) {
        setPhase(state);
        queueMessage(new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3038))
            .append('\u001F').append(state).toString());
    }

    private void dispatchState(int phase) {
        localPhase = 0;
        switch(phase) {
            case 0:
                beginRound();
                break;
            case 1:
                break;
        }
    }

    /**
     * Starts a new match.
     */
    public void startMatch() {
        queueMessage(SocketClient.encodeBase95(3002));
        beginRound();
    }

    public boolean isBonusEnabled() {
        return bonusEnabled;
    }

    public int getMaxRepeats() {
        return maxRepeats;
    }

    /**
     * Seats a player: puts the id in the seat and, outside demo, gives every empty seat a
     * computer id (refreshSlots). The last argument is not used.
     */
    public void addPlayer(long slotValue, int side, long extra) {
        lastActor = side;
        setSlot(side, slotValue);
        sideTimes[side] = System.currentTimeMillis();
        setCount(getCount() + 1);
        if (!GameState.isDemo) {
            refreshSlots();
        }
    }

    /**
     * Handles an incoming protocol message.
     */
    public void onServerMessage(String msg) {
        String[] arr = msg.split("\u001F", -1);

        String[] sub = null;
        int side = 0;
        switch ((int)SocketClient.decodeBase95(arr[0])) {
            case 3011:
                if (!isDirty()) {
                    startMatch();
                }
                break;
            case 3017:
                if (localPhase == 3) {
                    sub = arr[1].split("\u0001", -1);
                    Square from = new Square(sub[2]);
                    Square to = new Square(sub[3]);
                    applyMove(Integer.parseInt(sub[0]), Integer.parseInt(sub[1]), from, to);

                    if (!checkRoundEnd()) {
                        toggleLevel();
                        processTurn();
                    } else {
                        resetRound();
                    }
                }
                break;
            case 3018:
                if (localPhase == 3) {
                    sub = arr[1].split("\u0001", -1);
                    side = Integer.parseInt(sub[0]);
                    int move = Integer.parseInt(sub[1]);
                    Square from = new Square(sub[2]);
                    Square to = new Square(sub[3]);

                    pendingMoves[side] = true;
                    applyMove(side, move, from, to);

                    String msgContent = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3018))
                            .append('\u001F').append(side)
                            .append('\u0001').append(move)
                            .append('\u0001').append(from.toCode())
                            .append('\u0001').append(to.toCode())
                            .append('\u0001').append(moveLimit - movesWithoutCapture)
                            .append('\u0001').append(repeatLimit - (repeatCounts[0] > repeatCounts[1]?repeatCounts[0]:repeatCounts[1]))
                            .append('\u0001').append("1")
                            .toString();

                    queueMessage(msgContent);

                    if (checkRoundEnd()) {
                        resetRound();
                    }
                }
                break;
            case 3019:
                if (localPhase == 3) {
                    sub = arr[1].split("\u0001", -1);
                    side = Integer.parseInt(sub[0]);
                    int move = Integer.parseInt(sub[1]);
                    Square from = new Square(sub[2]);
                    Square to = new Square(sub[3]);

                    pendingMoves[side] = true;
                    applyMove(side, 0, to, from);

                    boolean capture = canCapture(side, from, to);
                    String msgContent;
                    if (capture) {
                        applyMove(side, 2, from, to);
                        msgContent = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3018))
                                .append('\u001F').append(side)
                                .append('\u0001').append(move)
                                .append('\u0001').append(from.toCode())
                                .append('\u0001').append(to.toCode())
                                .append('\u0001').append(moveLimit - movesWithoutCapture)
                                .append('\u0001').append(repeatLimit - (repeatCounts[0] > repeatCounts[1]?repeatCounts[0]:repeatCounts[1]))
                                .append('\u0001').append("1")
                                .toString();

                        queueMessage(msgContent);
                    } else {
                        msgContent = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3018))
                                .append('\u001F').append(side)
                                .append('\u0001').append(move)
                                .append('\u0001').append(from.toCode())
                                .append('\u0001').append(to.toCode())
                                .append('\u0001').append(moveLimit - movesWithoutCapture)
                                .append('\u0001').append(repeatLimit - (repeatCounts[0] > repeatCounts[1]?repeatCounts[0]:repeatCounts[1]))
                                .append('\u0001').append("0")
                                .toString();

                        queueMessage(msgContent);
                    }

                    if (checkRoundEnd()) {
                        resetRound();
                    }
                }
                break;
            case 3020:
                side = Integer.parseInt(arr[1]);
                if (localPhase == 3 && pendingMoves[side]) {
                    pendingMoves[side] = false;
                    toggleLevel();
                    processTurn();
                }
                break;
            case 3022:
                side = Integer.parseInt(arr[1]);
                if (undoCounts[side] > 0) {
                    undoCounts[side] -= 1;
                    String bytes = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3022))
                        .append('\u001F').append(side)
                        .append('\u0001').append(undoCounts[side]).toString();
                    queueMessage(bytes);
                }
                break;
            case 3023: {
                side = Integer.parseInt(arr[1]);
                queueMessage(new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3023))
                    .append('\u001F').append(side).toString());
                GameState.player.incrementRequestDrawTimes();
                String bytes = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3024))
                    .append('\u001F').append(1 - side).append('\u0001').append(1).toString();
                queueMessage(bytes);
                getSide(1 - side).setDrawAccepted(true);
                checkRoundEnd();
                resetRound();
                break;
            }
            case 3025: {
                side = Integer.parseInt(arr[1]);
                queueMessage(new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3025))
                    .append('\u001F').append(side).toString());
                GameState.player.incrementRequestLoseTimes();
                getSide(side).setLost(true);
                checkRoundEnd();
                resetRound();
                break;
            }
            case 3027:
                if (getPhase() == 4) {
                    side = Integer.parseInt(arr[1]);
                    computeMove(side);

                    if (!checkRoundEnd()) {
                        toggleLevel();
                        processTurn();
                    } else {
                        resetRound();
                    }
                }
                break;
            case 3028:
                if (getPhase() == 4) {
                    side = Integer.parseInt(arr[1]);
                    drawRequests[side] += 1;
                    String bytes = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3029))
                        .append('\u001F').append(side).append('\u0001').append(drawRequests[side]).toString();
                    queueMessage(bytes);

                    if (drawRequests[side] < getMaxRepeats()) {
                        computeMove(side);
                    } else {
                        getSide(side).setLost(true);
                    }

                    if (!checkRoundEnd()) {
                        toggleLevel();
                        processTurn();
                    } else {
                        resetRound();
                    }
                }
                break;
            case 3030: {
                side = Integer.parseInt(arr[1]);
                ChessLayer layer = getSide(side);
                layer.setPending(!layer.getPending());
                String bytes = new java.lang.StringBuilder(128).append(SocketClient.encodeBase95(3030))
                    .append('\u001F').append(side).append('\u0001').append(layer.getPending()?"1":"0").toString();
                queueMessage(bytes);
                break;
            }
            case 3040:
                sub = arr[1].split("\u0001", -1);
                int r = Integer.parseInt(sub[0]);
                dispatchState(r);
                break;
            default:
                break;
        }
    }

    public void setStrictMode(boolean strict) {
        strictMode = strict;
    }

    /**
     * Updates the bonus mode flag.
     */
    public void setBonusEnabled(boolean enabled) {
        bonusEnabled = enabled;
    }

    public void scheduleCheck(long stamp) {
        setStamp(stamp);
    }

    public ChessLayer getSide(int index) {
        return sides[index];
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    /**
     * Updates the configured time limit.
     */
    public void setTimeLimit(int limit) {
        timeLimit = limit;
    }

    public void setRepeatLimit(int limit) {
        repeatLimit = limit;
    }

    public void setMoveLimit(int limit) {
        moveLimit = limit;
    }

    public void setMaxRepeats(int limit) {
        maxRepeats = limit;
    }

    /**
     * Sets the undo requests (3022) each side has, now and after every round.
     */
    public void setUndoCount(int count) {
        initialCount = count;
        undoCounts[0] = count;
        undoCounts[1] = count;
    }

    public void setBonusTime(long time) {
        bonusTime = time;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRanked(boolean ranked) {
        this.ranked = ranked;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    /**
     * Constructs the match engine.
     */
    public EvteNiaMatch(int base, int seat) {
        super(base);
        moveStamps = new int[2];
        sideTimes = new long[2];
        sideStamps = new int[2];
        sideReady = new boolean[2];
        lastActor = 255;
        board = new Piece[4][8];
        sides = new ChessLayer[2];
        pieces = new ArrayList<Piece>(32);
        lockedKind = 255;
        turnCounts = new int[2];
        piecesLeft = new int[2];
        lastPositions = new Square[] { new Square(), new Square() };
        lastKinds = new int[2];
        historyLists = new ArrayList<ArrayList<Integer>>(2);
        repeatCounts = new int[2];
        undoCounts = new int[2];
        drawRequests = new int[2];
        pendingMoves = new boolean[2];

        roundScores = new int[2][6];

        localPhase = 0;
        this.seat = seat;
        for (int side = 0; side < 2; side++) {
            sides[side] = new ChessLayer();
            sideTimes[side] = 0;
            sideReady[side] = false;
            moveStamps[side] = 0;
            sideStamps[side] = 0;
            turnCounts[side] = 0;
            lastPositions[side].row = 255;
            lastPositions[side].col = 255;
            lastKinds[side] = 255;
            historyLists.add(new ArrayList());
            repeatCounts[side] = 0;
            drawRequests[side] = 0;
            pendingMoves[side] = false;
            for (int j = 0; j < 6; j++) {
                roundScores[side][j] = 0;
            }
        }

        pieces.clear();
        for(int i = 0; i < 32; i++) {
            pieces.add(new Piece());
        }

        turnSide = NexApp.random.nextInt(2);

        movesWithoutCapture = 0;
        roundPoints = 0;
        resultBits = 0;

        drawn = false;
        winnerSide = 0;
    }

    private int[] moveStamps;
    private long[] sideTimes;
    private int[] sideStamps;
    private boolean[] sideReady;
    private int localPhase;
    private int seat;
    private boolean bonusEnabled;
    private int timeLimit;
    private long bonusTime;
    private int mode;
    private boolean ranked;
    private boolean local;
    private int repeatLimit;
    private Piece[][] board;
    private ChessLayer[] sides;
    private ArrayList<Piece> pieces;
    private int initialCount;
    private int maxRepeats;
    private boolean strictMode;
    private int lockedKind;
    private int[] turnCounts;
    private int turnSide;
    private int[] piecesLeft;
    private Square[] lastPositions;
    private int[] lastKinds;
    private ArrayList<ArrayList<Integer>> historyLists;
    private int[] repeatCounts;
    private int moveLimit;
    private int[] undoCounts;
    private int movesWithoutCapture;
    private int roundPoints;
    private int resultBits;
    private boolean drawn;
    private int winnerSide;
    private int[] drawRequests;
    private boolean[] pendingMoves;

    private int lastActor;

    private int[][] roundScores;

    private long startTime;
}
