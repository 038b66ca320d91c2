/*
 * One advert record: id, type, the time strings, link, picture, room id and title. It also carries
 * download url, open name and package name. The time values stay strings and are not parsed here.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AdvertiseMent implements Serializable {
    private String action_class_and;
    private String ad_type;
    private String down_time;
    private String etime;
    private String id;
    private String link_url;
    private String pic_url;
    private String rid;
    private String stime;
    private String title;
    private String download_url;
    private String open_name;
    private String package_name;

    public String getAction_class_and() {
        return action_class_and;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getDown_time() {
        return down_time;
    }

    public String getEtime() {
        return etime;
    }

    public String getId() {
        return id;
    }

    public String getLink_url() {
        return link_url;
    }

    /**
     * link_url and title are the only readable fields that can also be changed after the object is
     * built.
     */
    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getRid() {
        return rid;
    }

    public String getStime() {
        return stime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * download_url, open_name and package_name can be written through their setters, but no getter
     * in this class reads them back.
     */
    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setOpen_name(String open_name) {
        this.open_name = open_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
