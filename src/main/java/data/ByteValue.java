/*
 * Mutable holder for a single byte that callers share by reference.
 */
package data;

public class ByteValue {
    public byte value = 0;
}
