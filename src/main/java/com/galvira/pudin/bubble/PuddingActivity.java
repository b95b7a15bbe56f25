/*
 * Hosts the native game and serves it AdMob ads and Google Play Games features through public
 * methods that the game calls once initJNIBridge has handed it this activity. onCreate builds the
 * Games API client and the bottom banner, onStart connects the client and onStop disconnects it.
 * When the player asks for leaderboards or achievements while disconnected, the request is parked
 * in lastGoogleActivity and replayed by onConnected after sign-in succeeds. Connection failures go
 * either to a Play-provided resolution activity or to an error dialog, and mResolvingError blocks
 * automatic reconnection until that ends.
 */
package com.galvira.pudin.bubble;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PuddingActivity extends Cocos2dxActivity 
	implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	
	/**
	 * Holds this activity so anonymous runnables can cast back to it; set in onCreate.
	 */
	private static Context mContext = null;

	/* easy way to enable or disable your ads system */
	private static boolean showAds = true;

	/* AdMob Keys */
	private static final String ADMOB_BANNER_KEY = "ca-app-pub-0000000000000000/0000000000";
	private static final String ADMOB_INTERSTITIAL_KEY = "ca-app-pub-0000000000000000/1111111111";

	/**
	 * Stays null when showAds is false, which is why onDestroy checks it before calling destroy().
	 */
	private AdView adView = null;

	/**
	 * Replaced by a fresh instance on each showInterstitial call; displayInterstitial reads
	 * whichever instance was set last.
	 */
	private InterstitialAd mInterstitialAd;

	/* Log Tag for your system */
	public static String classname = PuddingActivity.class.getName();

	/* Load the so lib... */
	static {
		// Runs once when the class loads, so the native library is present before onCreate calls
		// initJNIBridge.
		System.loadLibrary("game");	
	}

	/* JNI bridge: hands this activity to the native game, which calls its public methods */
	private native void initJNIBridge();

	/*****************************************************************/
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	/**
	 * Built in onCreate; the score, achievement and screen methods check isConnected first,
	 * because onStop disconnects it each time the activity stops.
	 */
	private GoogleApiClient mGoogleApiClient = null;

	/**
	 * Bundle key that carries the error code from showErrorDialog into ErrorDialogFragment.
	 */
	private static final String DIALOG_ERROR = "dialog_error";
	private static final String STATE_RESOLVING_ERROR = "resolving_error";

	/**
	 * True from the moment a resolution activity or error dialog starts until onActivityResult or
	 * onDialogDismissed clears it; saved across recreation so onStart does not reconnect
	 * meanwhile.
	 */
	private boolean mResolvingError = false;

	// Automatic sign-in in onStart() is skipped while either of these flags is set.
	boolean mExplicitSignOut = false;

	boolean mInSignInFlow = false;

	// friends list
	private static List<Player> mFriends = new ArrayList<Player>();
	private static final int FRIENDS_PER_PAGE = 10;

	// reason why we are getting signed in
	private static int lastGoogleActivity = -1;
	/**
	 * lastGoogleActivity is -1 with nothing pending, 0 for a pending leaderboard screen (its type
	 * in lastGoogleActivityType) and 1 for the achievements screen; onConnected replays the
	 * request and resets it to -1.
	 */
	private static int lastGoogleActivityType = -1;

	/**
	 * Connects only when Play services are usable; otherwise the error dialog appears only while a
	 * leaderboard or achievement request is pending, so the automatic sign-in from onStart fails
	 * silently.
	 */
	public void signInGoogle() {
		// Check that the device has the right Google Play Services APK
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode == ConnectionResult.SUCCESS) {
			Log.d("Location Updates", "Google Play services is available.");
			// The outcome arrives later in onConnected or onConnectionFailed.
			mGoogleApiClient.connect();
		} else {
			Log.d("Location Updates", "Google Play services is not available.");
			((PuddingActivity)mContext).runOnUiThread(new Runnable() {
				public void run() {
					if (lastGoogleActivity != -1) {
						GooglePlayServicesUtil.getErrorDialog(resultCode, (PuddingActivity)mContext, 0).show();
					}
				}
			});
		}
	}
	/*****************************************************************/

	/************************** Basic Life Cycle *******************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// init google play service
		mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addApi(Games.API).addScope(Games.SCOPE_GAMES)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.build();

		// Restores the flag saved by onSaveInstanceState, so a recreated activity does not start a
		// second resolution while one is still open.
		mResolvingError = savedInstanceState != null
				&& savedInstanceState.getBoolean(STATE_RESOLVING_ERROR, false);

		try {
			// If bridge setup throws, the banner step is skipped as well and the exception is only
			// logged.
			initJNIBridge();

			/* Init the banner ads */
			showBanner();

		} catch(Exception e) {
			Log.e(classname, "ADMOB ERROR: " + e);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(classname, "*****onResume *******");

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(classname, "*****onPause *******");
	}

	@Override
	protected void onDestroy() {
		Log.i(classname, "*****onDestroy *******");

		/* destroy the banner ads */
		if (adView != null) adView.destroy();

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		Log.i(classname, "*****onStart *******");

		super.onStart();
		// Sign-in is attempted on every start, pairing with the disconnect in onStop.
		if (!mInSignInFlow && !mExplicitSignOut && !mResolvingError) {
			// auto sign in
			signInGoogle();
		}
	}

	@Override
	protected void onStop() {
		Log.i(classname, "*****onStop *******");

		mGoogleApiClient.disconnect();

		super.onStop();
	}
	/***************************************************************************/

	/*********************************** AdMob *********************************/
	/**
	 * showInterstitial
	 */
	public void showFullAds(String placement) {
		// With ads switched off no interstitial is requested; the placement string is only logged.
		if (!showAds) {
			Log.i(classname, "*****showFullAds disabled*******");
			return;
		}

		Log.i(classname, "*****showFullAds ******* [" + placement + "]" );

		showInterstitial();
	}


	public void showBanner() {
		if (showAds) {
			Log.i(classname, "*****showBanner *******");

			// A new AdView is made on each call, and onDestroy destroys only the one stored last.
			adView = new AdView(this);

			/* It can be BANNER, LARGE_BANNER, MEDIUM_RECTANGLE, FULL_BANNER, LEADERBOARD, WIDE_SKYSCRAPER, SMART_BANNER */
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(ADMOB_BANNER_KEY);

			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
			.addTestDevice("B0FB3C34D2D537D3CEC69633B549C18F") // Galaxy Note2
			.build();

			// The banner gets its own RelativeLayout inside the Cocos2d-x frame so alignment rules
			// can pin it to the bottom centre.
			RelativeLayout rl = new RelativeLayout(this);
			mFrameLayout.addView(rl);

			/* Position Bottom, center of ads */
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rl.addView(adView, params2);
			
			if (showAds) {
				adView.loadAd(adRequest);
				adView.setBackgroundColor(Color.BLACK);
				adView.setBackgroundColor(Color.TRANSPARENT);
			}
		}		
	}
	
	/**
	 * showInterstitial
	 */
	public void showInterstitial() {
		// Posted to the UI thread so the ad object is created and loaded there, whatever thread
		// calls this.
		runOnUiThread(new Runnable() {
			public void run() {
				Log.i(classname, "*****showInterstitial *******");

				mInterstitialAd = new InterstitialAd(mContext);
				mInterstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_KEY);
				// The ad is shown as soon as it loads, so each call gives at most one display; a
				// failed load shows nothing.
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						displayInterstitial();
					}
				});

				AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
				adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
				.addTestDevice("B0FB3C34D2D537D3CEC69633B549C18F"); // Galaxy Note2
				mInterstitialAd.loadAd(adRequestBuilder.build());

			}
		});
	}

	public void displayInterstitial() {
		Log.i(classname, "*****displayInterstitial *******");
		// Prevents show() on an instance that has not finished loading.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	/**************************** play-services *************************************/

	public boolean isSignedInGoogle() {
	    return mGoogleApiClient.isConnected();
	}
	
	public void updateLeaderboard(int iType, int score) {
		// Index 0 picks the score leaderboard and any other value the level one; see
		// PuddingGooglePlay.
		Log.i(classname, "*****updateLeaderboard *******" + PuddingGooglePlay.getLeaderboardID(this, iType) + ", " + score);

		// Scores submitted while disconnected are dropped, not queued.
		if (mGoogleApiClient.isConnected()) {
			Games.Leaderboards.submitScore(mGoogleApiClient, PuddingGooglePlay.getLeaderboardID(this, iType), score);
		}
	}

	public void updateAchievement(int iAchievement) {
		Log.i(classname, "*****unlockAchievement *******" + PuddingGooglePlay.getAchievementID(this, iAchievement));

		if (mGoogleApiClient.isConnected()) {
			Games.Achievements.unlock(mGoogleApiClient, PuddingGooglePlay.getAchievementID(this, iAchievement));				
		}
	}

	public void updateAchievement(int iAchievement, int sval) {
		Log.i(classname, "*****unlockAchievement *******" + PuddingGooglePlay.getAchievementID(this, iAchievement) + ", " + sval);

		if (mGoogleApiClient.isConnected()) {
			// Advances the incremental achievement by one step per call.
			Games.Achievements.increment(mGoogleApiClient, PuddingGooglePlay.getAchievementID(this, iAchievement), 1);
		}
	}

	public void showLeaderboards(int iType) {
		Log.i(classname, "*****showLeaderboards *******");

		if (mGoogleApiClient.isConnected()) {
		} else {
			// Parks the request so onConnected reopens this screen after sign-in.
			lastGoogleActivity = 0;
			lastGoogleActivityType = iType;
			signInGoogle();
			return;
		}

		((PuddingActivity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				// A negative type opens the list of all leaderboards instead of a single one.
				if (iType >= 0) {
					// Results for request codes 5001 and 5002 reach onActivityResult only to be
					// logged.
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, PuddingGooglePlay.getLeaderboardID((PuddingActivity)mContext, iType)), 5001);
				} else {
					startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), 5001);
				}
			}
		});

	}

	public void showAchievements() {
		Log.i(classname, "*****showAchievements *******");

		if (mGoogleApiClient.isConnected()) {
		} else {
			lastGoogleActivity = 1;
			signInGoogle();
			return;
		}

		((PuddingActivity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 5002);
			}
		});

	}

	/********************** enhance native UI ******************************/	

	public static class ErrorDialogFragment extends DialogFragment {
		/**
		 * The public no-argument constructor lets the fragment manager recreate the fragment; the
		 * error code travels in the arguments bundle instead.
		 */
		public ErrorDialogFragment() { }
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Get the error code and retrieve the appropriate dialog
			int errorCode = this.getArguments().getInt(DIALOG_ERROR);
			// Passing REQUEST_RESOLVE_ERROR routes the dialog's result back to onActivityResult.
			return GooglePlayServicesUtil.getErrorDialog(errorCode,
					this.getActivity(), REQUEST_RESOLVE_ERROR);
		}

		/**
		 * Dismissal clears the resolving flag so later failures are handled again.
		 */
		@Override
		public void onDismiss(DialogInterface dialog) {
			((PuddingActivity)getActivity()).onDialogDismissed();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		Log.i(classname, "*****onActivityResult ******* " + requestCode + ", " + responseCode);

		// Only the resolution request is acted on; a successful result reconnects unless a
		// connection is already open or in progress.
		if (requestCode == REQUEST_RESOLVE_ERROR) {
			mResolvingError = false;
			if (responseCode == RESULT_OK) {
				// Make sure the app is not already connected or attempting to connect
				if (!mGoogleApiClient.isConnecting() &&
						!mGoogleApiClient.isConnected()) {
					signInGoogle();
				}
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.i(classname, "*****onConnectionFailed ******* " + result.toString());

		// While a resolution or error dialog is already open, further failures are ignored.
		if (!mResolvingError) {
			if (result.hasResolution()) {
				try {
					mResolvingError = true;
					result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
				} catch (IntentSender.SendIntentException e) {
					// There was an error with the resolution intent. Clear the flag and try again.
					mResolvingError = false;
					signInGoogle();
				}
			} else {
				// Show dialog using GooglePlayServicesUtil.getErrorDialog()
				showErrorDialog(result.getErrorCode());
				// Cleared again by onDialogDismissed when the dialog closes.
				mResolvingError = true;
			}
		}

	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.i(classname, "*****onConnected ******* ");

		// By now the client is connected, so the replayed showLeaderboards opens the screen
		// instead of signing in again.
		if (lastGoogleActivity == 0) {
			showLeaderboards(lastGoogleActivityType);
			lastGoogleActivity = -1;
		} else if (lastGoogleActivity == 1) {
			showAchievements();
			lastGoogleActivity = -1;
		}

	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.i(classname, "*****onConnectionSuspended ******* [" + cause + "]");
		/* onConnectionSuspended will be called automatically by the Google Play services client to 
		 * report that the connection has been lost. The app should disable any UI components that allow 
		 * the user to make requests to the server. This method only notifies the app that the connection 
		 * has been severed.
		 */    	
	}

	/* Creates a dialog for an error message */
	private void showErrorDialog(int errorCode) {
		// Create a fragment for the error dialog
		ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
		// Pass the error that should be displayed
		Bundle args = new Bundle();
		args.putInt(DIALOG_ERROR, errorCode);
		dialogFragment.setArguments(args);
		dialogFragment.show(getSupportFragmentManager(), "errordialog");
	}
	/* Called from the dialog fragment when it is dismissed */
	public void onDialogDismissed() {
		mResolvingError = false;
	}  

	@Override
	public void finish() {
		// Instead of closing, sends the user to the home screen in a new task; super.finish() is
		// not called, so the activity stays alive in the background.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
}
