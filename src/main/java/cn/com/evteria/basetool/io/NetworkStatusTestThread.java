/*
 * Runs a one-off connectivity probe on its own thread. It fetches a test page over plain HTTP,
 * classifies the outcome and logs it, then reports how long the probe took, tagged with the URL of
 * the failed transfer. The status is only logged; the report carries the duration and the url.
 */
package cn.com.evteria.basetool.io;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class NetworkStatusTestThread extends Thread {
    final String url;
    final MiAppEntry entry;

    NetworkStatusTestThread(String url, MiAppEntry entry) {
        this.url = url;
        this.entry = null;
    }

    @Override
    public final void run() {
        try {
            Log.e("SDK-HttpUtils", "begin test milink network status");
            long start = System.currentTimeMillis();
            BufferedReader reader = null;
            HttpURLConnection conn = null;

            long duration;
            int status;
            try {
                long time = System.currentTimeMillis();
                // The current time in the query makes each URL distinct. Together with the
                // no-cache header and the disabled caches, this keeps a cached copy from answering
                // instead of a live fetch.
                conn = (HttpURLConnection) new URL("http://netcheck.example/t.html?time=" + time).openConnection();
                // The timeouts, 3000 ms to connect and 5000 ms per read, bound how long the probe
                // can block.
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(5000);
                conn.setRequestMethod("GET");
                conn.addRequestProperty("Cache-Control", "no-cache");
                conn.setUseCaches(false);
                conn.setDefaultUseCaches(false);
                conn.setDoInput(true);
                conn.connect();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                Log.e("SDK-HttpUtils", "isInternetAvailable result=" + sb.toString());
                // Status 1 means the page contained the expected marker text and 2 means it loaded
                // without it; 3 is set below for any throwable.
                status = 1;
                if (!sb.toString().contains("milink.test")) {
                    status = 2;
                }
                // Measured from before the connection was opened, so it covers both connect and
                // read time.
                duration = System.currentTimeMillis() - start;
            } catch (Throwable th) {
                th.printStackTrace();
                Log.e("SDK-HttpUtils", "isInternetAvailable error");
                status = 3;
                // On failure the reported duration is the fixed 100000000 ms rather than an
                // elapsed time.
                duration = 100000000L;
            } finally {
                // Cleanup runs on success and on failure. A failing close is only printed, so it
                // cannot replace the status already decided.
                if (conn != null) {
                    conn.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            Log.e("SDK-HttpUtils", "test milink network status:" + status);
            ReporterUtils.getInstance().reportMilink(duration, 7514, this.url);
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
    }
}
