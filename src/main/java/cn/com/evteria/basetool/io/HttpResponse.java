/*
 * Holds the result of one request; HttpUtils writes body and code directly through package access,
 * and code stays -1 until a status is known.
 */
package cn.com.evteria.basetool.io;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HttpResponse {
    byte[] body;
    int code = -1;
    String message = "";
    HashMap<String, List<String>> headers = new HashMap<>(6);
    ArrayList<String> values = new ArrayList<>(1);

    public final byte[] getBody() {
        return this.body;
    }
}
