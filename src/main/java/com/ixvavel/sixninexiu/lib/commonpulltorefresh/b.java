package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

/**
 * PtrHandler under its short name.
 */
public interface b extends PtrHandler {
}
