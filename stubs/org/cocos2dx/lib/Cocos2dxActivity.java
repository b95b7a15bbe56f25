/*
 * Stand-in for the Cocos2d-x engine's activity: the engine and its renderer are not rebuilt. It
 * only gives the game's activity the frame that the engine's view would fill.
 */
package org.cocos2dx.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends FragmentActivity {

	/* the Cocos2d-x frame, the activity's content view */
	protected FrameLayout mFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameLayout = new FrameLayout(this);
		// The frame stays empty here; the engine's activity also puts its GL surface view in it.
		setContentView(mFrameLayout);
	}
}
