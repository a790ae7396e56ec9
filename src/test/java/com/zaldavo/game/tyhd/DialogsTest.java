/*
 * Robolectric tests that drive the util dialogs through the tyhd activity. Each test opens a
 * dialog, checks its title, hint, message or button labels against string resources, clicks a
 * button and then reads a system property. The tests expect tyhd.playerNameSet or
 * tyhd.tryRecoverSaveFromBackup to change only when a click reaches the game.
 */
package com.zaldavo.game.tyhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private tyhd activity;

	@Before
	public void startGameScreen() {
		activity = Robolectric.buildActivity(tyhd.class).setup().get();
		// Cleared after the activity is set up, so nothing written during startup can satisfy a
		// later assertion.
		System.clearProperty("tyhd.playerNameSet");
		System.clearProperty("tyhd.tryRecoverSaveFromBackup");
	}

	private AlertDialog latestDialog() {
		// The cast holds because the dialogs under test are built with AlertDialog.Builder.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles the main looper so that work posted by the click runs before the assertions read
		// the properties.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void typedPlayerNameReachesTheGameAndEmptyOneDoesNot() {
		activity.setPlayerName();
		AlertDialog dialog = latestDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals(activity.getString(R.string.setplayernametitle), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.setplayernamehint), input.getHint());
		// OK with the field left empty is dropped by the name check, so the property is expected
		// to stay unset.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertNull(System.getProperty("tyhd.playerNameSet"));

		activity.setPlayerName();
		dialog = latestDialog();
		((EditText) shadowOf(dialog).getView()).setText("玩家一");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("玩家一", System.getProperty("tyhd.playerNameSet"));
	}

	@Test
	public void recoverSavesOkRecoversAndNoDoesNot() {
		activity.promptRecoverSaves();
		AlertDialog dialog = latestDialog();
		assertEquals(activity.getString(R.string.recoversavetitle), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.recoversavemessage), shadowOf(dialog).getMessage());
		assertEquals(activity.getString(R.string.recoversaveno), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// This button has no listener and only closes the dialog, so no recovery is expected.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertNull(System.getProperty("tyhd.tryRecoverSaveFromBackup"));

		activity.promptRecoverSaves();
		dialog = latestDialog();
		assertEquals(activity.getString(R.string.recoversaveok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("called", System.getProperty("tyhd.tryRecoverSaveFromBackup"));
	}

	@Test
	public void autoRecoverSavesOkRecovers() {
		// The auto prompt is expected to show the same dialog and to recover on OK.
		activity.promptAutoRecoverSaves();
		AlertDialog dialog = latestDialog();
		assertEquals(activity.getString(R.string.recoversavetitle), shadowOf(dialog).getTitle());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("called", System.getProperty("tyhd.tryRecoverSaveFromBackup"));
	}
}
