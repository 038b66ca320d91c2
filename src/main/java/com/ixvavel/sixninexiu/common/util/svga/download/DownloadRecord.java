/*
 * Holds one failed SVGA download as the file name and source URL pair that DownloadRecords parses
 * from storage.
 */
package com.ixvavel.sixninexiu.common.util.svga.download;

/**
 * svg 动画下载失败记录
 */

public class DownloadRecord {

    public String fileName; //文件名
    public String url;      //下载url

    public DownloadRecord() {
    }

    public DownloadRecord(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }

}
