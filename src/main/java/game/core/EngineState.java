/*
 * Keeps the mutable state of one engine instance: a two-entry slot array, a wrapping seed
 * generator, and a set of counters, flags and a level. A slot holds 0 when empty, a generated seed
 * (4294967040 or more) when given a computer id, and any other value when active; the slot queries
 * classify values by these ranges. refreshSlots pulls new ids from nextSeed only for zero slots,
 * so a second call right after the first changes nothing. initialize sets every field and
 * allocates the slots, while resetAll clears most fields in place through the individual clear and
 * reset methods.
 */
package game.core;

public class EngineState {
    public long stamp;
    public long[] slots;
    public int count;
    public int depth;
    public long seed;
    public int index;
    public int phase;
    public int streak;
    public int mark;
    public long total;
    public int marker;
    public int counter;
    public long limit;
    public boolean valid;
    public boolean ready;
    public int level;
    public int reserved;
    public int reservedExtra;
    public boolean dirty;
    public boolean locked;
    public int bonus;

    /**
     * Delegates to initialize, which allocates the slot array and stores the key as the index, so
     * every other method may rely on slots being non-null.
     */
    public EngineState(int key) {
        this.initialize(key);
    }

    /**
     * 取得層級
     */
    public int getLevel() {
        return this.level;
    }

    /**
     * 在層級 0 與 1 之間切換
     *
     * @return 回傳新的層級
     */
    public int toggleLevel() {
        // Any level other than 0, including the default 255, switches to 0; only 0 switches to 1.
        int level = this.level == 0 ? 1 : 0;
        this.setLevel(level); // 設定層級
        return level;
    }

    /**
     * 設定層級為 255
     */
    public void maxLevel() {
        this.setLevel(255);
    }

    /**
     * 檢查 dirty 旗標
     *
     * @return true 代表 dirty
     */
    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * 清除 dirty 的旗標
     */
    public void clearDirty() {
        this.dirty = false;
    }

    /**
     * 設定鎖定旗標
     */
    public void lock() {
        this.locked = true;
    }

    public void unlock() {
        this.locked = false;
    }

    public void clearBonus() {
        this.bonus = 0;
    }

    public void refreshSlots() {
        // Only zero slots receive a seed, so with both slots empty after resetAll the first call
        // fills slot 0 with 4294967040 and slot 1 with 4294967041.
        for (int i = 0; i < 2; i++) {
            if (this.getSlot(i) == 0) {
                this.setSlot(i, this.nextSeed());
            }
        }
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void initialize(int key) {
        this.stamp = 0;
        // Allocates a fresh array and replaces any earlier one, whereas clearSlots zeroes the
        // existing array in place.
        this.slots = new long[2];
        this.count = 0;
        this.depth = 0;
        // Starts one below 4294967040, so the first nextSeed returns 4294967040, the lowest value
        // isComputerSlot accepts.
        this.seed = 4294967039L;
        this.index = key;
        this.phase = 1;
        this.streak = 0;
        this.mark = 0;
        this.total = 0;
        this.marker = 0;
        this.counter = 0;
        this.limit = 0;
        this.valid = false;
        this.ready = false;
        this.level = 255;
        this.reserved = 0;
        this.reservedExtra = 0;
        this.dirty = false;
        this.locked = false;
        this.bonus = 0;
    }

    public void setSlot(int index, long value) {
        // index must be 0 or 1, because any other value makes the array access throw
        // ArrayIndexOutOfBoundsException.
        slots[index] = value;
    }

    public void setStamp(long value) {
        this.stamp = value;
    }

    /**
     * Unlike initialize, this leaves index, streak, valid, reserved and reservedExtra untouched
     * and keeps the existing slots array.
     */
    public void resetAll() {
        this.clearStamp();
        this.clearSlots();
        this.clearCount();
        this.clearDepth();
        this.resetSeed();
        this.resetPhase();
        this.clearMark();
        this.clearTotal();
        this.clearMarker();
        this.clearCounter();
        this.clearLimit();
        this.clearReady();

        // Level returns to 255, the same value initialize sets.
        this.maxLevel();
        this.clearDirty();
        this.unlock();
        this.clearBonus();
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * 判斷參數指定的 slot 是否存放 nextSeed 產生的值（不小於 4294967040）
     *
     * @param index
     * @return 是則為 true
     */
    public boolean isComputerSlot(int index) {
        // nextSeed only yields 4294967040 to 4294967279, so every generated seed is a computer id;
        // larger values stored through setSlot count too.
        return slots[index] >= 4294967040L;
    }

    /**
     * 在 slots 裡面尋找特定值的索引
     *
     * @param value
     * @return 找到為 0 或 1，沒找到則為 255
     */
    public int findSlot(long value) {
        // Slot 0 is checked first, so a value held in both slots yields 0, and searching for 0
        // finds an empty slot.
        if (slots[0] == value) {
            return 0;
        }

        if (slots[1] == value) {
            return 1;
        }

        // 255 signals that neither slot holds the value.
        return 255;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 檢查特定索引的 slot 不是填滿但是有東西
     *
     * @param index
     * @return 有東西是 true
     */
    public boolean isSlotActive(int index) {
        // Exact complement of isSlotEmpty, so for any value exactly one of the two is true; an
        // active slot holds a nonzero value below 4294967040.
        return slots[index] != 0 && !this.isComputerSlot(index);
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getStamp() {
        return this.stamp;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    /**
     * 判斷指定的 slot 是否為空或是填滿的
     *
     * @param index
     * @return 若是則回傳 true
     */
    public boolean isSlotEmpty(int index) {
        return (slots[index] == 0) || this.isComputerSlot(index);
    }

    public void clearStamp() {
        this.stamp = 0;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void clearSlots() {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = 0;
        }
    }

    public long getSlot(int index) {
        return slots[index];
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void clearCount() {
        this.count = 0;
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void clearDepth() {
        this.depth = 0;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 遞增種子，超過 4294967279 時回到 4294967040
     *
     * @return 新的種子
     */
    public long nextSeed() {
        // The cycle covers 240 values; for example, seed 4294967279 increments to 4294967280,
        // exceeds the bound and wraps to 4294967040.
        this.seed++;

        if (this.seed > 4294967279L) {
            this.seed = 4294967040L;
        }

        return this.seed;
    }

    public void resetSeed() {
        // Restores the value one below the range, so the next nextSeed again returns 4294967040.
        this.seed = 4294967039L;
    }

    public int getPhase() {
        return phase;
    }

    public void resetPhase() {
        this.phase = 1;
    }

    public int getStreak() {
        return this.streak;
    }

    public void incrementStreak() {
        this.streak++;
    }

    public void clearStreak() {
        this.streak = 0;
    }

    public void clearMark() {
        this.mark = 0;
    }

    public long getTotal() {
        return total;
    }

    public void clearTotal() {
        this.total = 0;
    }

    public void clearMarker() {
        this.marker = 0;
    }

    public void clearCounter() {
        this.counter = 0;
    }

    public long getLimit() {
        return limit;
    }

    public void clearLimit() {
        this.limit = 0;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void clearReady() {
        this.ready = false;
    }

}
