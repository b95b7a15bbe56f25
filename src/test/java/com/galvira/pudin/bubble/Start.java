/*
 * Starts the manifest's launcher activity under Robolectric on a device with Play services
 * installed, and runs its main looper so that posted callbacks happen. It asserts nothing and
 * fails only if start-up throws.
 */
package com.galvira.pudin.bubble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: Android, here Robolectric, starts the activity of the manifest's launcher
 * intent on a device that has Play services, through create, start and resume, and the
 * activity's log is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Sends android.util.Log output to standard out so the activity's log is printed.
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(context.getPackageManager()).installPackage(playServices);

		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is taken from the manifest rather than named; asSubclass throws
		// ClassCastException if it is not an Activity.
		Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and makes the activity visible.
		Robolectric.buildActivity(activity, launcher).setup();
		// Runs the sign-in and ad loads the stubs posted, so their log lines also print.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
