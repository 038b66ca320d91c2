package com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.base;

public abstract class NavigatorAdapter {
}
