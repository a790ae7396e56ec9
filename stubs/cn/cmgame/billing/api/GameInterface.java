/*
 * Stand-in for China Mobile's billing SDK (GameInterface), which can't be had here: it charges nothing.
 * Every billing answers unpaid (2) unless a test's own call to setPaying(true) makes it pay (1).
 * It keeps what it was last asked, for tests to read.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static Activity initializedApp;
	public static Context moreGamesShownFrom;
	public static String billingIndexAsked;
	public static boolean repeatedAsked;
	private static boolean paying;
	private static boolean musicEnabled = true;

	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public static void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
	}

	public static void initializeApp(Activity activity) {
		initializedApp = activity;
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	public static void viewMoreGames(Context context) {
		moreGamesShownFrom = context;
	}

	public static void doBilling(Context context, boolean useSdkUi, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		billingIndexAsked = billingIndex;
		repeatedAsked = isRepeated;
		callback.onResult(paying ? 1 : 2, billingIndex, null);
	}
}
