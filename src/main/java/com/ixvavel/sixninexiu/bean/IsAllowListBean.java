/*
 * Carries a user's uid and nickname, and can be passed both as a Parcelable and as a Serializable.
 */
package com.ixvavel.sixninexiu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IsAllowListBean implements Parcelable, Serializable {
    private String uid;
    private String nickname;

    public IsAllowListBean() {
    }

    /**
     * Reads only uid, matching writeToParcel, so nickname stays null on any copy rebuilt through
     * CREATOR.
     */
    protected IsAllowListBean(Parcel in) {
        uid = in.readString();
    }

    public static final Creator<IsAllowListBean> CREATOR = new Creator<IsAllowListBean>() {
        @Override
        public IsAllowListBean createFromParcel(Parcel in) {
            return new IsAllowListBean(in);
        }

        @Override
        public IsAllowListBean[] newArray(int size) {
            return new IsAllowListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes uid alone; any field added here must be read in the same order in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
