/*
 * Robolectric tests of startup. The application object is expected to initialise the Unicom Utils
 * SDK only once a subscriber ID is set. The manifest's launcher intent is expected to open tyhd,
 * which shows the engine view, keeps the screen on, runs its environment setup, initialises
 * GameInterface and takes its sound type from GameInterface.isMusicEnabled.
 */
package com.zaldavo.game.tyhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;
import com.unicom.dcLoader.Utils;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void appStartInitialisesUnicomSdkOnUnicomSimOnly() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Reset first because Utils is one shared instance that an earlier test may already have
		// initialised.
		Utils.getInstances().initializedWith = null;
		app.onCreate();
		// With no subscriber ID set, onCreate is expected to leave the SDK uninitialised.
		assertNull(Utils.getInstances().initializedWith);

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460010123456789");
		app.onCreate();
		assertSame(app, Utils.getInstances().initializedWith);
	}

	@Test
	public void gameScreenStartsFromTheManifestLauncher() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(tyhd.class.getName(), launch.getComponent().getClassName());
		System.clearProperty("tyhd.envInit");
		// The property is cleared and music turned off before launch, so the envInit value and the
		// sound type reflect this start only.
		GameInterface.setMusicEnabled(false);

		tyhd activity = Robolectric.buildActivity(tyhd.class, launch).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// getInstance returns the last engine view made, which should be the first child of the
		// content view.
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("called", System.getProperty("tyhd.envInit"));
		assertSame(activity, GameInterface.initializedApp);
		assertEquals(0, activity.soundControlType());

		GameInterface.setMusicEnabled(true);
		// Music off is expected to give sound type 0 and music on to give 1. The switch is made
		// before a new activity is built.
		assertEquals(1, Robolectric.buildActivity(tyhd.class).setup().get().soundControlType());
	}
}
