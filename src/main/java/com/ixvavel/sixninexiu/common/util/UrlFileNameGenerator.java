/*
 * Gives the video cache a file name taken from the last path segment of the URL.
 */
package com.ixvavel.sixninexiu.common.util;

import com.danikula.videocache.file.FileNameGenerator;

// 取URL最后一个"/"与其后最后一个"."之间的部分作为缓存文件名（其后无"."则取到末尾）
public class UrlFileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String url) {
        LogUtil.error("---------");
        int start = url.lastIndexOf("/") + 1;
        int end = url.lastIndexOf(".");
        // For example, "a/b/c.mp4" gives "c", and "a.b/c" gives "c" because its dot at 1 falls
        // before start 4.
        return url.substring(start, end < start ? url.length() : end);
    }
}
