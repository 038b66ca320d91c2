package com.ixvavel.sixninexiu.bean;

/**
 * The topic activity of the short-video pages (getTopicAct): banner, title and description.
 */
public class MicroVideoActivityBean extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Unlike most nested DataBean classes here, this one does not implement Serializable. All
     * three fields are null when absent.
     */
    public static class DataBean {
        private String bannerurl;
        private String actitle;
        private String desc;

        public String getBannerurl() {
            return bannerurl;
        }

        public String getActitle() {
            return actitle;
        }

        public String getDesc() {
            return desc;
        }
    }
}
