// Stand-in for the downloader of the SenseMe effects SDK, which this build cannot have: it fetches
// a file with the served OkHttp and tells the app's callback how it went.
package com.senseme.effects.download;

import com.ixvavel.sixninexiu.common.util.svga.download.SvgaDownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Only a URL that Request.Builder rejects with IllegalArgumentException fails at once on the
 * calling thread; every other outcome reaches the callback on an OkHttp thread, and onComplete
 * comes only after the whole body is written and the response is closed.
 */
public class OkHttpManager {

    private static OkHttpManager instance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /** Downloads url into file, on OkHttp's threads. */
    public void downLoadVideoFile(String url, final File file, final SvgaDownloadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onError(String.valueOf(e.getMessage()));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    callback.onError("HTTP " + response.code());
                    return;
                }
                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    callback.onError(String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                callback.onComplete();
            }
        });
    }
}
