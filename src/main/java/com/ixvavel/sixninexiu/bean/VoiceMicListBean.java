/*
 * Response wrapper whose DataBean lists eight mic seats, mic1 to mic8, each a MicBean, plus a
 * gameInfo of type GrapHatInfoBean.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class VoiceMicListBean extends BaseResultInfo {

    public static class DataBean implements Serializable {
        private GrapHatInfoBean gameInfo;
        /**
         * Seats are separate fields, not an array, so code that walks all seats has to call the
         * eight getters in turn; a seat missing from the data stays null.
         */
        private MicBean mic1;
        private MicBean mic2;
        private MicBean mic3;
        private MicBean mic4;
        private MicBean mic5;
        private MicBean mic6;
        private MicBean mic7;
        private MicBean mic8;

        public GrapHatInfoBean getGameInfo() {
            return gameInfo;
        }

        public MicBean getMic1() {
            return mic1;
        }

        public MicBean getMic2() {
            return mic2;
        }

        public MicBean getMic3() {
            return mic3;
        }

        public MicBean getMic4() {
            return mic4;
        }

        public MicBean getMic5() {
            return mic5;
        }

        public MicBean getMic6() {
            return mic6;
        }

        public MicBean getMic7() {
            return mic7;
        }

        public MicBean getMic8() {
            return mic8;
        }
    }
}
