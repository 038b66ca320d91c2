/*
 * Result wrapper whose data holds four lists of entries, each carrying gid, isshow and updatetime
 * strings; one list uses GiftListBean and the other three share SvgaListBean. The nested classes
 * are non-static inner classes, so each instance keeps a reference to its enclosing object.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class SvgGiftDownBean extends BaseResultInfo implements Serializable {


    /**
     * Stays null until set, and getData returns it unchanged, so callers must check for null
     * before reading the lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Non-static and not declared Serializable; creating one in code needs an existing
     * SvgGiftDownBean, as in outer.new DataBean().
     */
    public class DataBean {
        private List<GiftListBean> giftList;
        /**
         * The mp4 car, mp4 gift and svga lists share the SvgaListBean element type, so one handler
         * can process all three.
         */
        private List<SvgaListBean> mp4CarList;
        private List<SvgaListBean> mp4GiftList;
        private List<SvgaListBean> svgaList;

        public List<GiftListBean> getGiftList() {
            return giftList;
        }

        public List<SvgaListBean> getMp4CarList() {
            return mp4CarList;
        }

        public List<SvgaListBean> getMp4GiftList() {
            return mp4GiftList;
        }

        public List<SvgaListBean> getSvgaList() {
            return svgaList;
        }

        public void setGiftList(List<GiftListBean> giftList) {
            this.giftList = giftList;
        }

        public void setMp4CarList(List<SvgaListBean> mp4CarList) {
            this.mp4CarList = mp4CarList;
        }

        public void setMp4GiftList(List<SvgaListBean> mp4GiftList) {
            this.mp4GiftList = mp4GiftList;
        }

        public void setSvgaList(List<SvgaListBean> svgaList) {
            this.svgaList = svgaList;
        }

        /**
         * Has the same three String fields as SvgaListBean but is a separate type, so entries
         * cannot be moved between giftList and the other lists without copying.
         */
        public class GiftListBean {
            private String gid;
            private String isshow;
            private String updatetime;

            public String getGid() {
                return gid;
            }

            public String getIsshow() {
                return isshow;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public void setIsshow(String isshow) {
                this.isshow = isshow;
            }

            public void setUpdatetime(String updatetime) {
                this.updatetime = updatetime;
            }
        }

        public class SvgaListBean {
            private String gid;
            private String isshow;
            private String updatetime;

            public String getGid() {
                return gid;
            }

            public String getIsshow() {
                return isshow;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public void setIsshow(String isshow) {
                this.isshow = isshow;
            }

            public void setUpdatetime(String updatetime) {
                this.updatetime = updatetime;
            }
        }
    }
}
