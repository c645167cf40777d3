package com.fenraria.nex;

/**
 * onResult carries a CheckoutResponse; onError carries no detail about the failure.
 */
public interface ResultListener {
	public void onResult(CheckoutResponse response);
	public void onError();
}
