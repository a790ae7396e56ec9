/*
 * Cocos2d-x activity that connects the native game to carrier billing and to Android UI. It loads
 * the "tyhd" library, picks an operator from the IMSI prefix, and builds a table of purchasable
 * items. It then routes each purchase request to the matching billing SDK. Work that shows views
 * is posted with runOnUiThread, while calls into native methods are queued on the GL thread with
 * queueEvent. billingRequest stores the item, price, order ID and payload in fields;
 * billingSuccess or billingFailed later hand these to billingNotify and clear them. PAY_PLATFORM,
 * _ref and _props are static and are set in onCreate, so they must be set before any purchase or
 * dialog request.
 */
package com.zaldavo.game.tyhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.zaldavo.util.util;
import com.umeng.mobclickcpp.MobClickCppHelper;
import com.unicom.dcLoader.Utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class tyhd extends Cocos2dxActivity {
	/**
	 * Operator index from getNetType (0, 1 or 2). It selects the branch in initSdk and
	 * billingRequest, and it also indexes Prop.payPoint, so each item's three codes must follow
	 * that order.
	 */
	private static int PAY_PLATFORM=0;
	public static final int CHINA_MOBILE	= 0;	// 中国移动
	public static final int CHINA_UNICOM	= 1;	// 中国联通
	public static final int CHINA_TELECOM	= 2;	// 中国电信
	
	private static final String DEPLOY_PLATFORM_CMCC_BASE = "cmcc_base";
	private static final String DEPLOY_PLATFORM_CMCC_MM = "cmcc_mm";
	private static final String DEPLOY_PLATFORM_CUCC_WO = "cucc_wo";
	private static final String DEPLOY_PLATFORM_CTCC_AIYOUXI = "ctcc_aiyouxi";
	/**
	 * getDeployPlatform always reports this value.
	 */
	private static final String DEPLOY_PLATFORM_CUSTOM = "4399";

	private static final int PAY_METHOD_CMCCBASE = 24;
	private static final int PAY_METHOD_CMCCMM = 23;
	private static final int PAY_METHOD_CUCCWO = 26;
	private static final int PAY_METHOD_CTCCAYX = 25;
	private static final int PAY_METHOD_ZHIYIFU = 22;
	/**
	 * getPayMethodID always reports this value.
	 */
	private static final int PAY_METHOD_4399 = 27;

	static {
		// Runs when the class is initialized, so the library is present before any native method
		// below is called.
		System.loadLibrary("tyhd");
	}

	/**
	 * Reported as 0 or 1 by isAboutGameEnabled and isMoreGameEnabled; with both false, each
	 * reports 0.
	 */
	private static final boolean ENABLE_ABOUT_GAME	= false;
	private static final boolean ENABLE_MORE_GAME	= false;
	
	/**
	 * Current activity, used by getNetType, the toasts and both billing SDK calls; it is assigned
	 * in onCreate.
	 */
	private static Activity _ref;
	/**
	 * Indexed by the parsed item string from billingRequest; only slots 7 through 24 are filled.
	 */
	private static Prop[] _props;
	private Cocos2dxGLSurfaceView glSurfaceView;
	/**
	 * Time in milliseconds of the last exit prompt, starting at 0, for willQuitGame's two-second
	 * double-press window.
	 */
	private long mkeyTime;
	
	/**
	 * Pending purchase data, written by billingRequest and cleared by billingSuccess or
	 * billingFailed. A second request before the callback overwrites the first.
	 */
	private String skyIABitem = "";
	private String skyIABitemPrice = "";
	private String skyIABorderID = "";
	private String skyIABitemPayload = "";
	
	// External Clients Control Sound
	private boolean JAVA_CONTROL_SOUND	= false;
	/**
	 * Reported through soundControlType together with JAVA_CONTROL_SOUND; onCreate sets both from
	 * the billing SDK's music setting.
	 */
	private boolean PRESET_SOUND_ON		= true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cocos2d-x GLSurface
		glSurfaceView	= Cocos2dxGLSurfaceView.getInstance();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Umeng Integration
		MobClickCppHelper.init(this);
	
		envInit();
		
		// Must come before getNetType, which reaches the telephony service through _ref; in the
		// other order _ref would still be null on first launch.
		_ref = this;
		PAY_PLATFORM =getNetType();
//////付费点定义---------------------------------------------------
		_props = new Prop[25];
		// Each payPoint lists codes for operators 0, 1 and 2 in turn. For example, item "7" uses
		// "013" under CHINA_MOBILE and "001" under CHINA_UNICOM.
		_props[7] = new Prop(new String[]{"013","001","TOOL1"}, "120颗红宝石",true,"10","");
		_props[8] = new Prop(new String[]{"014","002","TOOL2"}, "3000颗红宝石",true,"200","");
		_props[9] = new Prop(new String[]{"015","003","TOOL3"}, "10800颗红宝石",true,"600","");
		_props[10] = new Prop(new String[]{"016","004","TOOL4"}, "22500颗红宝石",true,"1000","");
		_props[11] = new Prop(new String[]{"017","005","TOOL5"}, "38250颗红宝石",true,"1500","");
		_props[12] = new Prop(new String[]{"018","006","TOOL6"}, "60000颗红宝石",true,"2000","");
		// Items 13 and 14 are the only ones with isRepeated false; payByBase passes this flag on
		// to doBilling.
		_props[13] = new Prop(new String[]{"029","016","TOOL7"}, "提前解锁道具",false,"10","");
		_props[14] = new Prop(new String[]{"019","017","TOOL8"}, "解锁任务模式6-1之后的关卡",false,"100","");
		_props[15] = new Prop(new String[]{"020","007","TOOL9"}, "特惠小福袋",true,"200","");
		_props[16] = new Prop(new String[]{"030","008","TOOL10"}, "特惠福袋",true,"300","");
		_props[17] = new Prop(new String[]{"021","009","TOOL11"}, "特惠大福袋",true,"500","");
		_props[18] = new Prop(new String[]{"022","010","TOOL12"}, "新手小礼包",true,"100","");
		_props[19] = new Prop(new String[]{"023","011","TOOL13"}, "新手大礼包",true,"300","");
		_props[20] = new Prop(new String[]{"024","012","TOOL14"}, "开启双倍经验",true,"10","");
		_props[21] = new Prop(new String[]{"025","018","TOOL15"}, "游戏中满血复活",true,"100","");
		_props[22] = new Prop(new String[]{"026","013","TOOL16"}, "超值礼包",true,"600","");
		_props[23] = new Prop(new String[]{"027","014","TOOL17"}, "成长礼包",true,"300","");
		_props[24] = new Prop(new String[]{"028","015","TOOL18"}, "疯狂打折礼包",true,"500","");

///// 初始化计费环境
		initSdk();
		
		// 根据计费SDK的音乐设置控制声音
		if (GameInterface.isMusicEnabled()){
			// Marks sound as Java-controlled, so soundControlType reports 1 here and 0 in the else
			// branch.
			setSoundControl(true, true);
		}else{
			setSoundControl(true, false);
		}
	}
	
	public void initSdk() {
		// Only CHINA_MOBILE initializes an SDK here; the Unipay SDK is initialized in
		// MyApplication.onCreate.
		switch (PAY_PLATFORM) {
		case CHINA_MOBILE: // 移动支付
			GameInterface.initializeApp(this);
			break;
		case CHINA_UNICOM: // 联通支付
			break;
		case CHINA_TELECOM: // 电信支付
			break;
		}
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView	= new Cocos2dxGLSurfaceView(this);
		// Requests RGB 5-6-5 color with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	public void setPlayerName(){
		final tyhd activity=this;
		// The dialog helper must run on the UI thread, so the call is posted there rather than
		// made on the caller's thread.
		this.runOnUiThread( new Runnable(){
			@Override
			public void run() {
				util.setPlayerName(activity);
			}
		});
	}
	private native void playerNameSet(String playerName);
	public void playerNameUpdated(final String playerName){
		// playerNameSet is native, so it is queued to run on the GL thread together with the
		// game's rendering.
		glSurfaceView.queueEvent(new Runnable(){
			@Override
			public void run(){
				playerNameSet(playerName);
			}
		});
	}

	public void promptRecoverSaves(){
		final tyhd activity=this;
		this.runOnUiThread( new Runnable(){
			@Override
			public void run() {
				util.promptRecoverSaves(activity);
			}
		});
	}
	
	public void promptAutoRecoverSaves(){
		final tyhd activity=this;
		this.runOnUiThread( new Runnable(){
			@Override
			public void run() {
				util.promptAutoRecoverSaves(activity);
			}
		});
	}
	
	public void tryRecoverSave(){
		// The native restore is queued on the GL thread, as with the other calls into native code.
		glSurfaceView.queueEvent(new Runnable(){
			@Override
			public void run(){
				tryRecoverSaveFromBackup();
			}
		});
	}
	
	private native void tryRecoverSaveFromBackup();
	
	///// Control Sound
	private void setSoundControl(boolean enableSoundControl, boolean sound_Preset_OnOff)
	{
		JAVA_CONTROL_SOUND	= enableSoundControl;
		PRESET_SOUND_ON		= sound_Preset_OnOff;
	}
	
	// 设备标识: ANDROID_ID + IMEI + 设备信息
	public String chkDevice(){
		// Concatenates ANDROID_ID, the IMEI and six Build fields with no separators. A lookup that
		// throws is skipped by its empty catch, so the Build part is always present; a null result
		// is appended as the text "null".
		String key = "";
		// 1 compute DEVICE ID
		try {
			key += Settings.Secure.getString(getContentResolver(), 
					android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception ee) {
		}
		try {
			key += ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
					.getDeviceId();
		} catch (Exception ee) {
		}

		key += Build.BOARD;
		key += Build.BRAND;
		key += Build.CPU_ABI;
		key += Build.DEVICE;
		key += Build.MANUFACTURER;
		key += Build.MODEL;

		return key;
	}
	
	public String chkDeviceName() {
		String key = "";
		// 1 compute DEVICE ID
		try {
			key += Settings.Secure.getString(getContentResolver(), 
					android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception ee) {
		}
		// Separates the two identifiers, giving "<androidId>@<imei>"; if both lookups throw, the
		// result is just "@".
		key += "@";
		try {
			key += ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
					.getDeviceId();
		} catch (Exception ee) {
		}

		return key;
	}

	private native void envInit();
	
	private native void quitGameNow();
	public void doQuitGame(){
		// quitGameNow is native, so the quit is queued on the GL thread.
		glSurfaceView.queueEvent(new Runnable(){
			@Override
			public void run(){
				quitGameNow();
			}
		});
	}
	
	public int isMoreGameEnabled(){
		return ((ENABLE_MORE_GAME)?1:0);
	}
	
	public void showMoreGame(){
		runOnUiThread(new Runnable(){
                public void run(){
                    // Uses the static _ref rather than this, which is the same activity once
                    // onCreate has run.
                    GameInterface.viewMoreGames(_ref);
                }   
            });
	}
	
	public int isAboutGameEnabled(){
		return ((ENABLE_ABOUT_GAME)?1:0);
	}
	
	public void showAboutGame() {
		final tyhd activity=this;
		this.runOnUiThread( new Runnable(){
			@Override
			public void run() {
				
				// The dialog cannot be cancelled with back, so the OK button, whose empty listener
				// leaves the default dismissal, is the only way to close it.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.icon);
				builder.setTitle(R.string.aboutGameTitle);
				builder.setMessage(R.string.aboutGameContent);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.aboutGameOK, 
						new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which){}
						});
				builder.create().show();
			}
		});
	}
	private native void billingNotify(String item, String price, String orderID, String payload);
	/**
	 * The fields are read when the queued task runs, not when this method is called. They are sent
	 * to the native side first and then reset to empty strings.
	 */
	public void  billingSuccess(){
		//发送协议至jni
		glSurfaceView.queueEvent(new Runnable(){
			@Override
			public void run(){
					billingNotify(skyIABitem, skyIABitemPrice, skyIABorderID,skyIABitemPayload);
					skyIABitem = "";
					skyIABitemPrice = "";
					skyIABorderID = "";
					skyIABitemPayload = "";
			}
		});
	}
	
	public void  billingFailed(){
		//发送协议至jni
		glSurfaceView.queueEvent(new Runnable(){
			@Override
			public void run(){
				// Clears the fields before notifying, and the native side receives failure as four
				// empty strings.
				skyIABitem = "";
				skyIABitemPrice = "";
				skyIABorderID = "";
				skyIABitemPayload = "";
				billingNotify("", "", "", "");
			}
		});
	}
	
	public int soundControlType(){
		// Returns -1 when Java does not control sound; otherwise 1 for sound on and 0 for off.
		if (!JAVA_CONTROL_SOUND) return -1;
		return ((PRESET_SOUND_ON)?1:0);

}

public String getDeployPlatform(){
	return DEPLOY_PLATFORM_CUSTOM;
}
	
public int getPayMethodID(){
	return PAY_METHOD_4399;
}
	

	public void willQuitGame() {
		runOnUiThread(new Runnable() {

			public void run() {

				// Because mkeyTime starts at 0, the first press always shows the toast. For
				// example, after a toast at time t, a press at t+1500 quits, while a press at
				// t+2500 shows the toast again.
				if (System.currentTimeMillis() - mkeyTime > 2000) {
					mkeyTime = System.currentTimeMillis();
					Toast.makeText(_ref, "再按一次退出程序", Toast.LENGTH_LONG)
							.show();
				} else {
					doQuitGame();
				}
			}

		});

	}
    /**
     * Runs on the caller's thread: it stores the request for the later success or failure
     * callback, then starts payment on the UI thread.
     */
    public void billingRequest(final String item, final String itemPrice, final String orderID, final String payload){
    	//保存相关数据，供billingSuccess|billingFailed中使用
    	skyIABitem = item;
    	skyIABitemPrice = itemPrice;
    	skyIABorderID = orderID;
    	skyIABitemPayload = payload;
    	
    	// Each operator branch ends in billingSuccess or billingFailed, which releases the stored
    	// request.
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			/*--------支付方式切换-------------------------*/
		    	switch (PAY_PLATFORM) {
			case CHINA_MOBILE:
				System.out.println("移动基地");
		    	payByBase(item) ;
				break;
			case CHINA_UNICOM:
				System.out.println("沃商店");
		    	payByWo(item);
				break;
		 	case CHINA_TELECOM:
				// Requests on operator 2 are refused at once: a toast is shown and the failure
				// callback is reported to the native side.
				Toast.makeText(_ref, "电信尚不支持计费", Toast.LENGTH_SHORT).show();
				billingFailed();
				break;
		}
			}
		});
    	
    }
    
    private void payByWo(String item){
    	// item must be a decimal index from 7 to 24, since parseInt throws on other text. With
    	// CHINA_UNICOM, item "9" resolves to pay point "003".
    	int itemIndex = Integer.parseInt(item); // 根据不同商品弹出购买界面
		Utils.getInstances().pay(_ref, _props[itemIndex].payPoint[PAY_PLATFORM], new Utils.UnipayPayResultListener() {
		    @Override
		    public void PayResult(String pTransactionID, int pPayCode, int pResultMsg, String pErrorMsg) {
		        System.out.println("c" + pPayCode + "," + pResultMsg + ":" + pErrorMsg);
		        // Only code 1 counts as success; 2 (failed), 3 (cancelled) and any other code all
		        // go to billingFailed.
		        switch (pPayCode) {
		            case 1:             //购买成功
		            	billingSuccess();
		                break;
		            case 2:             //购买失败
		            	billingFailed();
		               break;
		            case 3:             //取消购买
		            	billingFailed();
		                break;
		            default:            //购买失败
		            	billingFailed();
		                break;
		        }
		    }
		});
		
    }
    
    private void payByBase(String item){
    	int itemIndex = Integer.parseInt(item); // 根据不同商品弹出购买界面
    	boolean isRepeated = _props[itemIndex].isRepeated;
		// The second argument is passed as true, and the repeat flag comes from the item. The pay
		// point is payPoint[0], for example "015" for item 9.
		GameInterface.doBilling(_ref, true, isRepeated, _props[itemIndex].payPoint[PAY_PLATFORM], null,
				new GameInterface.IPayCallback() {

					@Override
					public void onResult(int resultCode, String billingIndex,
							Object obj) {
						  // Only resultCode 1 counts as success; every other code is treated as a
						  // failure.
						  if (resultCode == 1) {
							 billingSuccess();
						  } else {
							  billingFailed();
						  }
					}
				});
    }
    
    //-----------------------------------------------------------------------------------------------------------
    // 0-中国移动             
    // 1-中国联通 ------------------------------------ 
    // 2-中国电信             
    //-----------------------------------------------------------------------------------------------------------
	private static int getNetType() {
		// 根据IMSI前缀判断运营商,针对不同运营商使用不同的接入方式
		TelephonyManager telephonyManager = (TelephonyManager) _ref
				.getSystemService(Context.TELEPHONY_SERVICE);
		// May be null when no SIM is readable; that case falls to the CHINA_MOBILE default below.
		String operatorstr = telephonyManager.getSubscriberId();
		
		// Defaults to CHINA_MOBILE for a null IMSI or for any IMSI that starts with none of the
		// eight listed prefixes.
		int netType = CHINA_MOBILE;

		if (operatorstr!=null){
			// 中国移动 46000 46002 46007
			if (operatorstr.startsWith("46000")||operatorstr.startsWith("46002")||operatorstr.startsWith("46007")) {// 中国移动
				netType = CHINA_MOBILE;
			}
			// 中国联通 46001 46010 46006
			else if (operatorstr.startsWith("46001")||operatorstr.startsWith("46010")||operatorstr.startsWith("46006")) {// 中国联通
				netType = CHINA_UNICOM;
			}
			// 中国电信 46003 46005
			else if (operatorstr.startsWith("46003") ||operatorstr.startsWith("46005")) {// 中国电信
				netType = CHINA_TELECOM;
			}else{
				netType = CHINA_MOBILE;
			}
		}else{
			netType = CHINA_MOBILE;
		}
		
		return netType;
	}
	
}
