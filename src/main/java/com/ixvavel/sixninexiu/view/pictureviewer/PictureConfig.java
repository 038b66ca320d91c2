/*
 * A Serializable holder that is filled only through its nested Builder and passed to the viewer as
 * an intent extra. Every field has a getter and a matching builder setter. The builder writes
 * straight into one PictureConfig, which build then returns.
 */
package com.ixvavel.sixninexiu.view.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the picture viewer shows: the image urls, the one to start at, whether to number them,
 * whether (and where) they may be saved, and the placeholder while one loads.
 */
public class PictureConfig implements Serializable {
    /**
     * This list is never null: it starts empty and setListData swaps a null argument for a new
     * empty list, so callers may call isEmpty on it directly.
     */
    private ArrayList<String> listData = new ArrayList<>();
    private int position;
    private String downloadPath;
    private boolean showNumber = true;
    private boolean needDownload;
    private int placeHolder;

    public ArrayList<String> getListData() {
        return listData;
    }

    public int getPosition() {
        return position;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public boolean isShowNumber() {
        return showNumber;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        public Builder setListData(List<String> list) {
            // Copies the list, so later changes to the caller's list do not reach the config.
            config.listData = list == null ? new ArrayList<>() : new ArrayList<>(list);
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setDownloadPath(String path) {
            config.downloadPath = path;
            return this;
        }

        public Builder setIsShowNumber(boolean showNumber) {
            config.showNumber = showNumber;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            config.needDownload = needDownload;
            return this;
        }

        public Builder setPlacrHolder(int resId) {
            config.placeHolder = resId;
            return this;
        }

        /**
         * Returns the same instance every time, so a setter called after build still changes a
         * config that was already built.
         */
        public PictureConfig build() {
            return config;
        }
    }
}
