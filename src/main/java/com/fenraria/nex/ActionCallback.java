/*
 * Single-method callback that callers run once an action has finished.
 */
package com.fenraria.nex;

public interface ActionCallback {
	public void onComplete();
}
