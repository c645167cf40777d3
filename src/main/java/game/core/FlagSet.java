/*
 * Holds five independent boolean flags that are false at construction and after reset; ready has
 * only a setter, active only a getter and pending both, while done and locked are reached through
 * the public fields.
 */
package game.core;

/**
 * 旗標集合
 *
 *
 */
public class FlagSet {

    public boolean ready = false;
    public boolean active = false;
    public boolean pending = false;
    public boolean done = false;
    public boolean locked = false;

    public void reset() {
        this.ready = false;
        this.active = false;
        this.pending = false;
        this.done = false;
        this.locked = false;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean getActive() {
        return this.active;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean getPending() {
        return this.pending;
    }

}
