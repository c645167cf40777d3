package com.fenraria.nex;

/**
 * Callbacks for a menu being shown, hidden and closed.
 */
public interface ConnectionListener {
	public void onShow();
	public void onHide();
	public void onClose();
}
