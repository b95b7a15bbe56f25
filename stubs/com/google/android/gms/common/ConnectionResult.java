/*
 * Stand-in for Play services' connection result: the sign-in service is not rebuilt. It holds an
 * error code and, where the error can be resolved, the resolution to start.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;
	private final PendingIntent resolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	/**
	 * Without a resolution this stub throws NullPointerException, where Play services' version
	 * returns without starting anything.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
	}

	@Override
	public String toString() {
		String name = errorCode == SUCCESS ? "SUCCESS" : errorCode == SERVICE_MISSING ? "SERVICE_MISSING"
				: errorCode == SIGN_IN_REQUIRED ? "SIGN_IN_REQUIRED" : "UNKNOWN_ERROR_CODE(" + errorCode + ")";
		return "ConnectionResult{" + name + ", resolution=" + resolution + "}";
	}
}
