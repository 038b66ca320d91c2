/*
 * Result type whose data holds three read-only int card counts: sing, dance and nvteam.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ContentTalentRecardBean extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * A count reads 0 when never set, so 0 can mean either none or not supplied.
         */
        private int sing_card_nums;
        private int dance_card_nums;
        private int nvteam_card_nums;

        public int getSing_card_nums() {
            return sing_card_nums;
        }

        public int getDance_card_nums() {
            return dance_card_nums;
        }

        public int getNvteam_card_nums() {
            return nvteam_card_nums;
        }
    }
}
