package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

/**
 * A PtrHandler that allows the pull whenever the content is scrolled to its top; its users only
 * write onRefreshBegin.
 */
public abstract class PtrRefreshHandler extends PtrDefaultHandler {
}
