// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush), which this build cannot have: a plain
// stand-in with the members the app calls. No push service runs here, so nothing arrives.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final Map<String, String> extra = new HashMap<>();

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{extra=" + extra + "}";
    }
}
