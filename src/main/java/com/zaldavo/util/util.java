/*
 * Builds and shows the game's modal prompts on the tyhd activity: a single-line name entry that
 * passes non-empty text to playerNameUpdated, and a recovery question whose positive button calls
 * tryRecoverSave. The negative buttons have no listener, so pressing them only closes the dialog.
 */
package com.zaldavo.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zaldavo.game.tyhd.R;
import com.zaldavo.game.tyhd.tyhd;

public class util {
	// 设置玩家名字: 名字不为空时交给游戏
	public static void setPlayerName(final tyhd activity) {
		// Final so the OK listener can read the typed text when the button is pressed, not when
		// the dialog is built.
		final EditText input = new EditText(activity);
		input.setHint(R.string.setplayernamehint);
		input.setSingleLine();
		new AlertDialog.Builder(activity)
				.setTitle(R.string.setplayernametitle)
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString();
						// Whitespace-only text still has a length above zero and is passed on.
						if (name.length() > 0) {
							activity.playerNameUpdated(name);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * Shows the same dialog as promptAutoRecoverSaves.
	 */
	public static void promptRecoverSaves(final tyhd activity) {
		showRecoverSaves(activity);
	}

	public static void promptAutoRecoverSaves(final tyhd activity) {
		showRecoverSaves(activity);
	}

	// 询问是否从备份恢复存档
	private static void showRecoverSaves(final tyhd activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.recoversavetitle)
				.setMessage(R.string.recoversavemessage)
				.setPositiveButton(R.string.recoversaveok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.tryRecoverSave();
					}
				})
				.setNegativeButton(R.string.recoversaveno, null)
				.show();
	}
}
