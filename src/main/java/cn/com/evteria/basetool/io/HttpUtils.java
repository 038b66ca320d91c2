/*
 * Runs a request either as a MiLinkManager transfer or as a direct HttpURLConnection call, and
 * reports failures through the shared static errorCode instead of exceptions. execute checks
 * connectivity, then tryMilinkTransfer picks the route: a URL with a MiLinkCommand mapping is
 * first sent through the transfer channel. Anything else goes through openConnection, and so does
 * a failed transfer when request.allowHttp is set; openConnection rewrites the URL and picks a
 * proxy on WAP networks before configureConnection applies headers. A failed transfer sets
 * MiLinkManager.needOnlyUseHttp, which later calls read, so the route taken depends on earlier
 * calls. Only a response with code 200 reaches the caller; every other outcome yields null.
 */
package cn.com.evteria.basetool.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import cn.com.evteria.basetool.log.Logger;

import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.gamecenter.sdk.milink.MiLinkCommand;
import com.xiaomi.gamecenter.sdk.milink.MiLinkManager;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import sdk.core.net.util.common.KeyValue;
import sdk.core.net.util.common.NetworkUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xiaomi.gamecenter.milink.msg.HttpTransfer;

public final class HttpUtils {
    /**
     * Shared by all threads and calls. execute resets it to -1, and afterwards it holds either an
     * internal code (55 to 60) or the non-200 HTTP status of the last failed request. It must be
     * read right after the call it describes, because concurrent calls overwrite each other's
     * value.
     */
    public static int errorCode = -1;

    /**
     * Applies the settings that GET and POST share. It must run before the output stream is opened
     * or the connection made, since request properties cannot change once connected. The connect
     * timeout is fixed at 15000 ms and the read timeout comes from the request.
     */
    private static void configureConnection(boolean forceUseWipAgent, QHttpRequest request, HttpURLConnection connection) {
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(request.getReadTimeout());
        if (forceUseWipAgent) {
            URI uri = URI.create(request.url);
            // At the call site forceUseWipAgent is the negation of the Wi-Fi state, so this header
            // is only added when Wi-Fi is off, and it carries the host of request.url as it stands
            // at this point.
            connection.setRequestProperty("X-Online-Host", uri.getHost());
        }
        // Caller headers are applied in list order, and setRequestProperty replaces rather than
        // appends, so a duplicate key ends with its last value.
        ArrayList<KeyValue<String, String>> headers = request.headers;
        if (headers != null) {
            for (KeyValue<String, String> entry : headers) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // Set after the caller's headers so it always overrides any Connection header the request
        // carries.
        connection.setRequestProperty("Connection", "close");
    }

    /**
     * Returns the response only when connectivity exists and the chosen route ends with code 200,
     * and null otherwise. For example, no active network gives errorCode 59, and an active but
     * unconnected one gives 60.
     */
    public static HttpResponse execute(Context context, QHttpRequest request) {
        // Cleared first so that a value left by an earlier call is not read as this call's
        // failure.
        errorCode = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null) {
            errorCode = 59;
            return null;
        } else if (connectivityManager.getActiveNetworkInfo().isConnected()) {
            HttpResponse respone = tryMilinkTransfer(context, request);
            if (respone == null) {
                NetworkUtils.isNetworkAvailable(context);
            }
            if (respone == null || respone.code != 200) {
                return null;
            }
            return respone;
        } else {
            errorCode = 60;
            return null;
        }
    }

    /**
     * Builds the connection: GET when the body is null or empty, POST otherwise. For POST the body
     * is already written and the stream closed before returning, so the later connect() does not
     * send it again. checkNet enables the WAP handling, and forceUseWipAgent gates both the
     * gateway rewrite and the X-Online-Host header. On an exception it returns whatever was built
     * so far; that is null if no connection had been opened, which the caller reports as 58.
     */
    private static HttpURLConnection openConnection(Context context, QHttpRequest request, boolean forceUseWipAgent, boolean checkNet, boolean useProxy) {
        Proxy proxy;
        HttpURLConnection httpURLConnection = null;
        try {
            String url = request.url;
            // The gateway rewrite applies only to plain http URLs on a cmwap or uniwap network
            // while Wi-Fi is off; https URLs keep their host.
            if (checkNet && !url.startsWith("https") && ((NetworkUtils.isCmwap(context) || NetworkUtils.isUniwap(context)) && forceUseWipAgent)) {
                // Send plain HTTP requests through the WAP gateway address
                if (url.indexOf("http://10.0.0.172") < 0) {
                    // Only the scheme and host are replaced. For example, a URL with port 8080,
                    // path /p and query x=1 becomes the gateway address followed by :8080/p?x=1.
                    // Without an explicit port no port is appended, and without a query no '?' is
                    // added.
                    StringBuffer gatewayUrl = new StringBuffer();
                    gatewayUrl.append("http://10.0.0.172");
                    URI uri = URI.create(url);
                    if (uri.getPort() != -1) {
                        gatewayUrl.append(":" + uri.getPort());
                    }
                    gatewayUrl.append(uri.getPath());
                    if (uri.getQuery() != null) {
                        gatewayUrl.append('?');
                        gatewayUrl.append(uri.getQuery());
                    }
                    url = gatewayUrl.toString();
                }
                // Stored back into the caller's request, so later reads of request.url see the
                // rewritten form, including configureConnection and the error log. The gateway
                // check above stops a second rewrite if the same request is reused.
                request.url = url;
            }
            // Independent of the rewrite: on a ctwap network every request, https included, goes
            // through this HTTP proxy.
            if (checkNet && NetworkUtils.isCtwap(context)) {
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
            } else {
                proxy = null;
            }
            if (request.body == null || request.body.length <= 0) {
                if (proxy == null) {
                    httpURLConnection = (HttpURLConnection) new URL(request.url).openConnection();
                } else {
                    httpURLConnection = (HttpURLConnection) new URL(request.url).openConnection(proxy);
                }
                httpURLConnection.setRequestMethod("GET");
                configureConnection(forceUseWipAgent, request, httpURLConnection);
                return httpURLConnection;
            }
            if (proxy == null) {
                httpURLConnection = (HttpURLConnection) new URL(request.url).openConnection();
            } else {
                httpURLConnection = (HttpURLConnection) new URL(request.url).openConnection(proxy);
            }
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", request.contentType);
            httpURLConnection.setRequestProperty("Content-Encoding", "");
            // Fixed-length streaming sends exactly request.body.length as the content length
            // without buffering the body again, so the write below must match that count.
            httpURLConnection.setFixedLengthStreamingMode(request.body.length);
            httpURLConnection.setDoOutput(true);
            configureConnection(forceUseWipAgent, request, httpURLConnection);
            // Opening the output stream connects and sends the headers, which is why
            // configureConnection runs first.
            BufferedOutputStream os = new BufferedOutputStream(httpURLConnection.getOutputStream());
            os.write(request.body);
            os.flush();
            os.close();
            return httpURLConnection;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(Log.getStackTraceString(e));
            return httpURLConnection;
        }
    }

    /**
     * Picks and runs the route for one request and fills a fresh HttpResponse. With
     * needOnlyUseHttp set and allowHttp true, the transfer is skipped. A URL without a
     * MiLinkCommand mapping goes to plain HTTP after initUseChannelMode. A mapped URL is sent with
     * sendSyncHttpTransfer when logged in, and a parsed answer is returned whatever its code.
     * Every other transfer outcome leaves needRealRequest true and reaches the fallback block.
     */
    private static HttpResponse tryMilinkTransfer(Context context, QHttpRequest request) {
        String url = request.url;
        boolean needRealRequest = false;
        // Read before routing so that the same Wi-Fi state later decides forceUseWipAgent for
        // openConnection.
        boolean isWifiConnected = NetworkUtils.isWifiConnected(context);
        NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Without active network info there is no network type to base the WAP handling on, so no
        // route is tried and errorCode is left as it was.
        if (ni == null) {
            return null;
        }
        HttpResponse respone = new HttpResponse();
        String miLinkCommand = MiLinkCommand.getCommand(url);
        if (!TextUtils.isEmpty(miLinkCommand)) {
            ReporterUtils.getInstance().reportMilink(0, 7541, url);
        }
        // Once an earlier failure has set needOnlyUseHttp, even a mapped URL skips the transfer
        // here and goes straight to plain HTTP, provided the request allows it.
        if (MiLinkManager.needOnlyUseHttp && request.allowHttp) {
            Logger.debug("HttpUtils requestUrl:" + url);
        } else {
            try {
                if (TextUtils.isEmpty(MiLinkCommand.getCommand(url))) {
                    MiLinkManager.getInstance().miLinkChannelClient.initUseChannelMode();
                    Logger.debug("HttpUtils requestUrl:" + url);
                } else {
                    ReporterUtils.getInstance().reportMilink(0, 7538, url);
                    // A transfer that does not return a response falls back to a plain HTTP request
                    needRealRequest = true;
                    Logger.debug("HttpUtils Transfer requestUrl:" + url);
                    if (MiLinkManager.getInstance().isMilinkLogined()) {
                        long startTransfer = System.currentTimeMillis();
                        PacketData packetData = MiLinkManager.getInstance().sendSyncHttpTransfer(url, request, false, null);
                        long endTransfer = System.currentTimeMillis();
                        // networkStatus only decides whether the log line below is written.
                        int networkStatus = NetworkUtils.isNetworkAvailable(context) ? 1 : 2;
                        long time = endTransfer - startTransfer;
                        if (networkStatus == 2) {
                            Log.e("SDK-HttpUtils", "network status unavailable!");
                        }
                        if (packetData != null) {
                            byte[] data = packetData.getData();
                            int busiCode = packetData.getBusiCode();
                            int mnsCode = packetData.getMnsCode();
                            // These three business codes count as a failed transfer: they are
                            // logged and reported, and control falls to the HTTP fallback because
                            // needRealRequest stays true.
                            if (busiCode == 515 || busiCode == 519 || busiCode == 520) {
                                Logger.info("transfer busCode:" + busiCode + ",mnsCode:" + mnsCode);
                                Logger.debug("HttpUtils transfer busCode:" + busiCode + ",mnsCode:" + mnsCode);
                                ReporterUtils.getInstance().reportMilink(0, 7534, url + " busCode:" + busiCode + ",mnsCode:" + mnsCode);
                            } else {
                                // A parsed answer is returned even when its code is not 200, so no
                                // HTTP fallback follows, and execute then discards it. An
                                // IOException anywhere in this try block is caught below as
                                // errorCode 56 and still reaches the fallback.
                                HttpTransfer.ResponseInfo states = HttpTransfer.ResponseInfo.parseFrom(data);
                                if (states != null) {
                                    int resCode = states.getCode();
                                    respone.code = resCode;
                                    Logger.debug("HttpUtils transfer response code:" + resCode + ",busCode:" + busiCode + ",mnsCode:" + mnsCode);
                                    if (resCode == 200) {
                                        if (Logger.debugEnabled) {
                                            Logger.debug("milink_ret.url====", url);
                                            Logger.debug("milink_ret.data====", states.getBody());
                                        }
                                        // The body is filled only for code 200; for any other code
                                        // it stays null.
                                        respone.body = states.getBodyBytes().toByteArray();
                                    } else {
                                        Log.e("SDK-HttpUtils", "milink responseCode:" + resCode);
                                        ReporterUtils.getInstance().reportMilink(time, 7511, url);
                                    }
                                    return respone;
                                }
                                // Reached only when parseFrom returns null. The failure is
                                // reported and a background NetworkStatusTestThread probes
                                // connectivity, while this call carries on to the fallback.
                                Logger.info("transfer busCode:" + busiCode + ",mnsCode:" + mnsCode);
                                Logger.debug("HttpUtils transfer busCode:" + busiCode + ",mnsCode:" + mnsCode);
                                ReporterUtils.getInstance().reportMilink(time, 7500, url + " busCode:" + busiCode + ",mnsCode:" + mnsCode);
                                ReporterUtils.getInstance().reportMilink(time, 7534, url + " busCode:" + busiCode + ",mnsCode:" + mnsCode);
                                new NetworkStatusTestThread(url, null).start();
                            }
                        } else {
                            Logger.debug("HttpUtils transfer packetData is null");
                        }
                    } else {
                        // When not logged in, no transfer is attempted, but needRealRequest is
                        // already true, so the request still passes through the fallback block.
                        MiLinkManager.getInstance().miLinkChannelClient.initUseChannelMode();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                errorCode = 56;
                Logger.debug(Log.getStackTraceString(e));
            }

            // Every mapped URL that did not return above lands here. needOnlyUseHttp is global and
            // not cleared in this method, so later requests with allowHttp skip the transfer. A
            // request without allowHttp returns null here and makes no HTTP attempt.
            if (needRealRequest) {
                MiLinkManager.needOnlyUseHttp = true;
                boolean agent = request.allowHttp;
                Logger.info("Milink Transfer need http request:" + agent);
                Logger.debug("HttpUtils Transfer need http request:" + agent);
                ReporterUtils.getInstance().reportMilink(0, 7529, request.url);
                if (agent) {
                    ReporterUtils.getInstance().reportMilink(0, 7540, request.url);
                    Logger.debug(">>>>>MILINK TRANSFER REQUEST ERROR, USE HTTP REQUEST<<<<<");
                } else {
                    Logger.debug(">>>>>MILINK TRANSFER REQUEST ERROR, NOT USE HTTP REQUEST<<<<<");
                    return null;
                }
            }
        }
        boolean checkWap;
        // Any network type other than 1 enables the WAP checks in openConnection; the Wi-Fi flag
        // read earlier decides forceUseWipAgent on its own.
        if (ni.getType() != 1) {
            checkWap = true;
        } else {
            checkWap = false;
        }
        try {
            HttpURLConnection connection = openConnection(context, request, !isWifiConnected, checkWap, false);
            // A null connection means openConnection failed before any connection existed,
            // reported as 58.
            if (connection == null) {
                errorCode = 58;
                return null;
            }
            // Connect failures map to 55 for ProtocolException and to 56 for any other
            // IOException. ProtocolException is caught first because it is a subtype of
            // IOException.
            try {
                System.currentTimeMillis();
                connection.connect();
                System.currentTimeMillis();
            } catch (ProtocolException e) {
                errorCode = 55;
                e.printStackTrace();
                Logger.debug(Log.getStackTraceString(e));
                return null;
            } catch (IOException e) {
                errorCode = 56;
                e.printStackTrace();
                Logger.debug(Log.getStackTraceString(e));
                return null;
            }
            int resCode = connection.getResponseCode();
            String content = "";
            if (resCode == 200) {
                Logger.debug("HttpUtils http Response Code:" + resCode);
                respone.code = connection.getResponseCode();
                InputStream input = null;
                try {
                    input = connection.getInputStream();
                    // The body is decoded with the platform default charset and rebuilt line by
                    // line, with each line ending in '\n'. So a body sent as "a\r\nb" becomes
                    // "a\nb\n", and an empty body gives an empty array.
                    BufferedReader in = new BufferedReader(new InputStreamReader(input));
                    while (true) {
                        String line = in.readLine();
                        if (line == null) {
                            break;
                        }
                        content = content + line + "\n";
                    }
                    in.close();
                    respone.body = content.getBytes();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure discards any partial body and reports 56.
                    errorCode = 56;
                    return null;
                } finally {
                    if (input != null) {
                        input.close();
                    }
                }
                // Reported only when this HTTP call was the fallback for a failed transfer.
                if (needRealRequest) {
                    ReporterUtils.getInstance().reportMilink(0, 7539, url);
                }
                return respone;
            }
            // A non-200 status becomes errorCode itself, so a 404 leaves errorCode at 404 rather
            // than at one of the internal codes.
            errorCode = connection.getResponseCode();
            Logger.debug("HttpUtils response code:" + errorCode);
            if (errorCode == 403 || errorCode == 400) {
                StringBuilder log = new StringBuilder();
                InputStream errorStream = null;
                try {
                    if (connection != null) {
                        if (connection.getContent() != null) {
                            errorStream = connection.getInputStream();
                            BufferedReader logReader = new BufferedReader(new InputStreamReader(errorStream));
                            while (true) {
                                String line = logReader.readLine();
                                if (line == null) {
                                    break;
                                }
                                content = content + line + "\n";
                            }
                            logReader.close();
                        }
                        Map<String, List<String>> response = connection.getHeaderFields();
                        if (response != null && response.size() > 0) {
                            for (Map.Entry<String, List<String>> entry : response.entrySet()) {
                                log.append(entry.getValue().toString());
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (errorStream != null) {
                        errorStream.close();
                    }
                }
            }
            Logger.info("Http Response Code:" + resCode);
            Logger.debug("HttpUtils http Response Code:" + resCode);
            return null;
        } catch (Exception e) {
            // Any other exception lands here as 57, such as one from getResponseCode, and the log
            // records the current request.url.
            errorCode = 57;
            e.printStackTrace();
            Logger.debug(request.url + "\n" + Log.getStackTraceString(e));
            return null;
        }
    }
}
