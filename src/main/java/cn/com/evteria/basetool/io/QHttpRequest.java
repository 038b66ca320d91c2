package cn.com.evteria.basetool.io;

import java.util.ArrayList;

import sdk.core.net.util.common.KeyValue;

/**
 * One request for HttpUtils.execute: a GET when body is empty, else a POST of body.
 */
public class QHttpRequest {

    public String url;
    /**
     * Final: callers add headers to this list rather than replace it.
     */
    public final ArrayList<KeyValue<String, String>> headers = new ArrayList<>();
    public byte[] body;
    /**
     * Sent as the body's content type unless a caller sets another.
     */
    public String contentType = "application/x-www-form-urlencoded";
    /** Whether plain HTTP may be used when the MiLink channel fails. */
    public boolean allowHttp = true;
    /**
     * Default 15000; set it through setReadTimeout before the request is executed.
     */
    private int readTimeout = 15000;

    public QHttpRequest(String url) {
        this.url = url;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
