// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a user's IM profile (nickname, avatar and
// the other fields as given to modifySelfProfile).
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMUserProfile {
    private final String identifier;
    final Map<String, Object> fields = new HashMap<>();

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        Object v = fields.get("Tag_Profile_IM_Nick");
        return v == null ? "" : v.toString();
    }

    public String getFaceUrl() {
        Object v = fields.get("Tag_Profile_IM_Image");
        return v == null ? "" : v.toString();
    }
}
