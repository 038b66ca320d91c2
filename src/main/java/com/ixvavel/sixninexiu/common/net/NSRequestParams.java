/*
 * Extends loopj RequestParams with read access to the string parameters held in its urlParams map,
 * either one value by key or several values joined in the order of the given keys.
 */
package com.ixvavel.sixninexiu.common.net;

import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.concurrent.ConcurrentMap;

public class NSRequestParams extends RequestParams {

    public NSRequestParams() {
        super();
    }

    /**
     * Concatenates the values of the given keys, without separators.
     *
     * @param keys the keys whose values are joined
     * @return joined string
     */
    public String getRelevantParams(String... keys) {
        // Absent keys add the text null, since appending a null String does so; keys a and b with
        // a=1 and b unset give 1null.
        StringBuffer sb = new StringBuffer();
        for (String key : keys) {
            sb.append(this.urlParams.get(key));
        }
        return sb.toString();
    }

    /**
     * A null result means either the key is absent or the map is missing.
     */
    public String getValue(String key){
        ConcurrentMap<String, String> urlParams = this.urlParams;
        if(urlParams != null){
            return urlParams.get(key);
        }
        return null;
    }

    public NSRequestParams(Map<String, String> source) {
        super(source);
    }

    public NSRequestParams(String key, String value) {
        super(key, value);
    }

    public NSRequestParams(Object... keysAndValues) {
        super(keysAndValues);
    }


}
