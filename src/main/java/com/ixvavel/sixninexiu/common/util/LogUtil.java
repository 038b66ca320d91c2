/*
 * Wraps android.util.Log with one global threshold. Each gated method prints only when level is at
 * or below its own constant: debug needs 0, info 1 and error 2. level starts at LEVEL_NONE (8),
 * which silences every gated method until setLevel lowers it. Most methods replace an empty
 * message with a fixed placeholder, and they prefix the current thread name in brackets when
 * showThreadName is set.
 */
package com.ixvavel.sixninexiu.common.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

	public static final String LOG_TAG = "NineShow";
	public static final int LEVEL_DEBUG = 0;
	public static final int LEVEL_INFO = 1;
	public static final int LEVEL_ERROR = 2;
	public static final int LEVEL_NONE = 8;
	/**
	 * At 8, the checks level <= 0, 1 and 2 all fail. For example, setLevel(LEVEL_INFO) turns on
	 * info and error output but leaves debug off.
	 */
	public static int level = LEVEL_NONE;
	public static boolean primaryFlag = false;
	public static boolean secondaryFlag = false;
	/**
	 * 是否显示线程名
	 **/
	public static boolean showThreadName = false;

	public static void setLevel(int level) {
		LogUtil.level = level;
	}

	public static void errorWithTag(String tag, String error) {
		if (level <= LEVEL_ERROR) {
			error = TextUtils.isEmpty(error) ? "输出内容为空" : error;
			if (!showThreadName) {
				Log.e(tag, error);
			} else {
				Log.e(tag, "[" + getThreadName() + "]" + error);
			}
		}
	}

	public static void infoWithTag(String tag, String info) {
		if (level <= LEVEL_INFO) {
			info = TextUtils.isEmpty(info) ? "输出内容为空" : info;
			if (!showThreadName) {
				Log.i(tag, info);
			} else {
				Log.i(tag, "[" + getThreadName() + "]" + info);
			}
		}
	}

	public static void error(String error) {
		if (level <= LEVEL_ERROR) {
			error = TextUtils.isEmpty(error) ? "输出内容为空" : error;
			if (!showThreadName) {
				Log.e(LOG_TAG, error);
			} else {
				Log.e(LOG_TAG, "[" + getThreadName() + "]" + error);
			}
		}
	}

	public static void info(String info) {
		if (level <= LEVEL_INFO) {
			info = TextUtils.isEmpty(info) ? "输出内容为空" : info;
			if (!showThreadName) {
				Log.i(LOG_TAG, info);
			} else {
				Log.i(LOG_TAG, "[" + getThreadName() + "]" + info);
			}
		}
	}

	public static void setFlags(boolean primaryFlag, boolean secondaryFlag) {
		LogUtil.primaryFlag = primaryFlag;
		LogUtil.secondaryFlag = secondaryFlag;
	}

	/**
	 * 显示对象的日志 i
	 */
	public static void infoForObject(Object context, String tag, String message) {
		// Unlike the other info methods, this one does not check the message for emptiness and
		// ignores showThreadName. The prefix is the simple class name of context, for example
		// "[PhotoUploader]".
		if (level <= LEVEL_INFO) {
			Log.i(tag, "[" + context.getClass().getSimpleName() + "]"
					+ message);
		}
	}

	public static void infoFormat(String tag, String template, Object... args) {
		if (level <= LEVEL_INFO) {
			// String.format runs only after the level check, so a disabled level skips the
			// formatting work.
			String str = String.format(template, args);
			if (!showThreadName) {
				Log.i(tag, str);
			} else {
				Log.i(tag, "[" + getThreadName() + "]" + str);
			}
		}
	}

	public static void debug(String debug) {
		if (level <= LEVEL_DEBUG) {
			debug = TextUtils.isEmpty(debug) ? "输出内容为空" : debug;
			if (!showThreadName) {
				Log.d(LOG_TAG, debug);
			} else {
				Log.d(LOG_TAG, "[" + getThreadName() + "]" + debug);
			}
		}
	}

	public static void debugWithTag(String tag, String debug) {
		if (level <= LEVEL_DEBUG) {
			debug = TextUtils.isEmpty(debug) ? "输出内容为空" : debug;
			if (!showThreadName) {
				Log.d(tag, debug);
			} else {
				Log.d(tag, "[" + getThreadName() + "]" + debug);
			}
		}
	}

	public static void errorWithThrowable(String tag, String error,
			Throwable e) {
		if (level <= LEVEL_ERROR) {
			error = TextUtils.isEmpty(error) ? "输出内容为空" : error;
			if (!showThreadName) {
				Log.e(tag, error, e);
			} else {
				Log.e(tag, "[" + getThreadName() + "]" + error, e);
			}
		}
	}

	private static String getThreadName() {
		return Thread.currentThread().getName();
	}

	/**
	 * errorBf has no level check, so it writes under the BF tag even at LEVEL_NONE.
	 */
	public static void errorBf(String error) {
		error = TextUtils.isEmpty(error) ? "输出内容为空" : error;
		if (!showThreadName) {
			Log.e("BF", error);
		} else {
			Log.e("BF", "[" + getThreadName() + "]" + error);
		}


	}

}
