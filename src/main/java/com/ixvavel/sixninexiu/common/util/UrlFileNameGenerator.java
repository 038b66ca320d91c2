package com.ixvavel.sixninexiu.common.util;

import com.danikula.videocache.u.c_2;

// 取URL最后一个"/"与最后一个"."之间的部分作为缓存文件名
public class UrlFileNameGenerator implements c_2 {
    @Override
    public String a(String url) {
        LogUtil.error("---------");
        return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
    }
}
