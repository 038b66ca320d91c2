package com.ixvavel.sixninexiu.common.util;

import com.danikula.videocache.file.FileNameGenerator;

// 取URL最后一个"/"与最后一个"."之间的部分作为缓存文件名
public class UrlFileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String url) {
        LogUtil.error("---------");
        return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
    }
}
