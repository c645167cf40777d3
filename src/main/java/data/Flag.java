/*
 * Mutable boolean holder, off by default, that callers can share and toggle.
 */
package data;

public class Flag {
    public boolean  enabled = false;
    public Flag() {}
    public Flag(boolean b) {
        enabled = b;
    }
}
