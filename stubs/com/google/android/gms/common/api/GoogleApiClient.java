/*
 * Stand-in for Play services' API client: the sign-in service is not rebuilt. connect() always
 * signs the player in and reports it on the main thread.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final ConnectionCallbacks connectionCallbacks;
	private boolean connecting = false;
	private boolean connected = false;

	private GoogleApiClient(Builder builder) {
		connectionCallbacks = builder.connectionCallbacks;
	}

	public void connect() {
		if (connecting || connected) return;
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// disconnect() before this runs cancels the sign-in
				if (!connecting) return;
				connecting = false;
				connected = true;
				connectionCallbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		connecting = false;
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public static class Builder {
		private ConnectionCallbacks connectionCallbacks;

		/**
		 * The context, APIs and scopes are ignored here, while the real builder uses them to
		 * choose what to connect to.
		 */
		public Builder(Context context) {
		}

		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks = callbacks;
			return this;
		}

		/* The stand-in's sign-in never fails, so the listener is not called. */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
