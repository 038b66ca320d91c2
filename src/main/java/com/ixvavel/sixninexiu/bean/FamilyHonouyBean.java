/*
 * Result type whose data is a nested FamilyHonouyData holding three String values: anchorNums,
 * consume and richNums.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FamilyHonouyBean extends BaseResultInfo {
    private FamilyHonouyData data;

    public FamilyHonouyData getData() {
        return data;
    }

    /**
     * This class is static, so it can be built and serialized without an outer instance.
     */
    public static class FamilyHonouyData implements Serializable {
        private String anchorNums;
        private String consume;
        private String richNums;

        public String getAnchorNums() {
            return anchorNums;
        }

        public String getConsume() {
            return consume;
        }

        public String getRichNums() {
            return richNums;
        }
    }
}
