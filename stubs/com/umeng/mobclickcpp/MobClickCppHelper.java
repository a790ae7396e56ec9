/*
 * Stand-in for Umeng's analytics SDK (MobClickCppHelper), which can't be had here: it sends nothing.
 */
package com.umeng.mobclickcpp;

import android.content.Context;

public class MobClickCppHelper {
	public static void init(Context context) {
	}
}
