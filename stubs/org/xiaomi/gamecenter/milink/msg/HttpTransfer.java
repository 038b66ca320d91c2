// Stand-in for the MiLink channel of the Xiaomi game centre SDK, which this build cannot have: a
// plain stand-in with the members the app calls. There is no MiLink channel here, so no URL maps to a
// MiLink command and requests go over plain HTTP.
package org.xiaomi.gamecenter.milink.msg;

import java.io.IOException;

public class HttpTransfer {

    public static class ResponseInfo {
        private int code;
        private String body = "";

        /** No MiLink answer can be read here. */
        public static ResponseInfo parseFrom(byte[] data) throws IOException {
            throw new IOException("no MiLink channel");
        }

        public int getCode() {
            return code;
        }

        public String getBody() {
            return body;
        }

        public BodyBytes getBodyBytes() {
            return new BodyBytes(body.getBytes());
        }
    }

    public static class BodyBytes {
        private final byte[] bytes;

        BodyBytes(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] toByteArray() {
            return bytes.clone();
        }
    }
}
