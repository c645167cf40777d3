package com.inmobi.androidsdk;

/** Stand-in for the InMobi SDK's ad request (com.inmobi.androidsdk). */
public class IMAdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
