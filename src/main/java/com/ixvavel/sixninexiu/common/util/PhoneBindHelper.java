package com.ixvavel.sixninexiu.common.util;

/**
 * Whether the personal centre has already asked the user to bind a phone in this run:
 * 0 not yet, 1 asked.
 */
public class PhoneBindHelper {
    public static int phoneBindPromptState = 0;
}
