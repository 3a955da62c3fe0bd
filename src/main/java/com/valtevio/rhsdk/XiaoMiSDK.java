/*
 * Wraps the Xiaomi game-center SDK behind the YDSDK callback layer, covering initialization,
 * login, logout, account switching, payment and exit. Progress is tracked in the shared integer
 * UConfigs.state, where 3 or above counts as initialized and 6 or above as logged in, and every
 * public entry point checks or rewrites that value. Each outcome is reported back through
 * YDSDK.onResult with a numeric code. initSDK(Activity, SDKParams) must run first, because it sets
 * the debug flag, moves state to 3, may start login, and fills the product table that pay uses
 * later.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;

import com.common.decrypt_string;
import com.uniadsdk.plugin.YDUniAdMgr;
import com.uniadsdk.utils.AdUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.SimplePreference;
import com.valtevio.rhsdk.utils.YDUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Process-wide singleton. The static initCount and UConfigs.state survive across calls, so
 * behaviour depends on what ran earlier in the process.
 */
public class XiaoMiSDK {
	private static final String TAG = "YDSDK";
	/**
	 * Created lazily by getInstance with no locking; callers are expected to reach it from one
	 * thread.
	 */
	private static XiaoMiSDK instance = null;

	/**
	 * Filled by parseSDKParams and mirrored into YDLogger so SDK logging follows the same flag.
	 */
	private boolean DEBUG_MODES = false;
	
	/**
	 * Chooses in doLoginAuth whether a successful login finishes locally (state 6) or is handed to
	 * YDSDK.onLoginResult. Nothing in this class reassigns it.
	 */
	private boolean YDRH_NO_SERVER_AUTH = true;

	/**
	 * Upper bound for initCount: after more than five re-entries with state 2, a warning dialog is
	 * shown instead of counting further.
	 */
	private final static int retrySize = 5;
	private static int initCount = 0;
	/**
	 * Maps a game product id to the Xiaomi product code, loaded from the asset XML by loadGoods
	 * and read by createMiBuyInfo and getWaresid.
	 */
	private Map<String, String> goods = new HashMap<String, String>();

	private XiaoMiSDK() {

	}

	/**
	 * Returns the one shared instance, creating it on the first call.
	 */
	public static XiaoMiSDK getInstance() {
		if (instance == null) {
			instance = new XiaoMiSDK();
		}
		return instance;
	}

	// 解析SDK参数
	private void parseSDKParams(SDKParams sdkParams) {
		// Reads a boolean option from the launch parameters; getBoolean decides what a missing key
		// yields.
		DEBUG_MODES = sdkParams.getBoolean(decrypt_string.decrypt(new int[]{
  29109, 236, 241, 231, 253, 234, 241, 240, 247, 224, 242, 234, 248, 250, 241, 240, 230
}));
		// Copied into the logger's static flag so later YDLogger calls in this class already
		// honour it.
		YDLogger.DEBUG_MODES=DEBUG_MODES;
		
		
	}

	// SDK触发初始化回调
	private void initSDK(Context context) {
		String tag = decrypt_string.decrypt(new int[]{
  18751, 102, 123, 108, 123, 116
});
		Log.d(tag, decrypt_string.decrypt(new int[]{
  45383, 46, 41, 46, 51, 20, 3, 12
}));
		// State 2 is only counted here. Each pass increments initCount until it exceeds retrySize
		// (from 6 onward), after which every further pass shows the warning dialog instead;
		// initialization still continues below in both cases.
		if (UConfigs.state == 2) {
			Log.e(tag, decrypt_string.decrypt(new int[]{
  61012, 99639, 113020, 113737, 112543, 113986, 106617, 122, 122, 122
}));
			if (XiaoMiSDK.initCount > XiaoMiSDK.retrySize) {
				YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{
  14920, 91466, 91248, 110417, 111015
}),
						decrypt_string.decrypt(new int[]{
  604, 86950, 104261, 85210, 130384, 100779, 85073, 101341, 105165, 97309, 91793,
  85248, 130384, 103004, 86950, 93284, 90195, 87634, 103313, 100745, 78430
}),
						decrypt_string.decrypt(new int[]{
  8765, 111165, 95175, 84997, 81970
}), true);
			} else {
				XiaoMiSDK.initCount = XiaoMiSDK.initCount + 1;
			}

		}
		YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{
  12082, 91, 92, 91, 70, 97, 118, 121, 18, 31, 31, 12, 18, 81, 93, 92, 70, 87, 74, 70, 8
}) + context);
		// Marks the SDK initialized. isInited, login and pay all test state >= 3, which is why
		// login can safely call back into this method without looping.
		UConfigs.state = 3;
		String msg = decrypt_string.decrypt(new int[]{
  40688, 117997, 116539, 118246, 130272, 117871
});
		Log.d(tag, msg);
		// Result code 1 reports initialization to the game.
		YDSDK.getInstance().onResult(1, msg);

		String agreedKey = decrypt_string.decrypt(new int[]{
  29893, 172, 182, 138, 171, 144, 182, 160, 183, 132, 162, 183, 160, 160, 161
});
		// The agreement call is made once per preference store: the flag is written straight
		// after, so later inits skip onUserAgreed.
		if (!SimplePreference.getBoolean(agreedKey, false, YDSDK
				.getInstance().getContext())) {
			MiCommplatform.getInstance().onUserAgreed(YDSDK.getInstance().getContext());
			SimplePreference.putBoolean(agreedKey, true, YDSDK.getInstance()
					.getContext());
		}
		// 防沉迷弹窗处理
		if (!AdUtils.isSkip()) {
			// Login starts right away unless AdUtils.isSkip(); in that case state jumps to 6
			// (logged in) without any Xiaomi login.
			login(YDSDK.getInstance().getContext());
		} else {
			UConfigs.state = 6;
			YDSDK.getInstance().onResult(4, decrypt_string.decrypt(new int[]{
  28963, 67416, 77430, 70451, 74684
}));
			// Handler() binds to the calling thread's Looper, so this method must run on a thread
			// that has one. The tip appears three seconds after the skip result.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					toastAntiTips(true);
				}
			}, 3000);
		}
	}

	/**
	 * Call order matters: the debug flag must be set before initSDK logs, and goods must be loaded
	 * before any pay builds an order. Login started inside initSDK runs later on the main thread.
	 */
	public void initSDK(final Activity context, final SDKParams sdkParams) {
		parseSDKParams(sdkParams);
		initSDK(context);
		loadGoods();
		// The lifecycle callbacks registered here only write log lines.
		YDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onCreate() {
				Log.d(decrypt_string.decrypt(new int[]{
  2698, 211, 206, 217, 206, 193
}), decrypt_string.decrypt(new int[]{
  8234, 69, 68, 105, 88, 79, 75, 94, 79, 4, 4, 4
}));
			}

			@Override
			public void onDestroy() {
				Log.d(decrypt_string.decrypt(new int[]{
  48102, 191, 162, 181, 162, 173
}), decrypt_string.decrypt(new int[]{
  50211, 76, 77, 103, 70, 80, 87, 81, 76, 90, 13, 13, 13
}));
			}
		});
	}

	/**
	 * Login runs three guards in order (initialized, network, not already in progress) and then
	 * posts miLogin to the main thread. The listener maps its result code to a new state and an
	 * onResult code.
	 */
	public void login(Activity context) {
		YDLogger.getInstance().d(
				decrypt_string.decrypt(new int[]{
  26285, 193, 194, 202, 196, 195, 141, 128, 128, 147, 141, 248, 238, 194, 195,
  203, 196, 202, 222, 131, 222, 217, 204, 217, 200, 141, 151, 141
}) + UConfigs.state);
		// The report is sent before any guard, so it fires even when the attempt is then rejected.
		YDUtils.doTDLoginReport();
		String tag = decrypt_string.decrypt(new int[]{
  50410, 179, 174, 185, 174, 161
});
		// When not initialized, state is set to 1 and initSDK runs, which sets state 3 and may
		// call login again, this time passing this guard.
		if (!isInited()) {
			Log.e(tag, decrypt_string.decrypt(new int[]{
  8129, 103362, 92905, 92602, 82068, 96823, 123085, 146, 133, 138, 96491, 85468,
  83466, 85207
}));
			UConfigs.state = 1;
			YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{
  35205, 214, 193, 206, 126639, 121752, 118862, 121491
}));
			initSDK(context);
			return;
		}
		if (!SDKTools.isNetworkAvailable(context)) {
			Log.e(tag, decrypt_string.decrypt(new int[]{
  57200, 86899, 109144, 108811, 98341, 113286, 73852, 106529, 106924, 86190,
  113877, 99905, 86613
}));
			YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{
  15087, 187, 135, 138, 207, 129, 138, 155, 152, 128, 157, 132, 207, 129, 128,
  152, 207, 134, 156, 207, 154, 129, 142, 153, 142, 134, 131, 142, 141, 131, 138
}));
			return;
		}
		// State 5 means a miLogin is outstanding; a second request is dropped so two login dialogs
		// are never opened.
		if (UConfigs.state == 5) {
			Log.e(tag, decrypt_string.decrypt(new int[]{
  22317, 80974, 65541, 74070, 67704, 71936, 108577, 114975, 80975, 74245, 79130,
  116448, 69152, 121646, 74245, 74070, 67704
}));
			return;
		}

		try {
			YDSDK.getInstance().runOnMainThread(new Runnable() {

				@Override
				public void run() {
					Log.d(decrypt_string.decrypt(new int[]{
  14355, 74, 87, 64, 87, 88
}), decrypt_string.decrypt(new int[]{
  25480, 126859, 71328, 69032, 127963, 71155, 81117
}));
					// Set before miLogin so the state-5 guard blocks repeat calls until the
					// listener moves state on.
					UConfigs.state = 5;
					MiCommplatform.getInstance().miLogin(YDSDK.getInstance().getContext(), new OnLoginProcessListener() {
						@Override
						public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
							String msg = decrypt_string.decrypt(new int[]{
  50026, 12, 3, 4, 3, 25, 2, 38, 5, 13, 3, 4, 58, 24, 5, 9, 15, 25, 25, 70, 74,
  9, 5, 14, 15, 80, 74
}) + code;
							String callbackTag = decrypt_string.decrypt(new int[]{
  21522, 75, 86, 65, 86, 89
});
							Log.d(callbackTag, msg);
							// Code 0 with account data is success, -102 and any unlisted code are
							// failures reported with result 5 and state 4, -12 ends the game
							// process, and -18006 is only logged, leaving state at 5.
							switch (code) {
							case 0:
								// A null account on code 0 changes nothing, so state stays 5.
								if (null != accountInfo) {
									UConfigs.state = 5;
									String sessionId = accountInfo.getSessionId();
									String uid = accountInfo.getUid();
									String nikename = accountInfo.getNikename();
									Log.d(callbackTag, decrypt_string.decrypt(new int[]{
  27251, 72712, 79142, 67683, 80108, 95, 6, 0, 22, 1, 44, 58, 23, 73
}) + uid + decrypt_string.decrypt(new int[]{
  64046, 2, 91, 93, 75, 92, 113, 96, 79, 67, 75, 20
}) + nikename);
									// Packs uid, session id and nickname into one JSON string for
									// doLoginAuth.
									String data = encodeLoginResult(uid, sessionId, nikename);

									YDSDK.getInstance().onResult(4, decrypt_string.decrypt(new int[]{
  55511, 110252, 100226, 113351, 100936
}));
									// doLoginAuth decides the final state; the anti-addiction tip
									// is called with false, so a pad value of 3 shows nothing
									// here.
									doLoginAuth(data);
									toastAntiTips(false);
								}
								break;
							case -102:
								String failMsg = decrypt_string.decrypt(new int[]{
  65062, 100445, 106867, 108311, 94979
});
								YDLogger.getInstance().e(failMsg);
								UConfigs.state = 4;
								YDSDK.getInstance().onResult(5, YDUtils.getResultJson(code, failMsg));
								break;
							// State is set to 4 before the process exits, so nothing reads a stale
							// in-progress state.
							case -12:
								UConfigs.state = 4;
								YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{
  31300, 76178, 71628, 68671, 75025
}));
								YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
								break;
							case -18006:
								YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{
  13125, 88102, 91245, 86306, 113417, 117833, 97608, 113348, 107144, 92744,
  87944, 97305
}));
								break;
							default:
								failMsg = decrypt_string.decrypt(new int[]{
  65062, 100445, 106867, 108311, 94979
});
								UConfigs.state = 4;
								YDSDK.getInstance().onResult(5, YDUtils.getResultJson(code, decrypt_string.decrypt(new int[]{
  46014, 116165, 126187, 125583, 81563, 85170, 119956, 115803, 75431, 79953
})));
								YDLogger.getInstance().d(failMsg);
								break;
							}
						}
					});
				}
			});
		} catch (Exception e) {
			// Only exceptions thrown while posting the task land here; state drops back to 3 so a
			// later login passes the guards again. Errors inside the posted task are not caught by
			// this block.
			UConfigs.state = 3;
			e.printStackTrace();
			YDSDK.getInstance().onResult(5,
					decrypt_string.decrypt(new int[]{
  26788, 73439, 79857, 78229, 124289, 136, 193, 220, 199, 193, 212, 208, 205,
  203, 202, 158
}) + e.getMessage());
		}
	}

	/**
	 * With the flag set, state goes to 6 and isLogined becomes true. Otherwise the JSON goes to
	 * YDSDK.onLoginResult and the state is left unchanged here.
	 */
	private void doLoginAuth(String data) {
		if (YDRH_NO_SERVER_AUTH) {
			UConfigs.state = 6;
		} else {
			YDSDK.getInstance().onLoginResult(data);
		}
	}

	/**
	 * Logging out while logged in reports code 8, notifies YDSDK.onLogout, and starts a new login
	 * at once through YDUser.
	 */
	public void logout() {
		// When not logged in, an initialized SDK is put back to state 4 and code 9 is reported; an
		// uninitialized one keeps its state.
		if (!isLogined()) {
			if (isInited()) {
				UConfigs.state = 4;
			}
			YDSDK.getInstance().onResult(9, decrypt_string.decrypt(new int[]{
  17675, 127, 99, 110, 43, 126, 120, 110, 121, 43, 101, 100, 127, 43, 103, 100,
  108, 98, 101, 110, 111, 37
}));
			return;
		}
		YDSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				String tag = decrypt_string.decrypt(new int[]{
  59133, 164, 185, 174, 185, 182
});
				Log.d(tag, decrypt_string.decrypt(new int[]{
  45629, 81470, 116501, 121885, 74350, 115782, 123847, 119192, 123358
}));
				String msg = decrypt_string.decrypt(new int[]{
  3768, 96451, 89922, 93352, 89127
});
				Log.d(tag, msg);
				UConfigs.state = 4;
				YDSDK.getInstance().onResult(8, msg);
				YDSDK.getInstance().onLogout();
				// A new login is requested right after logout, so the user is taken straight back
				// to the login flow.
				YDUser.getInstance().login();
			}
		});
	}

	/**
	 * Shows Xiaomi's exit dialog on the main thread. Only listener code 10001 kills the game
	 * process; every other code leaves the game running.
	 */
	public void exitSDK() {
		YDSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {

				Log.d(decrypt_string.decrypt(new int[]{
  53233, 168, 181, 162, 181, 186
}), decrypt_string.decrypt(new int[]{
  31354, 128633, 69458, 70746, 125481, 125562, 76672, 70722, 71797, 72159, 76185
}));
				MiCommplatform.getInstance().miAppExit(YDSDK.getInstance().getContext(), new OnExitListner() {

					@Override
					public void onExit(int code) {
						if (code == 10001) {
							String msg = decrypt_string.decrypt(new int[]{
  22818, 77, 76, 103, 90, 75, 86, 14, 2, 75, 24, 2
}) + code;
							String tag = decrypt_string.decrypt(new int[]{
  49076, 237, 240, 231, 240, 255
});
							Log.d(tag, msg);
							Log.d(tag, decrypt_string.decrypt(new int[]{
  28614, 131014, 81468, 66046, 69065, 69078, 81241
}));
							YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
						}
					}
				});
			}

		});
	}

	/**
	 * Payment repeats login's guards (initialized, logged in, network), each reporting code 11.
	 * When logged out it triggers a login rather than paying.
	 */
	public void pay(final Activity context, final YDPayParams params) {

		String tag = decrypt_string.decrypt(new int[]{
  30533, 28, 1, 22, 1, 14
});
		// As in login, initSDK moves state to 3, but this pay call is not retried; the game has to
		// call pay again.
		if (!isInited()) {
			Log.e(tag, decrypt_string.decrypt(new int[]{
  32801, 68642, 128265, 124174, 118521, 124375, 98093, 114, 101, 106, 124683,
  119356, 121322, 119607
}));
			UConfigs.state = 1;
			YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{
  59652, 101419, 108508, 110645, 91169, 71176, 87, 64, 79, 101934, 113433,
  110799, 113170
}));
			initSDK(context);
			return;
		}
		if (!isLogined()) {
			Log.e(tag, decrypt_string.decrypt(new int[]{
  34191, 67980, 127143, 123040, 117591, 123001, 96899, 127143, 124856, 123557,
  127988, 121562
}));
			UConfigs.state = 4;
			YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{
  29842, 70077, 80458, 77219, 129463, 101278, 65978, 71333, 70584, 66281, 76743
}));
			YDUser.getInstance().login();
			return;
		}
		if (!SDKTools.isNetworkAvailable(context)) {

			Log.e(tag, decrypt_string.decrypt(new int[]{
  59099, 92888, 103411, 99316, 108547, 99117, 72151, 104842, 104455, 92421,
  99710, 113113, 112867
}));
			YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{
  18824, 76967, 67408, 69817, 115885, 112260, 79577, 79700, 116310, 76333,
  71306, 71600
}));
			return;
		}

		try {
			YDSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {

					Log.d(decrypt_string.decrypt(new int[]{
  62682, 131, 158, 137, 158, 145
}), decrypt_string.decrypt(new int[]{
  61208, 110616, 112339, 90907, 105008, 98616, 98123, 100919, 106944, 101565,
  113915
}));
					MiBuyInfo buyInfo = createMiBuyInfo(params);
					// The order is built on the main thread immediately before miUniPay, so it
					// sees the goods table as loaded at that moment.
					MiCommplatform.getInstance().miUniPay(YDSDK.getInstance().getContext(), buyInfo, new OnPayProcessListener() {
						
						@Override
						public void finishPayProcess(int code) {
							// 0 reports success (code 10); -18004, -18003 and unlisted codes
							// report failure (code 11), the last two with the raw code appended;
							// -18006 is only logged and produces no result.
							switch (code) {
							case 0:
								String msg = decrypt_string.decrypt(new int[]{
  39404, 130243, 120628, 130044, 117619
});
								YDLogger.getInstance().d(msg);
								YDSDK.getInstance().onResult(10, msg);
								break;
							case -18006:
								YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{
  12277, 84792, 90281, 83094, 96477, 106542, 108473, 90584, 119028
}));
								break;
							case -18004:
								YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{
  8216, 83255, 93888, 95182, 85392
}));
								break;
							case -18003:
								msg = decrypt_string.decrypt(new int[]{
  32050, 71709, 78826, 74755, 126999, 30, 87, 64, 64, 93, 64, 113, 93, 86, 87, 8
});
								YDLogger.getInstance().d(msg + code);
								YDSDK.getInstance().onResult(11, msg + code);
								break;
							default:
								msg = decrypt_string.decrypt(new int[]{
  32050, 71709, 78826, 74755, 126999, 30, 87, 64, 64, 93, 64, 113, 93, 86, 87, 8
});
								YDSDK.getInstance().onResult(11, msg + code);
								YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{
  64460, 188, 173, 181, 236, 170, 173, 165, 160, 236, 175, 163, 168, 169, 236,
  165, 191, 236, 246, 236
}) + code);
								break;
							}
						}

					});
				}
			});
		} catch (Exception e) {
			YDSDK.getInstance().onResult(11,
					decrypt_string.decrypt(new int[]{
  4686, 96097, 89238, 84863, 106347, 98, 43, 54, 45, 43, 62, 58, 39, 33, 32, 116
}) + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * With an empty goods table and an old-style payment, the order is priced by name and amount.
	 * Otherwise it names a product code, and the order id, count 1 and extension string are set on
	 * both paths.
	 */
	private MiBuyInfo createMiBuyInfo(YDPayParams params) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		if (goods.isEmpty() && !params.isNewPay()) {
			YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{
  57910, 98623, 95207, 96939, 109806, 93967, 100375, 113977
}));
			miBuyInfo.setPurchaseName(params.getProductName());// 设置商品名称
			miBuyInfo.setCpOrderId(params.getOrderID());
			miBuyInfo.setAmount(params.getPrice());// 设置价格
		} else {
			YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{
  46463, 120438, 81630, 79942, 129948, 118142, 122718, 125552
}));
			miBuyInfo.setCpOrderId(params.getOrderID());
			// For ids in the goods table or matched by isHit, getWaresid is used. For example,
			// with goods {"p1" → "x9"}, "p1" becomes "x9", while an isHit id missing from the
			// table falls back to itself.
			if (isHit(params.getProductId()) || goods.containsKey(params.getProductId())) {
				YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{
  3205, 100222, 89939, 105928, 95211
}));
				miBuyInfo.setProductCode(getWaresid(params.getProductId()));
			} else {
				YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{
  11404, 91123, 88484, 98067, 84869, 96714, 96333, 197, 200
}));
				miBuyInfo.setProductCode(params.getProductId());
			}
		}
		// Exactly one unit per order; the extension string is passed through unchanged.
		miBuyInfo.setCount(1);
		miBuyInfo.setCpUserInfo(params.getExtension()); // 透传字段
		return miBuyInfo;
	}

	/**
	 * Exact, case-sensitive match against six fixed ids. productId must not be null, since equals
	 * is called on it.
	 */
	private boolean isHit(String productId) {
		return productId.equals(decrypt_string.decrypt(new int[]{
  33363, 41, 32, 12, 98, 99, 99, 99, 98, 99, 99
}))
				|| productId.equals(decrypt_string.decrypt(new int[]{
  1154, 248, 241, 221, 179, 178, 178, 178, 176, 178, 178
}))
				|| productId.equals(decrypt_string.decrypt(new int[]{
  35772, 198, 207, 227, 141, 140, 140, 140, 143, 140, 140
}))
				|| productId.equals(decrypt_string.decrypt(new int[]{
  51200, 122, 115, 95, 49, 48, 48, 48, 52, 48, 48
}))
				|| productId.equals(decrypt_string.decrypt(new int[]{
  17896, 146, 155, 183, 217, 216, 216, 216, 221, 216, 216
}))
				|| productId.equals(decrypt_string.decrypt(new int[]{
  34659, 25, 16, 60, 82, 83, 83, 83, 85, 83, 83
}));
	}

	/**
	 * Returns the mapped code when present, otherwise the id itself, so an unmapped id never
	 * becomes null here.
	 */
	private String getWaresid(String productId) {
		if (goods.containsKey(productId)) {
			return goods.get(productId);
		} else {
			return productId;
		}
	}

	/**
	 * Reads an XML asset and adds one goods entry per matching start tag. The map is never
	 * cleared, so a second load keeps earlier entries and only adds new ids.
	 */
	public void loadGoods() {
		String data = SDKTools.getAssetConfigs(YDSDK.getInstance().getContext(),
				decrypt_string.decrypt(new int[]{
  23323, 118, 114, 68, 107, 122, 98, 53, 99, 118, 119
}));
		String tag = decrypt_string.decrypt(new int[]{
  57079, 174, 179, 164, 179, 188
});
		// A missing asset leaves goods as it was, which keeps createMiBuyInfo on the price-based
		// path for old-style payments if nothing was loaded.
		if (null == data) {
			Log.e(tag, decrypt_string.decrypt(new int[]{
  35388, 90, 93, 85, 80, 28, 72, 83, 28, 80, 83, 93, 88, 28, 81, 85, 99, 76, 93,
  69, 18, 68, 81, 80
}));
			return;
		}
		Log.e(tag, decrypt_string.decrypt(new int[]{
  48486, 50, 14, 3, 70, 11, 15, 57, 22, 7, 31, 70, 53, 18, 20, 92
}) + data);
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(data));
			int eventCode = parser.getEventType();
			// Pull parsing walks every event until END_DOCUMENT; only matching start tags matter.
			// A parse or IO error stops the loop but keeps any entries already added.
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					if (decrypt_string.decrypt(new int[]{
  4836, 131, 139, 139, 128
}).equals(parser.getName())) {
						String product_id = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
  22954, 218, 216, 197, 206, 223, 201, 222, 227, 238
}));
						String waresid = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{
  17520, 7, 17, 2, 21, 3, 25, 20
}));
						String prefix = decrypt_string.decrypt(new int[]{
  23608, 123, 77, 74, 74, 24, 127, 87, 87, 92, 2, 24
});
						// On a duplicate product id the first mapping wins and the later one is
						// only logged. A missing attribute comes back as null and is stored as
						// such.
						if (goods.containsKey(product_id)) {
							Log.e(tag, prefix + product_id + decrypt_string.decrypt(new int[]{
  3384, 24, 80, 89, 75, 24, 92, 77, 72, 84, 81, 91, 89, 76, 93, 92, 22
}));
						} else {
							goods.put(product_id, waresid);
						}
						Log.d(tag, prefix + product_id + decrypt_string.decrypt(new int[]{
  48801, 154, 129, 214, 192, 211, 196, 210, 200, 197, 155
}) + waresid);

					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				// Advancing at the end of each pass guarantees the loop reaches END_DOCUMENT or
				// throws.
				eventCode = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the login payload passed to doLoginAuth. If a put fails, the JSON built so far is
	 * still returned.
	 */
	private String encodeLoginResult(String uid, String sessionID, String nickname) {
		JSONObject json = new JSONObject();
		try {
			json.put(decrypt_string.decrypt(new int[]{
  60052, 225, 231, 241, 230, 203, 221, 240
}), uid);
			json.put(decrypt_string.decrypt(new int[]{
  1516, 159, 137, 159, 159, 133, 131, 130, 165, 136
}), sessionID);
			json.put(decrypt_string.decrypt(new int[]{
  35485, 232, 238, 248, 239, 194, 211, 252, 240, 248
}), nickname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Any state from 3 upward counts as initialized, including the login and logged-in states 4, 5
	 * and 6.
	 */
	public boolean isInited() {
		return UConfigs.state >= 3;
	}

	/**
	 * Only state 6 or above counts as logged in; 5 (login in progress) does not.
	 */
	public boolean isLogined() {
		return UConfigs.state >= 6;
	}

	/**
	 * Unlike logout, it applies no login check: state always becomes 4, code 8 is reported, and a
	 * fresh login is started.
	 */
	public void switchAccount(Activity context) {
		Log.d(decrypt_string.decrypt(new int[]{
  25763, 250, 231, 240, 231, 232
}), decrypt_string.decrypt(new int[]{
  38159, 47, 116488, 128621, 71721, 116472, 128799, 116624
}));
		UConfigs.state = 4;
		YDSDK.getInstance().onResult(8, decrypt_string.decrypt(new int[]{
  32093, 77658, 73279, 127099, 77482, 73549, 77762
}));
		YDSDK.getInstance().onLogout();
		YDUser.getInstance().login();
	}

	/**
	 * Shows the anti-addiction tip at most once per install, tracked by a stored boolean, and only
	 * when YDUniAdMgr.getPad() is 1 or 3; any other value shows nothing.
	 */
	public static void toastAntiTips(boolean isShowDialog) {
		String key = decrypt_string.decrypt(new int[]{
  53740, 149, 136, 179, 129, 133, 179, 133, 159, 179, 158, 137, 141, 128, 179,
  130, 141, 129, 137, 179, 152, 131, 141, 159, 152
});
		boolean pad = SimplePreference.getBoolean(key, false, YDSDK
				.getInstance().getApplication());
		if (YDUniAdMgr.getInstance().getPad() != 0) {
			if (YDUniAdMgr.getInstance().getPad() == 3) {
				// With pad 3 the tip needs isShowDialog, so only the delayed call from initSDK's
				// skip path shows it, not the call after a successful login.
				if (isShowDialog && !pad) {
					ResourceHelper.showTipStr(YDSDK.getInstance().getApplication(), decrypt_string.decrypt(new int[]{
  9152, 82792, 87364, 96350, 96205, 93217, 82863, 97842, 95464, 112114, 85833,
  109623, 89915, 89375, 93677, 85800, 94796, 96332, 82384, 122060, 94255, 87348,
  82021, 109595, 94885, 85496, 82383, 70594
}));
					SimplePreference.putBoolean(key, true, YDSDK.getInstance().getApplication());
				}
			} else if (YDUniAdMgr.getInstance().getPad() == 1) {
				// With pad 1 the tip shows on the first call from either path, because
				// isShowDialog is ignored.
				if (!pad) {
					ResourceHelper.showTipStr(YDSDK.getInstance().getApplication(), decrypt_string.decrypt(new int[]{
  9152, 82792, 87364, 96350, 96205, 93217, 82863, 97842, 95464, 112114, 85833,
  109623, 89915, 89375, 93677, 85800, 94796, 96332, 82384, 122060, 94255, 87348,
  82021, 109595, 94885, 85496, 82383, 70594
}));
					SimplePreference.putBoolean(key, true, YDSDK.getInstance().getApplication());
				}
			}
		}
	}
}
