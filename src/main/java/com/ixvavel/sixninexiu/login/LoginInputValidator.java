/*
 * Checks login input before any request is sent. Each method returns 200 when the input passes, or
 * else the LoginError code of the first rule that failed: 4110 for an empty field, 4126 for the
 * name and 4127 for the password.
 */
package com.ixvavel.sixninexiu.login;

import android.annotation.SuppressLint;
import android.text.TextUtils;

@SuppressLint("InlinedApi")
public class LoginInputValidator {

	
	/**
	 * Usernames must be 4 to 16 characters and passwords 4 to 20; for example, a 3-character name
	 * returns 4126 before the password is checked.
	 */
	public static int checkUsernameAndPassword(String username, String password) {
		
		if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return LoginError.ERROR_CODE_4110;
		}
		
		if(username.length() < 4 || username.length() >16) {
			return LoginError.ERROR_CODE_4126;
		}
		
		if(password.length() < 4 || password.length() > 20) {
			return LoginError.ERROR_CODE_4127;
		}

		return 200;
	}
	
	/**
	 * Runs the same checks as checkUsernameAndPassword, except that the password needs at least 6
	 * characters, so "abcd" returns 4127 here but passes there.
	 */
	public static int checkPasswordLength(String username, String password) {
		
		if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return LoginError.ERROR_CODE_4110;
		}

		if(username.length() < 4 || username.length() >16) {
			return LoginError.ERROR_CODE_4126;
		}
		
		if(password.length() < 6 || password.length() > 20) {
			return LoginError.ERROR_CODE_4127;
		}

		return 200;
	}

	
	public static int checkNicknameFormat(String nickname, String password){
		if(TextUtils.isEmpty(nickname) || TextUtils.isEmpty(password)) {
			return LoginError.ERROR_CODE_4110;
		}

		if(nickname.length() < 4 || nickname.length() > 16) {
			return LoginError.ERROR_CODE_4126;
		}

		if(password.length() < 4 || password.length() > 20) {
			return LoginError.ERROR_CODE_4127;
		}
		
		// 首字符为数字时不合法
		try {
			// parseInt on the first character succeeds only for a digit: "9abc" returns 4126,
			// while "abcd" throws NumberFormatException and falls through to 200.
			Integer.parseInt(nickname.substring(0, 1));
			return LoginError.ERROR_CODE_4126;
		} catch (Exception e) {
			return 200;
		}
	}
}
