package com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.base;

public interface IPagerTitleView {
}
