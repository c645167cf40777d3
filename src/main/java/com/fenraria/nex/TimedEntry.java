/*
 * Pairs an id and any value with an expiry value.
 */
package com.fenraria.nex;

class TimedEntry {
	public long id;
	public Object value;
	public long expiry;

	public TimedEntry(long id, Object value, long expiry) {
		this.id = id;
		this.value = value;
		this.expiry = expiry;
	}
}
