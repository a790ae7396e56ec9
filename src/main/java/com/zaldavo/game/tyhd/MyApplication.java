/*
 * Loads the native library "megjb" at start-up, then reads the SIM's IMSI through TelephonyManager
 * to choose a per-operator setup. Only IMSIs starting with 46001, 46010 or 46006 trigger extra
 * work: the library is loaded again and the Unipay SDK is initialized.
 */
package com.zaldavo.game.tyhd;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.unicom.dcLoader.Utils;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		System.loadLibrary("megjb");
		getNetType();
		 
	}

	private void getNetType() {
		// 根据IMSI前缀判断运营商,针对不同运营商使用不同的接入方式
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId can return null when no SIM is readable, and then only the load in
		// onCreate happens.
		String operatorstr = telephonyManager.getSubscriberId();
		if (operatorstr!=null){
			// 中国移动 46000 46002 46007
			if (operatorstr.startsWith("46000")||operatorstr.startsWith("46002")||operatorstr.startsWith("46007")) {// 中国移动
				System.loadLibrary("megjb");
			}
			// 中国联通 46001 46010 46006
			else if (operatorstr.startsWith("46001")||operatorstr.startsWith("46010")||operatorstr.startsWith("46006")) {// 中国联通
				System.loadLibrary("megjb");
				// This listener has an empty body, so any result delivered to it is dropped;
				// purchase outcomes are handled by the listener given to pay in payByWo.
				Utils.getInstances().initSDK(this,new Utils.UnipayPayResultListener() {
							@Override
							public void PayResult(String pTransactionID,
									int pPayCode, int pResultMsg, String pErrorMsg) {
							}
						});
			}
			// 中国电信 46003 46005
			else if (operatorstr.startsWith("46003") ||operatorstr.startsWith("46005")) {// 中国电信
			}		
		}
	}
}
