// Stand-in for the photo picker library (com.selector.picture.entity.Photo): one picked photo.
package com.selector.picture.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    private String path;
    private String cropPath;

    public Photo() {
    }

    public Photo(String path) {
        this.path = path;
    }

    protected Photo(Parcel in) {
        path = in.readString();
        cropPath = in.readString();
    }

    public String getPath() {
        return path;
    }

    /** The cropped copy's path, or the photo's own path when it wasn't cropped. */
    public String getCropPath() {
        return cropPath != null ? cropPath : path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(cropPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
