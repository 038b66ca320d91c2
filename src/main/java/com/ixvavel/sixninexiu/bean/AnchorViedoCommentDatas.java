/*
 * Wraps a data object holding a list of AnchorViedoComment entries and one int isowner value for
 * the whole list, not one per comment.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorViedoCommentDatas implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<AnchorViedoComment> commentList;
        /**
         * A plain int, so a value that was never set reads as 0.
         */
        private int isowner;

        public List<AnchorViedoComment> getCommentList() {
            return commentList;
        }

        public int getIsowner() {
            return isowner;
        }
    }
}
