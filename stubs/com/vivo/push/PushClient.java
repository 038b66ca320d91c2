// Stand-in for the vivo push SDK (com.vivo.push), which this build cannot have: a plain stand-in
// for the client the app turns push on with. No vivo push service runs here: turning push on
// is reported done and nothing is ever pushed.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static PushClient instance;

    private boolean initialized;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    /** Reports 0 (done) once initialize has run, else 1. */
    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(initialized ? 0 : 1);
        }
    }
}
