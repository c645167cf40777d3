package com.fenraria.nex;

/**
 * onResult carries a Notice; onError carries no detail about the failure.
 */
public interface ResultListener {
	public void onResult(Notice response);
	public void onError();
}
