/*
 * Serializable record of a name and desc paired either with an icon resource id or with a url and
 * permission string, set only by its two constructors and read back through getters.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PermissionInfo implements Serializable {
    private String desc;
    private int iconId;
    private String name;
    private String permission;
    private String url;

    /**
     * Icon form: url and permission stay null.
     */
    public PermissionInfo(String name, String desc, int iconId) {
        this.name = name;
        this.desc = desc;
        this.iconId = iconId;
    }

    /**
     * Link form: iconId stays 0 because this constructor never sets it.
     */
    public PermissionInfo(String name, String desc, String url, String permission) {
        this.name = name;
        this.desc = desc;
        this.url = url;
        this.permission = permission;
    }

    public String getDesc() {
        return desc;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }

    public String getUrl() {
        return url;
    }
}
