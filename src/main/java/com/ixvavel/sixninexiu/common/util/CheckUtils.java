/*
 * Static yes/no checks on the logged-in user held in NineShowApplication.currentUser, plus null,
 * empty-text and popup or dialog visibility tests. Every check that reads the current user returns
 * false when no user is loaded.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;

import org.jetbrains.annotations.Contract;

/**
 *
 * 条件判断工具
 */

public class CheckUtils {
    public static boolean isCurrentUser( long userId){
        if(NineShowApplication.currentUser == null)return false;
        return userId == NineShowApplication.currentUser.getUid();
    }
    public static boolean isCurrentUserId(String userId){
        if(NineShowApplication.currentUser == null)return false;
        // Empty text maps to uid 0. Non-numeric text makes Long.valueOf throw
        // NumberFormatException; isSelf(String) filters that out first.
        return (TextUtils.isEmpty(userId) ? 0 : Long.valueOf(userId)) == NineShowApplication.currentUser.getUid();
    }
    public static boolean isAnchor(){
        if(NineShowApplication.currentUser == null)return false;
        // The anchor flag counts only when it equals 1.
        return NineShowApplication.currentUser.getIs_anchor() == 1;
    }
    public static boolean isEmptyText(String text){
        return TextUtils.isEmpty(text);
    }
    public static boolean isFirstLoginUser(){
        if(NineShowApplication.currentUser == null)return false;
        return NineShowApplication.currentUser.isFirstLogin();
    }
    @Contract("null -> false")
    public static boolean isPopupShowing(PopupWindow popupWindow){
        return popupWindow != null && popupWindow.isShowing();
    }
    @Contract("null -> false")
    public static boolean isDialogShowing(Dialog dialog){
        return dialog != null && dialog.isShowing();
    }
    public static boolean isOne(int oneOrOther){
        return 1 == oneOrOther;
    }
    @Contract(value = "null -> true; !null -> false",pure = true)
    public static boolean isNull(Object obj){
        return null == obj;
    }
    public static boolean isSelf(long userId){
        return isCurrentUser(userId);
    }
    public static boolean isSelf(String userId){
        // Rejects empty and non-digit text before parsing, so "abc" or "-5" returns false instead
        // of throwing.
        return !TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId) && isCurrentUserId(userId);
    }
    public static boolean isSelfUid(long userId){
        return isCurrentUser(userId);
    }
    public static boolean isNotNull(Object obj){
        return null != obj;
    }
    /** Null, or an empty text. */
    public static boolean isEmpty(Object obj){
        // Only text can be empty here; an empty list is not null and not a CharSequence, so it
        // returns false.
        return obj == null || (obj instanceof CharSequence && TextUtils.isEmpty((CharSequence) obj));
    }
    public static boolean isEmpty(long id){
        return id == 0;
    }
    public static boolean isValid(Object obj){
        return obj != null;
    }
    /**
     * For ids, isEmpty accepts only 0 and isValid only positive values, so -1 is neither empty nor
     * valid.
     */
    public static boolean isValid(long id){
        return id > 0;
    }
}
