package com.ixvavel.sixninexiu.lib.magicindicator;

public class MagicIndicatorHelper {
}
