package com.ixvavel.sixninexiu.view.mypagerview;

public interface OnPagerItemSelectedListener {
}
