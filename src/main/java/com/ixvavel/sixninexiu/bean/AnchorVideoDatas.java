/*
 * Wraps a data object whose video list carries AnchorVideo entries. It does not extend
 * BaseResultInfo, so it carries no code or message.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorVideoDatas implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<AnchorVideo> video;

        public List<AnchorVideo> getVideo() {
            return video;
        }
    }
}
