/*
 * Mutable, serializable update description with app_size, app_version, content, downloadUrl and
 * version strings plus a forceUpdate flag, each with a plain getter and setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    /**
     * Size as text, with no unit fixed here.
     */
    private String app_size;
    /**
     * Both app_version and version are free strings; comparing them with String.compareTo orders
     * by text, so "1.10" sorts before "1.9".
     */
    private String app_version;
    private String content;
    private String downloadUrl;
    private String version;
    /**
     * Defaults to false when never set.
     */
    private boolean forceUpdate;

    public String getApp_size() {
        return app_size;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
