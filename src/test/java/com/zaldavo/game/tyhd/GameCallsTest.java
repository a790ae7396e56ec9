/*
 * Robolectric tests of the tyhd activity's billing, quit prompt, about dialog, more-games list and
 * device identity. Each test sets the phone's subscriber ID before building the activity, and the
 * tests expect the billing path to follow that ID. GameInterface and Utils record what they were
 * asked (billing index, repeat flag, pay code) and answer with the result chosen by setPaying or
 * setPayResult. A purchase is judged by the tyhd.billingNotify property. The tests expect it to
 * hold the four request fields joined by '|' when paid, and '|||' otherwise.
 */
package com.zaldavo.game.tyhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import com.unicom.dcLoader.Utils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
	private static final String NOTIFIED = "tyhd.billingNotify";

	private TelephonyManager telephony() {
		return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
	}

	private tyhd startWithImsi(String imsi) {
		// Set before buildActivity so the ID is already in place when the activity starts.
		shadowOf(telephony()).setSubscriberId(imsi);
		return Robolectric.buildActivity(tyhd.class).setup().get();
	}

	@Before
	public void clearNatives() {
		System.clearProperty(NOTIFIED);
		System.clearProperty("tyhd.quitGameNow");
	}

	@After
	public void billingUnpaid() {
		GameInterface.setPaying(false);
		// Both results are static and shared between tests. Utils is put back to its default
		// answer of 2 so that the next test starts unpaid.
		Utils.getInstances().setPayResult(2);
	}

	@Test
	public void chinaMobilePurchaseAsksPayPointZeroAndNotifiesItemOnlyWhenPaid() {
		// A null subscriber ID is expected to take the GameInterface.doBilling path.
		tyhd activity = startWithImsi(null);
		activity.billingRequest("7", "10", "order7", "payload7");
		assertEquals("013", GameInterface.billingIndexAsked);
		// Item 7 is expected to be billed with the repeat flag set, and item 13 (line below)
		// without it.
		assertTrue(GameInterface.repeatedAsked);
		assertEquals("|||", System.getProperty(NOTIFIED));

		GameInterface.setPaying(true);
		activity.billingRequest("13", "10", "order13", "payload13");
		assertEquals("029", GameInterface.billingIndexAsked);
		assertFalse(GameInterface.repeatedAsked);
		assertEquals("13|10|order13|payload13", System.getProperty(NOTIFIED));
	}

	@Test
	public void chinaUnicomPurchaseAsksPayPointOneAndNotifiesItemOnlyWhenPaid() {
		tyhd activity = startWithImsi("460010123456789");
		activity.billingRequest("7", "10", "order7", "payload7");
		assertEquals("001", Utils.getInstances().payCodeAsked);
		assertEquals("|||", System.getProperty(NOTIFIED));

		Utils.getInstances().setPayResult(3);
		// Cleared so the next assertion can only pass if the cancelled call itself writes '|||',
		// not the earlier unpaid one.
		System.clearProperty(NOTIFIED);
		activity.billingRequest("7", "10", "order7", "payload7");
		assertEquals("|||", System.getProperty(NOTIFIED));

		Utils.getInstances().setPayResult(1);
		activity.billingRequest("7", "10", "order7", "payload7");
		assertEquals("7|10|order7|payload7", System.getProperty(NOTIFIED));
	}

	@Test
	public void chinaTelecomPurchaseIsRefusedWithToast() {
		// Paying is switched on, so an empty notify result shows that the request was refused
		// before any billing could answer paid.
		GameInterface.setPaying(true);
		startWithImsi("460030123456789").billingRequest("7", "10", "order7", "payload7");
		// The toast reads, in English, "Telecom does not support billing yet".
		assertEquals("电信尚不支持计费", ShadowToast.getTextOfLatestToast());
		assertEquals("|||", System.getProperty(NOTIFIED));
	}

	@Test
	public void secondBackWithinTwoSecondsQuitsTheGame() {
		tyhd activity = startWithImsi(null);
		// The first call only shows the toast ("press once more to exit"). The second call, made
		// straight after, is expected to quit.
		activity.willQuitGame();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(System.getProperty("tyhd.quitGameNow"));
		activity.willQuitGame();
		assertEquals("called", System.getProperty("tyhd.quitGameNow"));
	}

	@Test
	public void aboutGameShowsIconTitleTextAndOk() {
		tyhd activity = startWithImsi(null);
		activity.showAboutGame();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
		assertEquals(activity.getString(R.string.aboutGameTitle), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.aboutGameContent), shadowOf(dialog).getMessage());
		assertEquals(activity.getString(R.string.aboutGameOK), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void moreGamesOpensChinaMobileGameList() {
		tyhd activity = startWithImsi(null);
		activity.showMoreGame();
		assertSame(activity, GameInterface.moreGamesShownFrom);
	}

	@Test
	public void deviceIdentityJoinsAndroidIdImeiAndBuild() {
		// The Android ID and the device ID are both set before the activity starts.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		shadowOf(telephony()).setDeviceId("861234567890123");
		tyhd activity = startWithImsi(null);
		// chkDevice is expected to be the Android ID, the device ID and six Build fields
		// concatenated with no separator: 'a1b2c3' + '861234567890123' + BOARD + … + MODEL.
		// chkDeviceName joins just the first two with '@'.
		assertEquals("a1b2c3861234567890123" + Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE
				+ Build.MANUFACTURER + Build.MODEL, activity.chkDevice());
		assertEquals("a1b2c3@861234567890123", activity.chkDeviceName());
	}
}
