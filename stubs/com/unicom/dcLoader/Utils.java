/*
 * Stand-in for China Unicom's billing SDK (Utils), which can't be had here: it charges nothing.
 * Every payment answers failed (2) unless a test's own call to setPayResult picks another code
 * (1 paid, 3 cancelled). It keeps what it was last asked, for tests to read.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String transactionId, int payCode, int resultMsg, String errorMsg);
	}

	private static final Utils instance = new Utils();
	public Context initializedWith;
	public String payCodeAsked;
	private int payResult = 2;

	public static Utils getInstances() {
		return instance;
	}

	public void setPayResult(int payCode) {
		payResult = payCode;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		initializedWith = context;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		payCodeAsked = payCode;
		listener.PayResult("", payResult, payResult, payResult == 1 ? "" : "unpaid");
	}
}
