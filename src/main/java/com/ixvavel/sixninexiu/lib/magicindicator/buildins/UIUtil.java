package com.ixvavel.sixninexiu.lib.magicindicator.buildins;

public final class UIUtil {
}
