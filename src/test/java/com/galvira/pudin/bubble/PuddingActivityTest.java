/*
 * Robolectric tests drive PuddingActivity through its lifecycle with ActivityController. They
 * check, against the stubbed AdMob, Play services and Play Games classes, the banner and
 * interstitial ads, the leaderboard and achievement calls, sign-in, connection-failure handling
 * and finish. The stubs post sign-in and ad loading to the main looper, so each test idles the
 * looper before asserting on them. The stubs' static Games maps and the activity's static
 * lastGoogleActivity field outlive a test, so the setup method resets them before every test.
 */
package com.galvira.pudin.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PuddingActivityTest {

	/**
	 * Set by create so that a test can run later lifecycle steps, such as stop, destroy or
	 * recreate, on the same activity it asserts on.
	 */
	private ActivityController<PuddingActivity> controller;

	@Before
	public void clearPendingRequest() throws Exception {
		// The waiting Play Games request is static and would outlive a test's activity.
		Field lastGoogleActivity = PuddingActivity.class.getDeclaredField("lastGoogleActivity");
		lastGoogleActivity.setAccessible(true);
		// A null target writes the static field, and setInt requires that field to be an int.
		lastGoogleActivity.setInt(null, -1);
		// The stub's score, unlock and step records are static, so without clearing them one
		// test's sends would show in the next.
		Games.bestScores.clear();
		Games.unlocked.clear();
		Games.steps.clear();
	}

	/* Creates the activity of the manifest's launcher intent, on a device with or without Play services. */
	private ActivityController<PuddingActivity> create(boolean playServices) {
		Context context = RuntimeEnvironment.getApplication();
		// Installing this package is what makes the stubbed availability check report SUCCESS;
		// without it the check reports SERVICE_MISSING.
		if (playServices) {
			PackageInfo gms = new PackageInfo();
			gms.packageName = "com.google.android.gms";
			shadowOf(context.getPackageManager()).installPackage(gms);
		}
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Checks the manifest, so the tests fail if the launcher entry stops naming
		// PuddingActivity.
		assertEquals(PuddingActivity.class.getName(), launcher.getComponent().getClassName());
		// Only onCreate runs here; callers add start and resume when a test needs them.
		return controller = Robolectric.buildActivity(PuddingActivity.class, launcher).create();
	}

	private PuddingActivity launch() {
		create(true).start().resume();
		// Runs the sign-in and ad loads the stubs posted, so a launched activity is already signed
		// in.
		idle();
		return controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AdView banner(Activity activity) {
		// Walks from the content view to the engine frame, then to its first child RelativeLayout,
		// then to that layout's first child; reordering those views makes these casts fail.
		ViewGroup content = activity.findViewById(android.R.id.content);
		FrameLayout frame = (FrameLayout) content.getChildAt(0);
		return (AdView) ((RelativeLayout) frame.getChildAt(0)).getChildAt(0);
	}

	private static PendingIntent resolution(Context context) {
		// The intent is never resolved and only gives startResolutionForResult an IntentSender;
		// Android 12 and later reject a PendingIntent created without a mutability flag.
		return PendingIntent.getActivity(context, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);
	}

	@Test
	public void startShowsTheFrameWithABannerAndSignsIn() {
		PuddingActivity activity = launch();
		// The stub's getRequest is non-null only after loadAd, so this shows the banner was
		// loaded.
		assertNotNull(banner(activity).getRequest());
		assertTrue(activity.isSignedInGoogle());
	}

	@Test
	public void bannerStandsAtTheBottomCentreWithTheBannerUnitAndTestRequest() {
		AdView adView = banner(launch());
		// getRules is indexed by verb, and RelativeLayout.TRUE marks a verb set without an anchor
		// view.
		int[] rules = ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertSame(AdSize.BANNER, adView.getAdSize());
		assertEquals("ca-app-pub-0000000000000000/0000000000", adView.getAdUnitId());
		assertTrue(adView.getRequest().getTestDevices().contains(AdRequest.DEVICE_ID_EMULATOR));
	}

	@Test
	public void fullAdShowsTheInterstitialOnceLoaded() {
		PuddingActivity activity = launch();
		activity.showFullAds("any");
		// Lets anything that showFullAds posted run before the started intent is read.
		idle();
		// The stub's show starts an intent that names the ad unit, and the shadow records that
		// intent instead of showing an ad screen.
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(InterstitialAd.ACTION_SHOW, shown.getAction());
		assertEquals("ca-app-pub-0000000000000000/1111111111", shown.getStringExtra(InterstitialAd.EXTRA_AD_UNIT_ID));
	}

	@Test
	public void scoresGoToTheirLeaderboardAndAreDroppedWhenSignedOut() {
		PuddingActivity activity = launch();
		// Index 0 goes to the score board and index 1 to the level board.
		activity.updateLeaderboard(0, 1200);
		activity.updateLeaderboard(1, 7);
		assertEquals(Long.valueOf(1200), Games.bestScores.get(activity.getString(R.string.leaderboard_score)));
		assertEquals(Long.valueOf(7), Games.bestScores.get(activity.getString(R.string.leaderboard_level)));

		// Stopping signs out. 5000 is higher than 1200, so the stub would have replaced the best
		// score had it been sent, even after idling.
		controller.stop();
		activity.updateLeaderboard(0, 5000);
		idle();
		assertEquals(Long.valueOf(1200), Games.bestScores.get(activity.getString(R.string.leaderboard_score)));
	}

	@Test
	public void achievementsUnlockByIndex() {
		PuddingActivity activity = launch();
		// unlocked is a set, so 22 entries for indices 0 to 21 show that each index maps to a
		// different id.
		for (int i = 0; i <= 21; i++) activity.updateAchievement(i);
		assertEquals(22, Games.unlocked.size());
		assertTrue(Games.unlocked.contains(activity.getString(R.string.achievement_10000_score)));
		assertTrue(Games.unlocked.contains(activity.getString(R.string.achievement_pop_99_colour_pudding)));
	}

	@Test
	public void achievementsIncrementByOne() {
		PuddingActivity activity = launch();
		// Two calls giving 2 steps show that each call adds one step, whatever the second argument
		// is (here 250).
		activity.updateAchievement(12, 250);
		activity.updateAchievement(12, 250);
		assertEquals(Integer.valueOf(2), Games.steps.get(activity.getString(R.string.achievement_pop_1000_pudding_in_total)));
	}

	@Test
	public void leaderboardsOpenOneOrAllAndSignInFirstWhenSignedOut() {
		PuddingActivity activity = launch();
		activity.showLeaderboards(1);
		IntentForResult one = shadowOf(activity).getNextStartedActivityForResult();
		// Screens for one board use request code 5001; the -1 below asks for the list of all
		// boards instead.
		assertEquals(5001, one.requestCode);
		assertEquals(activity.getString(R.string.leaderboard_level), one.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
		activity.showLeaderboards(-1);
		assertEquals(Games.Leaderboards.ACTION_SHOW_ALL, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		controller.stop();
		// While signed out nothing starts at once; idling completes the sign-in, after which the
		// waiting request for board 0 opens.
		activity.showLeaderboards(0);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		idle();
		assertTrue(activity.isSignedInGoogle());
		one = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(activity.getString(R.string.leaderboard_score), one.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void achievementsScreenOpensOnceSignedIn() {
		// The activity is only created, so onStart has not begun sign-in and the achievements
		// screen has to wait for it.
		PuddingActivity activity = create(true).get();
		activity.showAchievements();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		idle();
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5002, screen.requestCode);
		assertEquals(Games.Achievements.ACTION_SHOW, screen.intent.getAction());
	}

	@Test
	public void signedInOnceStarted() {
		create(true);
		// Sign-in begins in onStart, not onCreate, and the stub client reports it only once the
		// looper idles.
		assertFalse(controller.get().isSignedInGoogle());
		controller.start();
		idle();
		assertTrue(controller.get().isSignedInGoogle());
	}

	@Test
	public void failureWithResolutionStartsItAndSignsInAgainAfterOk() {
		PuddingActivity activity = create(true).get();
		activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution(activity)));
		// The resolution is started through startIntentSenderForResult with request code 1001.
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

		// An OK result for 1001 makes the activity connect again, and idling delivers the stub's
		// success.
		activity.onActivityResult(1001, Activity.RESULT_OK, null);
		idle();
		assertTrue(activity.isSignedInGoogle());
	}

	@Test
	public void failureWithoutResolutionShowsTheDialogAndItsDismissalLetsTheNextResolve() {
		PuddingActivity activity = launch();
		activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
		idle();
		// The error dialog is a DialogFragment added under the tag errordialog.
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("errordialog");
		assertTrue(dialog.getDialog().isShowing());
		// While that dialog shows, a failure that has a resolution starts nothing.
		activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution(activity)));
		assertNull(shadowOf(activity).getLastIntentSenderRequest());

		// Dismissal clears the dialog state, so the next failure's resolution starts with 1001.
		dialog.dismiss();
		idle();
		activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution(activity)));
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
	}

	@Test
	public void resolvingStateSurvivesRecreationAndSkipsTheAutomaticSignIn() {
		PuddingActivity activity = create(true).get();
		// Before start, this failure leaves the activity in its resolving state.
		activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution(activity)));
		controller.start().resume();
		// recreate saves and restores instance state. The new activity is still signed out after
		// idling, so the resolving state came back and its onStart did not connect.
		PuddingActivity recreated = controller.recreate().get();
		idle();
		assertNotSame(activity, recreated);
		assertFalse(recreated.isSignedInGoogle());
	}

	@Test
	public void withoutPlayServicesTheErrorDialogShowsOnlyForAWaitingRequest() {
		PuddingActivity activity = create(false).start().resume().get();
		idle();
		// Without the Play services package nothing is shown at start, because no request is
		// waiting.
		assertNull(ShadowDialog.getLatestDialog());
		// Asking for achievements leaves a request waiting, and then the error dialog for the
		// missing service appears.
		activity.showAchievements();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void stopSignsOutAndDestroyDestroysTheBanner() {
		PuddingActivity activity = launch();
		AdView adView = banner(activity);
		controller.stop();
		// Stop alone signs out; after destroy the banner's request is null, which in the stub only
		// its destroy method does.
		assertFalse(activity.isSignedInGoogle());
		controller.destroy();
		assertNull(adView.getRequest());
	}

	@Test
	public void finishSendsTheUserHomeAndTheActivityStays() {
		PuddingActivity activity = launch();
		// finish starts the home screen and leaves the activity running, so isFinishing stays
		// false.
		activity.finish();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());
	}
}
