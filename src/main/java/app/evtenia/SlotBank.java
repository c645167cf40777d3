package app.evtenia;

import com.fenraria.nex.NexApp;
import records.GameRecord;
import game.core.EngineState;

/**
 * Holds two channels, each with a layer, a time and stats. slotKeys has ten entries, which
 * findSlot2 searches.
 */
public class SlotBank extends EngineState {
    public ChessLayer[] channels;
    public long[] slotTimes;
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
    public long[] slotKeys;
    public SlotStats[] slotStats;
    
    /**
     * Order matters: the base state is reset first, then each layer and time is zeroed, and only
     * then does applySlots redo the layer display state.
     */
    public void reset() {
        this.resetAll();
        this.clearStreak();
        for (int i = 0; i < 2; ++i) {
            this.channels[i].reset2();
            this.slotTimes[i] = 0L;
        }
        this.applySlots();
    }
    
    /**
     * Active slots take their time from their game record. Inactive slots read 0.
     */
    public void refreshTimes() {
        for (int i = 0; i < 2; ++i) {
            if (this.isSlotActive(i)) {
                final GameRecord gameRecord = NexApp.getRecord(this.findSlot2(i));
                this.slotTimes[i] = gameRecord.getTime();
            }
            else {
                this.slotTimes[i] = 0L;
            }
        }
    }
    
    public SlotBank(final int n) {
        super(n);
        this.channels = new ChessLayer[2];
        this.slotTimes = new long[2];
        this.slotKeys = new long[10];
        this.slotStats = new SlotStats[2];
        for (int i = 0; i < 2; ++i) {
            this.channels[i] = new ChessLayer();
            this.slotTimes[i] = 0L;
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
        this.unlock();
        for (int i = 0; i < 2; ++i) {
            final ChessLayer slot2 = this.getSlot2(i);
            slot2.clearSprites();
            // In demo mode the layer alpha is left as it is.
            if (!Globals.isDemo) {
                slot2.resetAlpha();
            }
            slot2.resetScalePercent();
        }
    }
    
    public void stopSlots() {
        for (int i = 0; i < 2; ++i) {
            final ChessLayer slot2 = this.getSlot2(i);
            slot2.clearSprites();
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
     * Adds per-slot deltas, so the array needs at least two entries. A time never drops below 0: 5
     * plus -8 gives 0. Each delta is zeroed once used, so a repeat call adds nothing.
     */
    public void addSlotTimes(final int[] array) {
        for (int i = 0; i < 2; ++i) {
            final long[] slotTimes = this.slotTimes;
            final int n = i;
            slotTimes[n] += array[i];
            if (this.slotTimes[i] < 0L) {
                this.slotTimes[i] = 0L;
            }
            array[i] = 0;
        }
    }
    
    /**
     * setSlot runs under the instance lock. The count and time change only if the event queue then
     * reports the slot as set.
     */
    public void startSlot(final int n, final long slot) {
        synchronized (this.instance) {
            this.setSlot(n, slot);
        }
        if (Globals.eventQueue.isSlotSet(n)) {
            this.setCount(this.getCount() + 1);
            final GameRecord gameRecord = NexApp.getRecord(slot);
            this.slotTimes[n] = gameRecord.getTime();
        }
    }
    
    public void setActive(final boolean active) {
        this.active = active;
    }
    
    /**
     * The count drops on every call, whether or not startSlot counted this slot.
     */
    public void stopSlot(final long n) {
        final int slot2 = this.findSlot(n);
        this.setCount(this.getCount() - 1);
        synchronized (this.instance) {
            this.setSlot(slot2, 0L);
        }
        this.slotTimes[slot2] = 0L;
    }
    
    /**
     * Linear search over all ten keys, where the first match wins.
     */
    public int findSlot2(final long n) {
        int i = 0;
        while (i < 10) {
            if (this.slotKeys[i] == n) {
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
    
    public ChessLayer getSlot2(final int n) {
        return this.channels[n];
    }
    
    public void setMode(final int mode) {
        this.mode = mode;
    }
    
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
}
