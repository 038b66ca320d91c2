/*
 * Maps numeric login error codes to user-facing text kept in string resources, and shows that text
 * as a toast on the UI thread. getErrorMessage does the lookup; showErrorToast, showErrorMessage
 * and showErrorAlert display the result; showError, showNetError and handle forward to those
 * three. The constants name the codes that LoginInputValidator returns and that LoginResultHandler
 * compares against.
 */
package com.ixvavel.sixninexiu.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

public class LoginError {

	private static final long serialVersionUID = 1L;

	public static final int ERROR_CODE_401 = 401;
	public static final int ERROR_CODE_400 = 400;
	public static final int ERROR_CODE_413 = 413;

	public static final int ERROR_CODE_4100 = 4100;
	public static final int ERROR_CODE_4101 = 4101;
    
    public static final int ERROR_CODE_4200 = 4200;
    public static final int ERROR_CODE_4201 = 4201;

	public static final int ERROR_CODE_4110 = 4110;
	public static final int ERROR_CODE_4111 = 4111;
	public static final int ERROR_CODE_4112 = 4112;
	public static final int ERROR_CODE_4113 = 4113;
	public static final int ERROR_CODE_4114 = 4114;
	public static final int ERROR_CODE_4115 = 4115;
	public static final int ERROR_CODE_4116 = 4116;

	public static final int ERROR_CODE_4120 = 4120;
	public static final int ERROR_CODE_4121 = 4121;
	public static final int ERROR_CODE_4122 = 4122;
	public static final int ERROR_CODE_4123 = 4123;
	public static final int ERROR_CODE_4124 = 4124;
	public static final int ERROR_CODE_4125 = 4125;
	public static final int ERROR_CODE_4126 = 4126;
	public static final int ERROR_CODE_4127 = 4127;
	public static final int ERROR_CODE_4130 = 4130;

	public static final int ERROR_CODE_4400 = 4400;
	
	/**
	 * Holds the code passed to the constructor; the static methods do not read it.
	 */
	private int errorCode;

	public LoginError(int errCode) {
		errorCode = errCode;
	}
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * 获取错误码对应的错误信息语句
	 * @param errorCode 错误码
	 */
	public static String getErrorMessage(int errorCode) {
		Resources resource =  NineShowApplication.appContext.getResources();
		String packageName = NineShowApplication.appContext.getPackageName();
		// The resource name is built from the code, so 4110 looks up ERROR_CODE_4110.
		// getIdentifier returns 0 when no such string exists, and ERRORCODE_error is used instead.
		int msgId = resource.getIdentifier("ERROR_CODE_"+errorCode, "string", packageName);
		if(msgId == 0) {
			msgId = resource.getIdentifier("ERRORCODE_error", "string", packageName);
		}
		return resource.getString(msgId);
	}

	/**通过错误码显示信息
	 */
	public static void showErrorToast(final Context context, final int errorCode) {
		// The text is resolved on the calling thread, and only the toast is posted to the UI
		// thread. The context must be an Activity, since it is cast for runOnUiThread, and nothing
		// is shown once that activity is finishing.
		final String error_message = getErrorMessage(errorCode);
		if(context != null){
			((Activity)context).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(!((Activity)context).isFinishing()){
						Toast.makeText(context.getApplicationContext(), error_message, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	public static void showErrorMessage(final Context context, final int errorCode, String message) {
		final String error_message = getErrorMessage(errorCode);
		// An empty server message falls back to the local text, and the toast shows both the code
		// and the chosen text.
		final String desc = (TextUtils.isEmpty(message)) ? error_message : message;
		if(context != null){
			((Activity)context).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(!((Activity)context).isFinishing()){
						Toast.makeText(context.getApplicationContext(), "错误码 ："+errorCode+"   错误信息 = "+desc, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

 	public static void showErrorAlert(final Context context,  final int errorCode, String message, String title) {
		// Prefers the given message over the local text and shows it through
		// CommonUtils.showToast, posted via the context cast to Activity.
		final String error_message = getErrorMessage(errorCode);
		final String desc = (!TextUtils.isEmpty(message)) ? message : error_message;
		if(context != null){
			((Activity)context).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					CommonUtils.showToast(desc);
				}
			});
		}
	}

	/** The local message for an error code, as a toast (as showErrorToast). */
	public static void showError(final Context context, final int errorCode) {
		showErrorToast(context, errorCode);
	}

	/** A request's error: the server's message if it gave one, else the code's own (as showErrorMessage). */
	public static void showNetError(final Context context, final int errorCode, String message) {
		showErrorMessage(context, errorCode, message);
	}

	/** An error the server answered: its message, else the code's own (as showErrorAlert). */
	public static void handle(final Context context, final int errorCode, String message, String title) {
		showErrorAlert(context, errorCode, message, title);
	}
}
