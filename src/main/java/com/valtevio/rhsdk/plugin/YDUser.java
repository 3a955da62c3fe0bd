/*
 * Routes the game's user-account requests to an IUser plugin. These cover login, account switch,
 * logout, the account center, exit, extra-data reporting, custom calls, real-name and
 * anti-addiction queries, and third-party binding. The plugin comes from PluginFactory in init()
 * and is held by the one shared YDUser instance. Every forwarding method returns early or reports
 * a failure while userPlugin is null, so init() has to run before the calls do real work. Several
 * methods first ask YDSDK.isUserSupport for a named capability; when it is absent they either
 * return or answer the game directly through YDSDK callbacks or a test dialog. The login paths
 * read and write the static UConfigs.state and UConfigs.loginErrorNum.
 */
package com.valtevio.rhsdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.common.decrypt_string;
import com.valtevio.rhsdk.CustomListener;
import com.valtevio.rhsdk.IUser;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.UserExtraData;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDUtils;

/**
 * 用户中心统一类.
 *
 */

public class   YDUser {

	/**
	 * Created on the first getInstance call and then shared by every caller for the life of the
	 * process.
	 */
	private static YDUser instance;

	/**
	 * Stays null until init() runs, or if PluginFactory hands back null; each forwarding method
	 * below checks it before use.
	 */
	private IUser userPlugin = null;

	private YDUser() {
	}

	/**
	 * Calling init again replaces the held plugin with whatever PluginFactory returns at that
	 * moment.
	 */
	public void init(){
		// 1 为用户插件类型
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
	}
	/**
	 * 用户类的单例模式.
	 */
	public static YDUser getInstance() {
		// Lazy creation with no locking; later calls return the same object.
		if (instance == null) {
			instance = new YDUser();
		}
		return instance;
	}

	/**
	 * 判断是否支持某一个API 调用
	 */
	public boolean isSupport(String funcName) {
		// With no plugin, every function counts as unsupported, which sends exitGameOnExits down
		// its local exit path.
		if (userPlugin == null) {
			return false;
		}
		return userPlugin.isSupportMethod(funcName);
	}

	/**
	 * 登录
	 */
	public void login() {
		// The failure text is decrypted once up front so the log line and the onResult code 5
		// message below carry the same string.
		String  loginFailureStr = decrypt_string.decrypt(new int[]{18630,81597,71571,70135,116195,234,179,181,163,180,150,170,179,161,175,168,67324,78524});
		try {
			YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{59971,47,44,36,42,45,102394,99990,90856,0,19,91712,106347}));
			// Test mode only: when the capability named by the decrypted key is not supported, a
			// local dialog (doTestLogin) takes the place of the plugin login; false makes it
			// report the typed account.
			if(!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{34576,124,127,119,121,126})) && YDSDK.getInstance().isIsTest()) {
				doTestLogin(false);
				return;
			}
			// No plugin means no login is possible, so the game gets result code 5, the same code
			// the test dialog's cancel button sends.
			if (userPlugin == null) {
				YDLogger.getInstance().t(loginFailureStr);
				YDSDK.getInstance().onResult(5, loginFailureStr);
				return;
			}
			// 登录错误次数超过 3 次时不再登录，只弹出提示
			if (UConfigs.loginErrorNum <= 3) {
				YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{19953,220,220,220,220,220,220,220,220,220,220,220,168,181,164,130,148,131,209,157,158,150,152,159,217,216,220,220,220,220,220,220,220,220,220,220,220}));

				// state 为 5 时先弹窗确认，确认后再重新登录
				if (UConfigs.state == 5){
					// In state 5 nothing reaches the plugin until the dialog's onSuccess runs.
					// onSuccess sets state 4 and isHWNewLogin and only then calls login, so the
					// plugin sees the updated flags; onFailure does nothing.
					YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{38756,129357,69324,128180,126558}),
							decrypt_string.decrypt(new int[]{39756,68684,70807,70400,128364,68383,116060,116923,126263,115737,129281,72625,70807,117289,128372,129347}),
							decrypt_string.decrypt(new int[]{1048,94819,88909}), true,
							new YDUtils.DialogListener() {
								@Override
								public void onSuccess() {
									// This callback runs later, from the dialog, outside the
									// surrounding try block, so it needs its own catch.
									try {
										UConfigs.state = 4;
										UConfigs.isHWNewLogin = true;
										userPlugin.login();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure() {
								}
							});
				} else {
					userPlugin.login();
				}
			} else {

				YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{48809,123280,126803,116946,123388,123307,123025,122233,116627,120559}));
				// Past the error limit, isOverseas only chooses which of two sets of warning texts
				// is shown; no login is attempted in either branch.
				if (YDUtils.isOverseas()) {
					YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{5450,15,56,56,37,56}),
							decrypt_string.decrypt(new int[]{62519,110,88,66,23,95,86,65,82,23,81,86,94,91,82,83,23,67,88,23,91,88,80,23,94,89,23,90,66,91,67,94,71,91,82,23,67,94,90,82,68,27,23,71,91,82,86,68,82,23,84,95,82,84,92,23,67,95,82,23,89,82,67,64,88,69,92,23,82,89,65,94,69,88,89,90,82,89,67,23,86,89,83,23,82,79,94,67,23,67,95,82,23,80,86,90,82,23,86,89,83,23,67,69,78,23,86,80,86,94,89,25}),
							decrypt_string.decrypt(new int[]{19570,55,42,59,38}), true);
				} else {
					YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{27879,72348,78770,78821,78559}),
							decrypt_string.decrypt(new int[]{41684,115324,130439,127129,129998,117237,119983,130433,130021,77809,89560,76067,117268,116017,122245,121864,119163,129623,130210,78548,127790,117996,114907,128730,78617,76033,103126}),
							decrypt_string.decrypt(new int[]{60030,96894,113540,99398,100465}), true);
				}
			}
		} catch (Exception e) {
			// Exceptions are only printed, so the game receives no onResult when this path fails.
			e.printStackTrace();
		}
	}

	/**
	 *  自定义参数自动登录
	 * @param customParam 自定义参数
	 */
	public void login(String customParam) {
		// Mirrors login() but hands customParam to loginCustom. Unlike login(), a missing plugin
		// returns with no onResult, there is no state-5 confirmation, and no try/catch wraps the
		// plugin call.
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{42670,194,193,201,199,192,134,253,218,220,199,192,201,142,205,219,221,218,193,195,234,207,218,207,135,115479,117371,77317,237,254,76461,119686}));
		if(!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{55930,22,21,29,19,20})) && YDSDK.getInstance().isIsTest()) {
			doTestLogin(false);
			return;
		}
		if (userPlugin == null) {
			return;
		}
		// 登录错误次数超过 3 次时不再登录，只弹出提示
		if (UConfigs.loginErrorNum <= 3) {
			YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{46388,25,25,25,25,25,25,25,25,25,25,25,109,112,97,71,81,70,20,88,91,83,93,90,28,103,64,70,93,90,83,20,87,65,71,64,91,89,112,85,64,85,29,25,25,25,25,25,25,25,25,25,25,25}));
			userPlugin.loginCustom(customParam);
		} else {

			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{40637,115076,118599,125126,115176,115135,114821,130413,124807,128763}));
			if (YDUtils.isOverseas()) {
				YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{11381,48,7,7,26,7}),
						decrypt_string.decrypt(new int[]{42989,180,130,152,205,133,140,155,136,205,139,140,132,129,136,137,205,153,130,205,129,130,138,205,132,131,205,128,152,129,153,132,157,129,136,205,153,132,128,136,158,193,205,157,129,136,140,158,136,205,142,133,136,142,134,205,153,133,136,205,131,136,153,154,130,159,134,205,136,131,155,132,159,130,131,128,136,131,153,205,140,131,137,205,136,149,132,153,205,153,133,136,205,138,140,128,136,205,140,131,137,205,153,159,148,205,140,138,140,132,131,195}),
						decrypt_string.decrypt(new int[]{6029,200,213,196,217}), true);
			} else {
				YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{45908,116015,125953,126038,126316}),
						decrypt_string.decrypt(new int[]{55379,112891,100096,100894,98633,111474,110120,100102,98658,87414,75615,86948,110739,114614,108290,108175,109564,98512,99877,84051,100777,112235,113244,101469,84382,86918,125009}),
						decrypt_string.decrypt(new int[]{39451,68123,117729,128035,129044}), true);
			}
		}
	}

	/**
	 * Builds an input dialog on YDSDK's context and returns with no result at all if that context
	 * is null. isOutLandTourists true reports fixed decrypted values through the two-argument
	 * onLoginResult and ignores the typed text; false reports the typed account. Both callers
	 * shown pass false.
	 */
	private void doTestLogin(boolean isOutLandTourists) {
		if(YDSDK.getInstance().getContext() == null) return;
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{5913,52,52,52,52,52,52,52,52,52,52,52,97592,95686,108,106,124,107,57,117,118,126,112,119,49,74,109,107,112,119,126,57,122,108,106,109,118,116,93,120,109,120,48,52,52,52,52,52,52,52,52,52,52,52}));
		// Declared final so the click listener can read what the user typed.
		final EditText editText = new EditText(YDSDK.getInstance().getContext());
		editText.setText(decrypt_string.decrypt(new int[]{63280,68,85,67,68,100,95,91,85,94,5,4}));
		AlertDialog.Builder builder = new AlertDialog.Builder(YDSDK.getInstance().getContext());
		builder.setTitle(decrypt_string.decrypt(new int[]{7563,93168,82654}));
		builder.setMessage(decrypt_string.decrypt(new int[]{35037,66346,67406,121272,67067,121642}));
		builder.setView(editText);
		// Cancelable lets the back key close the dialog without running either button listener, in
		// which case neither onLoginResult nor onResult is sent.
		builder.setCancelable(true);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only surrounding whitespace is removed; an empty field is not rejected and is
				// passed on as is.
				String account = editText.getText().toString().trim();
				if(isOutLandTourists) {
					YDSDK.getInstance().onLoginResult(decrypt_string.decrypt(new int[]{6481}),
							decrypt_string.decrypt(new int[]{23358,113,104,123,108,109,123,127,109,97,106,113,107,108,119,109,106,109}));
				}else{
					YDSDK.getInstance().onLoginResult(account);
				}
				// The SDK-wide static login flag is set after either branch reports success.
				YDSDK.isLogin = true;
				dialog.dismiss();
			}
		};
		builder.setPositiveButton(decrypt_string.decrypt(new int[]{51935,111281,102725}), listener);

		DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling reports code 5, matching the missing-plugin failure in login().
				String  loginFailureStr = decrypt_string.decrypt(new int[]{32713,71144,72982,68018,73884,75512,127724});
				YDLogger.getInstance().t(loginFailureStr);
				YDSDK.getInstance().onResult(5, loginFailureStr);
				dialog.dismiss();
			}
		};
		builder.setNeutralButton(decrypt_string.decrypt(new int[]{64957,110187,102453}), listenerCancel);

		builder.show();
	}

	/**
	 * 用户切换账号
	 */
	public void switchLogin() {
		// When the switch capability is absent, the switch is simulated locally. state is reset to
		// 4 before onSwitchAccount and onResult code 8, so listeners already see the new state.
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{24196,247,243,237,240,231,236,200,235,227,237,234,80701,78417,120367,199,212,119431,76716}));
		if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{55928,11,15,17,12,27,16,52,23,31,17,22}))){
			UConfigs.state = 4;
			YDSDK.getInstance().onSwitchAccount();
			YDSDK.getInstance().onResult(8, decrypt_string.decrypt(new int[]{61368,114111,101594,90782,113743,101800,113959}));
			return;
		}
		// The capability is checked through YDSDK, not through this plugin, so a supported
		// capability can still meet a null plugin; the call then ends silently.
		if (userPlugin == null) {
			return;
		}
		YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{2810,215,215,215,215,215,215,215,215,215,215,215,163,190,175,137,159,136,218,137,141,147,142,153,146,182,149,157,147,148,210,211,215,215,215,215,215,215,215,215,215,215,215}));
		userPlugin.switchLogin();
	}

	public void showAccountCenter() {
		// Does nothing unless YDSDK reports the capability and a plugin is present; there is no
		// local fallback here.
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{8311,4,31,24,0,54,20,20,24,2,25,3,52,18,25,3,18,5,83406,85154,108764,52,39,109684,87391}));
		if(!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{27620,151,140,139,147,165,135,135,139,145,138,144,167,129,138,144,129,150}))){
			return;
		}
		if (userPlugin == null) {
			return;
		}
		YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{60547,174,174,174,174,174,174,174,174,174,174,174,218,199,214,240,230,241,163,240,235,236,244,194,224,224,236,246,237,247,192,230,237,247,230,241,171,170,174,174,174,174,174,174,174,174,174,174,174}));
		userPlugin.showAccountCenter();
	}

	public void logout() {
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{45305,149,150,158,150,140,141,120128,121900,79954,186,169,81146,116177}));
		// Same fallback pattern as switchLogin, but here onResult code 8 is sent before onLogout
		// instead of after the switch callback.
		if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{29226,70,69,77,69,95,94}))){
			UConfigs.state = 4;
			YDSDK.getInstance().onResult(8, decrypt_string.decrypt(new int[]{56499,109256,101705,114339,101932}));
			YDSDK.getInstance().onLogout();
			return;
		}
		if (userPlugin == null) {
			return;
		}
		YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{60759,122,122,122,122,122,122,122,122,122,122,122,14,19,2,36,50,37,119,59,56,48,56,34,35,127,126,122,122,122,122,122,122,122,122,122,122,122}));
		userPlugin.logout();
	}


	/**
	 * 处理退出游戏事件
	 */
	public void exitGameOnExits(){
		// Two checks use the same key. The outer one asks YDSDK and, if false, skips everything.
		// The inner one asks this plugin through isUserSupport. A plugin that lacks the method, or
		// a null plugin, leads to the local quit path instead.
		if (YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{14159,42,55,38,59,8,46,34,42,0,33,10,55,38,59}))){
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{20533,24,24,24,24,24,24,24,24,24,24,24,108,113,96,70,80,71,21,80,77,92,65,114,84,88,80,122,91,112,77,92,65,70,29,28,24,24,24,24,24,24,24,24,24,24,24}));
		    try {
                if (isUserSupport(decrypt_string.decrypt(new int[]{14159,42,55,38,59,8,46,34,42,0,33,10,55,38,59}))) {
                    userPlugin.exitGameOnExit();
                }else {
                    // The game is told the quit is confirmed before exitGameProcess ends it, so
                    // the callback can still run.
                    YDSDK.getInstance().onSureQuitResult();
                    YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
                }
            }catch (Exception e){
                e.printStackTrace();
                // The exception message is appended to a decrypted prefix so the error log shows
                // what failed.
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{13509,232,232,96975,87648,86453,87979,106972,114474,255,232,232,207})+e.getMessage());
            }
        }
	}


	public void submitExtraData(UserExtraData extraData) {
        // extraData must not be null: getDataType is called here, outside the try, so a null would
        // throw straight to the caller.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{16706,49,55,32,47,43,54,7,58,54,48,35,6,35,54,35,75003,77207,117225,1,18,118081,78954,110,118081,78954,74932,75384,38,35,54,35,22,59,50,39,120})+extraData.getDataType());
        try {
            // Data type 4 only adds an extra info log line; it is still forwarded like every other
            // type.
            if (extraData.getDataType() == 4){
				YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{45050,175,170,190,187,174,191,218,169,175,185,218,212,174,163,170,191,165,182,191,172,191,182,165,175,170,212}));
			}
            //上报数据到主SDK
			if (userPlugin != null){
				userPlugin.submitExtraData(extraData);
			}else {
				YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{6314,95079,84911,103593,93570,97754,97220,87712,87946,97039,84809}));
				// Without a plugin the data is not sent anywhere; printLog only displays and logs
				// it.
				printLog(extraData);
			}
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{23788,193,193,70374,81481,80284,81794,117237,120579,214,193,193,230})+e.getMessage());
        }
	}

	/**
	 * Types 1 to 5 each post a Runnable through YDSDK.runOnMainThread that shows a tip made of a
	 * decrypted prefix plus extraData.toString(). Any other type only writes a log line. Every
	 * field is then logged between two marker lines whatever the type. The parameter is final so
	 * the Runnables can capture it.
	 */
	private void printLog(final UserExtraData extraData){
		switch (extraData.getDataType()){
			case 1:
				YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{1303,103710,92158,90650,87990,86911,90337,84765,84535,90215,91769}));
				YDSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{12063,114454,85494,83986,97726,96631,84713,85199,90555,88631,85288,90366,85872,37,21})+extraData.toString());
					}
				});
				break;
			case 2:
				YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{60362,113105,111920,90648,92600,101948,107968,107754,102074,100516}));
				YDSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{33810,120329,121576,69056,67168,123364,124866,117430,127290,124453,117747,124029,40,24})+extraData.toString());
					}
				});
				break;
			case 3:
				YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{54378,89009,99599,113234,112229,111004,105056,105290,110874,112388}));
				YDSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{44693,74062,131056,114861,117914,117603,118085,122929,121789,117922,123252,118522,175,159})+extraData.toString());
					}
				});
				break;
			case 4:
				YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{57510,92532,90836,111585,105985,99664,110252,110470,99798,99272}));
				YDSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{32270,128988,130172,77129,65705,72696,73182,77994,68390,72761,78319,73313,52,4})+extraData.toString());
					}
				});
				break;
			case 5:
				YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{51792,88656,105386,107624,108639,110502,99418,99696,110368,108862}));
				YDSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{32320,126528,77754,69752,72783,72630,73104,78052,68456,72823,78241,73263,122,74})+extraData.toString());
					}
				});
				break;
			default:
				YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{16516,70130,72455,73793,69937,75122,69262,69540,75252,74730}));
				break;
		}
		// This field dump runs after the switch for every type, including the default case.
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{13773,231,231,231,231,152,190,168,191,136,181,185,191,172,137,172,185,172,237,157,191,164,163,185,237,143,168,170,164,163,231,231,231,231}));
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{29268,16,53,32,53,0,45,36,49,105})+extraData.getDataType());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{32163,240,198,209,213,198,209,234,231,158})+extraData.getServerID());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{19204,87,97,118,114,97,118,74,101,105,97,57})+extraData.getServerName());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{45963,217,228,231,238,194,207,182})+extraData.getRoleID());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{2966,196,249,250,243,216,247,251,243,171})+extraData.getRoleName());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{31695,157,160,163,170,131,170,185,170,163,242})+extraData.getRoleLevel());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{18559,50,16,17,26,6,49,10,18,66})+extraData.getMoneyNum());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{5678,124,65,66,75,105,79,67,75,96,79,67,75,19})+extraData.getRoleGameName());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{14483,246,235,231,225,242,215,242,231,246,174})+extraData.getExtraDate());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{35757,226,217,197,200,223,222,144})+extraData.getOthers());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{12249,158,184,180,188,151,184,180,188,228})+extraData.getGameName());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{55637,39,58,57,48,22,39,48,52,33,48,1,60,56,48,104})+extraData.getRoleCreateTime());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{23802,136,149,150,159,182,159,140,159,150,175,138,174,147,151,159,199})+extraData.getRoleLevelUpTime());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{64379,81,81,81,81,46,8,30,9,62,3,15,9,26,63,26,15,26,91,43,9,18,21,15,91,62,21,31,81,81,81,81}));
	}

	public void exit() {
		// Unlike exitGameOnExits, no capability is checked; the call goes straight to the plugin
		// whenever one is present.
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{13727,250,231,246,235,86054,88394,113972,220,207,113052,82103}));
		if (userPlugin == null) {
			// A missing plugin is only logged at debug level; no callback tells the game.
			YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{26784,213,211,197,210,240,204,213,199,201,206,75418,70362}));
			return;
		}
		YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{34739,158,158,158,158,158,158,158,158,158,158,158,234,247,230,192,214,193,147,214,203,218,199,155,154,158,158,158,158,158,158,158,158,158,158,158}));
		userPlugin.exit();
	}

	/**
	 * 自定义接口
	 */
	public void customInterface(String funcName,String params,CustomListener callBack) {
		// funcName is appended to the log line. If the plugin is null, callBack is never invoked,
		// so a caller waiting on it gets no reply.
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{22589,94,72,78,73,82,80,116,83,73,88,79,91,92,94,88,81284,79080,118934,126,109,119870,77077,17,80,88,73,85,82,89,115,92,80,88,7})+funcName);
		if (userPlugin == null) {
			YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{16553,220,218,204,219,249,197,220,206,192,199,69267,80595}));
			return;
		}
		YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{24234,135,135,135,135,135,135,135,135,135,135,135,243,238,255,217,207,216,138,201,223,217,222,197,199,227,196,222,207,216,204,203,201,207,130,131,135,135,135,135,135,135,135,135,135,135,135}));
		userPlugin.customInterface(funcName,params,callBack);
	}

	/**
	 * 实名制
	 */
	public void realNameRegister(){
		// No capability check and no log when the plugin is missing; the request is simply
		// dropped.
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{39754,56,47,43,38,4,43,39,47,24,47,45,35,57,62,47,56,130803,128927,70625,9,26,71497,126562}));
		if (userPlugin == null) {
			return;
		}
		userPlugin.realNameRegister();
	}

	/**
	 * 查询防沉迷
	 */
	public void queryAntiAddiction(){
		// Same handling as realNameRegister: forwarded only when a plugin exists.
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{39505,32,36,52,35,40,16,63,37,56,16,53,53,56,50,37,56,62,63,131048,128644,70394,18,1,71250,126841}));
		if (userPlugin == null) {
			return;
		}
		userPlugin.queryAntiAddiction();
	}

	/**
	 * 第三方账号绑定
	 * @param type 绑定渠道
	 * @param appId 渠道对应的appId
	 */
	public void thirdAccountBind(String type, String appId) {
		// type and appId are passed to the plugin unchanged, with no validation here.
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{44898,22,10,11,16,6,35,1,1,13,23,12,22,32,11,12,6,117467,115639,75721,33,50,74593,121418}));
		if (userPlugin == null) {
			return;
		}
		userPlugin.thirdAccountBind(type, appId);
	}

	/**
	 * Goes through getInstance rather than this; because the class has one instance, the result
	 * equals isSupport(funcName). Unlike YDSDK.isUserSupport, this asks the plugin itself.
	 */
	public boolean isUserSupport(String funcName){
		return YDUser.getInstance().isSupport(funcName);
	}
}
