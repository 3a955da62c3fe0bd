/*
 * Static gate in front of android.util.Log for the video component: nothing is written until
 * enable() turns logging on and lowers the level to DEBUG. After that, each call passes only if
 * the shared level is at or below its own priority. The one-argument forms supply a fixed tag from
 * decrypt_string, the Args forms join their values through joinArgs, and every tag goes through
 * getTag.
 */
package com.bykv.vk.openvk.component.video.api.util;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

public class Logger {
	
	/**
	 * Lowest priority written, compared with Android's Log constants; e.g. at WARN (5) a debug (3)
	 * or info (4) call is dropped while warn and error pass.
	 */
	private static int level = Log.INFO;
	private static String tagPrefix = "";
	/**
	 * Off by default and set only by enable(), so setLevel alone writes nothing.
	 */
	private static boolean enabled = false;
	
	public static void setLevel(int value) {
		level = value;
	}
	
	public static void enable() {
		enabled = true;
		setLevel(Log.DEBUG);
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static void debug(String msg) {
		if(!enabled) {
			return;
		}
		debug(decrypt_string.decrypt(new int[] {}), msg);
	}
	
	public static void debug(String tag, String msg) {
		if(!enabled) {
			return;
		}
		if(msg == null) {
			return;
		}
		
		if(level <= Log.DEBUG) {
			Log.d(getTag(tag), msg);
		}
	}
	
	public static void debug(String tag, String msg, Throwable t) {
		if(!enabled) {
			return;
		}
		// Three-argument forms still log when just one of message and throwable is null.
		if(msg == null && t == null) {
			return;
		}
		
		if(level <= Log.DEBUG) {
			Log.d(getTag(tag), msg, t);
		}
	}
	
	/**
	 * Gated at DEBUG but written at verbose priority; a null array is dropped, null elements are
	 * not.
	 */
	public static void debugArgs(String tag, Object... args) {
		if(!enabled) {
			return;
		}
		if(args == null) {
			return;
		}
		
		if(level <= Log.DEBUG) {
			Log.v(getTag(tag), joinArgs(args));
		}
	}
	
	public static void info(String msg) {
		if(!enabled) {
			return;
		}
		info(decrypt_string.decrypt(new int[] {}), msg);
	}
	
	public static void info(String tag, String msg) {
		if(!enabled) {
			return;
		}
		if(msg == null) {
			return;
		}
		if(level <= Log.INFO) {
			Log.i(getTag(tag), msg);
		}
	}
	
	public static void info(String tag, String msg, Throwable t) {
		if(!enabled) {
			return;
		}
		if(msg == null && t == null) {
			return;
		}
		if(level <= Log.INFO) {
			Log.i(getTag(tag), msg, t);
		}
	}
	
	public static void infoArgs(String tag, Object... args) {
		if(!enabled) {
			return;
		}
		if(args == null) {
			return;
		}
		if(level <= Log.INFO) {
			Log.v(getTag(tag), joinArgs(args));
		}
	}
	
	public static void warn(String tag, String msg) {
		if(!enabled) {
			return;
		}
		if(msg == null) {
			return;
		}
		if(level <= Log.WARN) {
			Log.w(getTag(tag), msg);
		}
	}
	
	public static void error(String msg) {
		if(!enabled) {
			return;
		}
		errorMsg(decrypt_string.decrypt(new int[] {}), msg);
	}
	
	public static void errorMsg(String tag, String msg) {
		if(!enabled) {
			return;
		}
		if(msg == null) {
			return;
		}
		if(level <= Log.ERROR) {
			Log.e(getTag(tag), msg);
		}
	}
	
	public static void error(String tag, String msg, Throwable t) {
		if(!enabled) {
			return;
		}
		if(msg == null && t == null) {
			return;
		}
		if(level <= Log.ERROR) {
			Log.e(getTag(tag), msg, t);
		}
	}
	
	private static String joinArgs(Object... args) {
		if(args == null || args.length == 0) {
			return decrypt_string.decrypt(new int[] {});
		}
		
		StringBuilder sb = new StringBuilder();
		// Each element, null included, is followed by the same fixed string, so the result ends
		// with it.
		for(Object arg : args) {
			if(arg != null) {
				sb.append(arg.toString());
			}else {
				sb.append(decrypt_string.decrypt(new int[] {}));
			}
			sb.append(decrypt_string.decrypt(new int[] {}));
		}
		return sb.toString();
	}
	
	private static String getTag(String tag) {
		// tagPrefix starts empty and nothing here changes it, so the caller's tag is passed
		// through as given.
		return TextUtils.isEmpty(tagPrefix) ? tag : joinArgs(new Object[] {});
	}
	
}
