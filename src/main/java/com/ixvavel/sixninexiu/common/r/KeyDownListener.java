/*
 * Callback for key presses that takes an Android key code and KeyEvent and returns a boolean.
 */
package com.ixvavel.sixninexiu.common.r;

import android.view.KeyEvent;

/**
 * 按键事件接口
 */
public interface KeyDownListener {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
