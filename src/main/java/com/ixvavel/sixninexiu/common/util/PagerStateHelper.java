package com.ixvavel.sixninexiu.common.util;

/**
 * Made by the voice room's pager adapter; the adapter calls nothing on it.
 */
public class PagerStateHelper {
}
