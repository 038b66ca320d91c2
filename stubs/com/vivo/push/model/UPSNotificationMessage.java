// Stand-in for the vivo push SDK (com.vivo.push), which this build cannot have: a plain stand-in
// with the members the app calls. No push service runs here, so nothing arrives.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private final Map<String, String> params = new HashMap<>();

    public Map<String, String> getParams() {
        return params;
    }
}
