/*
 * Holds the client's state for a two-seat table on top of EngineState: a ChessLayer, a point total
 * and a SlotStats for each seat, ten observer uid places, and many plain settings for the session
 * and the local game. startSlot and stopSlot seat or remove a player, move the player count by
 * one, and load or zero that seat's points. refreshPoints reloads both totals from game records,
 * and addSlotPoints applies pending deltas. reset clears engine state, layers and points, then
 * calls applySlots, which unlocks and clears each seat's layer. Slot changes go through setSlot
 * inside a block synchronized on this instance, while points and layers are written outside it.
 */
package app.evtenia;

import com.fenraria.nex.NexApp;
import model.GameRecord;
import game.core.EngineState;

/**
 * The client's copy of a table (GameState.table). Each of the two seats has a ChessLayer, a
 * point total (slotPoints) and stats. observerIds holds the uids of the ten observer places, which
 * findObserver searches.
 */
public class SlotBank extends EngineState {
    /**
     * Indexed by seat, 0 or 1. slotPoints and slotStats use the same index, and the constructor
     * fixes all three arrays at length two.
     */
    public ChessLayer[] channels;
    public long[] slotPoints;
    private int limit2;
    private int offset;
    private long activeCount;
    private boolean active;
    private long timeMark;
    private int mode;
    private int phase2;
    private int delay;
    private int extra2;
    private int rate;
    private int gain;
    private int window;
    private int level2;
    private int volume;
    /**
     * Ten places. Nothing in this class writes them after the constructor allocates the array.
     */
    public long[] observerIds;
    public SlotStats[] slotStats;
    // Session record fields (lobby join and open-session replies).
    public int tableId;
    public int seatLimit;
    public long ownerId;
    public long timeoutMillis;
    // Options 1-3: super chariot, observable, show prisoner.
    private boolean superChariot;
    private boolean observable;
    private boolean showPrisoner;
    private int maxPlayers;
    private int maxObservers;
    private int boost;
    private int theme;
    private int brightness;
    private int difficulty;
    private int rounds;
    private int timeout;
    private long waitMillis;
    private long turnMillis;
    private long idleMillis;
    // Local game settings (GameActivity2).
    private int type;
    private int round;
    private boolean logoShown;
    private boolean logoPending;
    private int roundLimit;
    private int hintCount;
    private int undoCount;
    private int turnSeconds;
    private int bonusSeconds;
    private int penaltySeconds;
    private int idleSeconds;
    private int warnSeconds;
    private boolean timed;
    private long minScore;
    private long maxScore;
    
    /**
     * Order matters: engine state and the streak are cleared first, then each seat's layer and
     * total. Only after that does applySlots unlock and clear captured pieces, colour and material
     * on the freshly reset layers.
     */
    public void reset() {
        this.resetAll();
        this.clearStreak();
        for (int i = 0; i < 2; ++i) {
            this.channels[i].reset2();
            this.slotPoints[i] = 0L;
        }
        this.applySlots();
    }
    
    /**
     * Active slots take their points from their game record. Inactive slots read 0.
     */
    public void refreshPoints() {
        for (int i = 0; i < 2; ++i) {
            if (this.isSlotActive(i)) {
                // The point value is copied into the long array, so later changes to the record do
                // not reach slotPoints until the next refresh.
                final GameRecord gameRecord = NexApp.findRecord(this.getSlot(i));
                this.slotPoints[i] = gameRecord.getPoint();
            }
            else {
                this.slotPoints[i] = 0L;
            }
        }
    }
    
    /**
     * n goes straight to the EngineState constructor. Each SlotStats gets this bank as owner, but
     * its reset is not called here, so its state starts at 0 rather than the 1 that reset sets.
     */
    public SlotBank(final int n) {
        super(n);
        this.channels = new ChessLayer[2];
        this.slotPoints = new long[2];
        this.observerIds = new long[10];
        this.slotStats = new SlotStats[2];
        for (int i = 0; i < 2; ++i) {
            this.channels[i] = new ChessLayer();
            this.slotPoints[i] = 0L;
            this.slotStats[i] = new SlotStats(this);
        }
        this.active = false;
        this.limit2 = 0;
        this.offset = 0;
        this.activeCount = 0L;
        this.timeMark = 0L;
        this.mode = 0;
        this.offset = 0;
        this.phase2 = 0;
        this.delay = 0;
        this.extra2 = 0;
        this.rate = 0;
        this.gain = 0;
        this.window = 0;
        this.level2 = 0;
        this.volume = 0;
    }
    
    public void applySlots() {
        // unlock runs once, before the per-seat loop, so both layers are reset after it.
        this.unlock();
        for (int i = 0; i < 2; ++i) {
            final ChessLayer slot2 = this.getSlot2(i);
            slot2.clearCaptured();
            // In demo mode the seat keeps its colour.
            if (!GameState.isDemo) {
                slot2.resetColour();
            }
            slot2.resetMaterial();
        }
    }
    
    /**
     * Lighter than applySlots: only captured pieces are cleared, and colour, material and the lock
     * are left as they are.
     */
    public void stopSlots() {
        for (int i = 0; i < 2; ++i) {
            final ChessLayer slot2 = this.getSlot2(i);
            slot2.clearCaptured();
        }
    }
    
    public boolean isActive() {
        return this.active;
    }
    
    public long getActiveCount() {
        return this.activeCount;
    }
    
    public long getTimeMark() {
        return this.timeMark;
    }
    
    public int getMode() {
        return this.mode;
    }
    
    public int getLimit2() {
        return this.limit2;
    }
    
    public int getOffset() {
        return this.offset;
    }
    
    public int getPhase2() {
        return this.phase2;
    }
    
    public int getDelay() {
        return this.delay;
    }
    
    public int getExtra() {
        return this.extra2;
    }
    
    public int getRate() {
        return this.rate;
    }
    
    public int getWindow() {
        return this.window;
    }
    
    public int getLevel2() {
        return this.level2;
    }
    
    public int getVolume() {
        return this.volume;
    }
    
    /**
     * Adds per-slot deltas, so the array needs at least two entries. A total never drops below 0: 5
     * plus -8 gives 0. Each delta is zeroed once used, so a repeat call adds nothing.
     */
    public void addSlotPoints(final int[] array) {
        // Deltas are int but totals are long, so one add cannot wrap. For example, a total of 10
        // with a delta of 3 gives 13 and sets array[i] to 0. An array of length one throws
        // ArrayIndexOutOfBoundsException only after seat 0 has already been updated and its delta
        // zeroed.
        for (int i = 0; i < 2; ++i) {
            this.slotPoints[i] += array[i];
            if (this.slotPoints[i] < 0L) {
                this.slotPoints[i] = 0L;
            }
            array[i] = 0;
        }
    }
    
    /**
     * setSlot runs under the instance lock. Count and points change only if the event queue then
     * reports the slot as set.
     */
    public void startSlot(final int n, final long slot) {
        synchronized (this) {
            this.setSlot(n, slot);
        }
        // The check reads GameState.table rather than this instance. Only when it reports seat n
        // active does the count rise by one and the seat's total load from the record for slot.
        // Otherwise the seat stays set while count and points are unchanged.
        if (GameState.table.isSlotActive(n)) {
            this.setCount(this.getCount() + 1);
            final GameRecord gameRecord = NexApp.findRecord(slot);
            this.slotPoints[n] = gameRecord.getPoint();
        }
    }
    
    public void setActive(final boolean active) {
        this.active = active;
    }
    
    /**
     * n is a uid. findSlot maps it to a seat index, which then indexes both setSlot and
     * slotPoints. The count drops by one before the seat is cleared under the lock, and the total
     * is zeroed after the lock is released.
     */
    public void stopSlot(final long n) {
        final int slot2 = this.findSlot(n);
        this.setCount(this.getCount() - 1);
        synchronized (this) {
            this.setSlot(slot2, 0L);
        }
        this.slotPoints[slot2] = 0L;
    }
    
    /**
     * Scans from place 0, so a uid stored twice returns the lower index. Using the 255 result as
     * an index into observerIds would throw ArrayIndexOutOfBoundsException.
     */
    public int findObserver(final long n) {
        int i = 0;
        while (i < 10) {
            if (this.observerIds[i] == n) {
                return i;
            }
            ++i;
        }
        // 255 marks a key that is not in the table
        return 255;
    }
    
    public void setActiveCount(final long activeCount) {
        this.activeCount = activeCount;
    }
    
    public void setTimeMark(final long timeMark) {
        this.timeMark = timeMark;
    }
    
    /**
     * An n outside 0..1 throws ArrayIndexOutOfBoundsException.
     */
    public ChessLayer getSlot2(final int n) {
        return this.channels[n];
    }
    
    public void setMode(final int mode) {
        this.mode = mode;
    }
    
    /**
     * Writes limit2, which getLimit2 returns.
     */
    public void setLimit(final int limit2) {
        this.limit2 = limit2;
    }
    
    public void setOffset(final int offset) {
        this.offset = offset;
    }
    
    public void setPhase2(final int phase2) {
        this.phase2 = phase2;
    }
    
    public void setDelay(final int delay) {
        this.delay = delay;
    }
    
    public void setExtra(final int extra2) {
        this.extra2 = extra2;
    }
    
    public void setRate(final int rate) {
        this.rate = rate;
    }
    
    public void setGain(final int gain) {
        this.gain = gain;
    }
    
    public void setWindow(final int window) {
        this.window = window;
    }
    
    public void setLevel2(final int level2) {
        this.level2 = level2;
    }
    
    public void setVolume(final int volume) {
        this.volume = volume;
    }
    
    /**
     * Option 1, read back through getSuperChariot.
     */
    public void setSuperChariot(final boolean superChariot) {
        this.superChariot = superChariot;
    }
    
    public void setObservable(final boolean observable) {
        this.observable = observable;
    }
    
    public void setShowPrisoner(final boolean showPrisoner) {
        this.showPrisoner = showPrisoner;
    }
    
    public void setMaxPlayers(final int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }
    
    public void setMaxObservers(final int maxObservers) {
        this.maxObservers = maxObservers;
    }
    
    public void setBoost(final int boost) {
        this.boost = boost;
    }
    
    public void setTheme(final int theme) {
        this.theme = theme;
    }
    
    public void setBrightness(final int brightness) {
        this.brightness = brightness;
    }
    
    public void setDifficulty(final int difficulty) {
        this.difficulty = difficulty;
    }
    
    public void setRounds(final int rounds) {
        this.rounds = rounds;
    }
    
    public void setTimeout(final int timeout) {
        this.timeout = timeout;
    }
    
    public void setWaitMillis(final long waitMillis) {
        this.waitMillis = waitMillis;
    }
    
    public void setTurnMillis(final long turnMillis) {
        this.turnMillis = turnMillis;
    }
    
    public void setIdleMillis(final long idleMillis) {
        this.idleMillis = idleMillis;
    }
    
    public void setType(final int type) {
        this.type = type;
    }
    
    public void setRound(final int round) {
        this.round = round;
    }
    
    public void setLogoShown(final boolean logoShown) {
        this.logoShown = logoShown;
    }
    
    public void setLogoPending(final boolean logoPending) {
        this.logoPending = logoPending;
    }
    
    public void setRoundLimit(final int roundLimit) {
        this.roundLimit = roundLimit;
    }
    
    public void setHintCount(final int hintCount) {
        this.hintCount = hintCount;
    }
    
    public void setUndoCount(final int undoCount) {
        this.undoCount = undoCount;
    }
    
    public void setTurnSeconds(final int turnSeconds) {
        this.turnSeconds = turnSeconds;
    }
    
    public void setBonusSeconds(final int bonusSeconds) {
        this.bonusSeconds = bonusSeconds;
    }
    
    public void setPenaltySeconds(final int penaltySeconds) {
        this.penaltySeconds = penaltySeconds;
    }
    
    public void setIdleSeconds(final int idleSeconds) {
        this.idleSeconds = idleSeconds;
    }
    
    public void setWarnSeconds(final int warnSeconds) {
        this.warnSeconds = warnSeconds;
    }
    
    public void setTimed(final boolean timed) {
        this.timed = timed;
    }
    
    public void setMinScore(final long minScore) {
        this.minScore = minScore;
    }
    
    public void setMaxScore(final long maxScore) {
        this.maxScore = maxScore;
    }
    
    /**
     * Returns the option 1 value as last set. It is false until setSuperChariot runs, since
     * boolean fields default to false.
     */
    public boolean getSuperChariot() {
        return this.superChariot;
    }
    
    /**
     * Option 3, also false until its setter runs.
     */
    public boolean getShowPrisoner() {
        return this.showPrisoner;
    }
}
