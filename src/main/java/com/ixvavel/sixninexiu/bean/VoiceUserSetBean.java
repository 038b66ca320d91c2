/*
 * Carries a DataBean that holds two lists of IsAllowListBean, allowList and noAllowList, and can
 * be passed either as a Parcelable or as a Serializable. Parceling is nested: the outer
 * writeToParcel writes data with writeParcelable, and DataBean writes its two lists as typed
 * lists. The matching constructors, reached through each CREATOR, read them back in the same
 * order. Only the data field is written and read by the outer parcel code.
 */
package com.ixvavel.sixninexiu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 语音
 */
public class VoiceUserSetBean extends BaseResultInfo implements Parcelable, Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable, Serializable {

        private List<IsAllowListBean> allowList;
        private List<IsAllowListBean> noAllowList;

        public List<IsAllowListBean> getAllowList() {
            return allowList;
        }

        public void setAllowList(List<IsAllowListBean> allowList) {
            this.allowList = allowList;
        }

        public List<IsAllowListBean> getNoAllowList() {
            return noAllowList;
        }

        public void setNoAllowList(List<IsAllowListBean> noAllowList) {
            this.noAllowList = noAllowList;
        }

        /**
         * Reads allowList before noAllowList to match the order writeToParcel writes them;
         * swapping either side would put each list into the other's field. A list written as null
         * comes back as null.
         */
        protected DataBean(Parcel in) {
            allowList = in.createTypedArrayList(IsAllowListBean.CREATOR);
            noAllowList = in.createTypedArrayList(IsAllowListBean.CREATOR);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(allowList);
            dest.writeTypedList(noAllowList);
        }
    }

    protected VoiceUserSetBean(Parcel in) {
        // readParcelable needs a class loader that can find DataBean, and passing DataBean's own
        // loader lets it resolve the nested CREATOR.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Creator<VoiceUserSetBean> CREATOR = new Creator<VoiceUserSetBean>() {
        @Override
        public VoiceUserSetBean createFromParcel(Parcel in) {
            return new VoiceUserSetBean(in);
        }

        @Override
        public VoiceUserSetBean[] newArray(int size) {
            return new VoiceUserSetBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
