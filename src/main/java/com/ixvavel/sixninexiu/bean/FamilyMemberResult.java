package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class FamilyMemberResult implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<String> honor;
        private List<FamilyMemberInfo> member;

        /**
         * Gives each member the family's title for its type: honor holds the six titles, the one for
         * mtype n at index n - 1.
         */
        public void handlerResult() {
            // With either list absent, every member is left untouched and nothing is thrown.
            if (member == null || honor == null) {
                return;
            }
            for (FamilyMemberInfo info : member) {
                try {
                    // parseInt throws NumberFormatException for a null or non-numeric mtype. The
                    // catch below turns that into "no title".
                    int type = Integer.parseInt(info.getMtype());
                    // This bound keeps 0, negative and too-large types away from honor.get. For
                    // example, mtype "3" with four titles takes honor.get(2). An out-of-range type
                    // keeps whatever mTypeName it already had rather than being cleared.
                    if (type >= 1 && type <= honor.size()) {
                        info.setmTypeName(honor.get(type - 1));
                    }
                } catch (NumberFormatException e) {
                    // a member without a numeric type keeps no title
                }
            }
        }

        public List<String> getHonor() {
            return honor;
        }

        public List<FamilyMemberInfo> getMember() {
            return member;
        }
    }
}
