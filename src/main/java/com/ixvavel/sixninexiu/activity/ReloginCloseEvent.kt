package com.ixvavel.sixninexiu.activity

/**
 * 重新登录事件
 */
class ReloginCloseEvent
