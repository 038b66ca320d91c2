/*
 * Public-field record of one bullet-comment post: a key, the content, the poster's name and
 * avatar, and an int wealth level.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DanmuItem implements Serializable {
    public String key;
    public String postContent;
    public String posterAvatarUrl;
    public String posterName;
    public int wealthlevel;
}
