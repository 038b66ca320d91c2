/*
 * Read-only pair of video settings, video_domain and video_flow, both strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Domain implements Serializable {
    private String video_domain;
    private String video_flow;

    public String getVideo_domain() {
        return video_domain;
    }

    public String getVideo_flow() {
        return video_flow;
    }
}
