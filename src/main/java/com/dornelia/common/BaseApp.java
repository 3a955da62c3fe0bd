/*
 * Application subclass that loads a native library, named by a decoded string, once when the class
 * is loaded. After each superclass lifecycle step it hands itself to Helper and Docking.
 */
package com.dornelia.common;

import android.content.Context;

import com.common.decrypt_string;
import com.google.android.gms.Docking;
import com.unigame.android.Helper;
import com.valtevio.rhsdk.YDApplication;

public class BaseApp extends YDApplication {

	static {

		System.loadLibrary(decrypt_string.decrypt(new int[]{58916, 74, 69, 80, 77, 82, 65, 9, 72, 77, 70}));
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Helper.init(this);
		Docking.fromApplicationAttachBaseContext(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Docking.fromApplicationOnCreate(this);
	}
}
