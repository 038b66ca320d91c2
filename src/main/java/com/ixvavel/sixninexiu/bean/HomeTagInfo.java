/*
 * Result type whose data is a list of DataBean tags. Each DataBean serves as a multi-type adapter
 * item through getItemType. It can travel both as a Parcelable and as a Serializable. The Parcel
 * constructor and writeToParcel must keep their fields in the same order.
 */
package com.ixvavel.sixninexiu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class HomeTagInfo extends BaseResultInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements MultiItemEntity, Parcelable, Serializable {
        private String h5Url;
        private int id;
        private String name;
        private String pic;
        /**
         * itemType is public and set directly; getItemType hands it to the adapter, which uses it
         * to pick a view type.
         */
        public int itemType;
        private int position;

        @Override
        public int getItemType() {
            return itemType;
        }
        public DataBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: h5Url, id, name, pic,
         * itemType, position. A new field must be added at the same place in both methods, or
         * every later value is read into the wrong field.
         */
        protected DataBean(Parcel in) {
            h5Url = in.readString();
            id = in.readInt();
            name = in.readString();
            pic = in.readString();
            itemType = in.readInt();
            position = in.readInt();
        }

        /**
         * CREATOR lets Android rebuild a DataBean from a Parcel through the protected constructor,
         * and allocate typed arrays of them.
         */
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
            // Returning 0 declares that the parcelled content holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(h5Url);
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(pic);
            dest.writeInt(itemType);
            dest.writeInt(position);
        }

        public String getH5Url() {
            return h5Url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public int getPosition() {
            return position;
        }
    }
}
