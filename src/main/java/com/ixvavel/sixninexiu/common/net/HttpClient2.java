/*
 * Singleton OkHttp wrapper that builds one shared client and sends asynchronous GET, POST, PUT,
 * form and JSON requests through it, passing results to the caller's Callback. Every request first
 * has its URL rewritten by NetworkClient.route and then gains device, app and user headers. Its
 * response's Cache-Control is replaced so the 10 MB disk cache can store it. Debug builds add body
 * logging, SslConfig's TLS and hostname settings, and the system's default HTTP proxy. The client
 * is built when the singleton is first created, so NineShowApplication.appContext must already be
 * set by then.
 */
package com.ixvavel.sixninexiu.common.net;

import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.ishumei.smantifraud.SmAntiFraud;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.util.AppConfig3;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.qiniu.android.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

/**
 * Extends OkHttpClient, yet every call in this class goes through the separate client field built
 * by buildClient.
 */
public class HttpClient2 extends OkHttpClient {

    private static HttpClient2 instance;
    private Handler handler = null;

    private HttpClient2() {
    }

    // 将非可见 ASCII 字符转成 \\uXXXX，保证请求头合法
    private static String escapeUnicode(String strText) {
        // Null becomes an empty header value, since OkHttp's addHeader rejects null values.
        if(strText == null){
            return "";
        }
        int len = strText.length();
        StringBuffer buffer = new StringBuffer();
        char ch = 0;
        for (int i = 0; i < len; i++) {
            ch = strText.charAt(i);
            if ((ch <= 31 || ch >= 127)) {
                buffer.append(String.format("\\u%04x", (int) ch));
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }
    public static HttpClient2 getInstance() {
        if (instance == null) {
            instance = new HttpClient2();
        }
        return instance;
    }
    private OkHttpClient buildClient() {
        // Application interceptors run in the order they are added: URL routing first, then header
        // and cache rewriting, then in debug builds the logger, so the logger sees the routed URL
        // and the added headers.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(30, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(true)// 设置 当连接失败后，是否自动重连
                .cache(new Cache(new File(NineShowApplication.appContext.getExternalCacheDir(), "okhttpcache"), 10 * 1024 * 1024))//10M
                .retryOnConnectionFailure(true)// 设置 当连接失败后，是否自动重连
                // the setting of NetworkClient.route applies to every request of this client
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(NetworkClient.route(chain.request().url().toString())).build()))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        try {
                            // Headers are added, not set, so a header the caller already put on
                            // the request stays alongside these. Every value except User-Agent
                            // passes through escapeUnicode, and versionCode is the fixed text 291.
                            Request request = chain.request().newBuilder()
                                    .addHeader("deviceName", escapeUnicode(AppConfig3.getInstance().deviceInfo.getDeviceName()))
                                    .addHeader("make", escapeUnicode(android.os.Build.MANUFACTURER))
                                    .addHeader("deviceOsVer", escapeUnicode(AppConfig3.getInstance().deviceInfo.getOsVersion()))
                                       .addHeader("deviceNetType",escapeUnicode(AppConfig3.getInstance().deviceInfo.getNetType()))
                                    .addHeader("deviceId", escapeUnicode(AppConfig3.getInstance().deviceInfo.getDeviceId()))
                                    .addHeader("androidId", escapeUnicode(AppConfig3.getInstance().deviceInfo.androidId))
                                    .addHeader("carrierType", escapeUnicode(AppConfig3.getInstance().deviceInfo.getCarrier()))
                                    .addHeader("networkingType", escapeUnicode(CommonUtils.getNetworkType()))
                                    .addHeader("versionName", escapeUnicode(AppConfig3.getInstance().deviceInfo.getVersionName()))//版本号名字
                                    .addHeader("versionCode", escapeUnicode(291 + ""))//版本号
                                    .addHeader("channel", escapeUnicode(AppConfig3.getInstance().deviceInfo.getChannel()))//主渠道
                                    .addHeader("sub_channel", escapeUnicode(NineShowApplication.subChannel))//次渠道
                                    .addHeader("uniqueCode", escapeUnicode(CommonUtils.base64Encode(AppConfig3.getInstance().deviceInfo.getUniqueId())))
                                    .addHeader("appid", escapeUnicode(NineShowApplication.appContext.getPackageName()))//应用包名标示
                                    .addHeader("shuMeiDeviceId", escapeUnicode(getShuMeiDeviceId()))
                                    .addHeader("uid", escapeUnicode(NineShowApplication.currentUser == null ? "0" : "" + NineShowApplication.currentUser.getUid()))
                                    .addHeader("oaid", escapeUnicode(AppConfig3.getInstance().deviceInfo == null ? "" : AppConfig3.getInstance().deviceInfo.getOaid()))
                                    .addHeader("make", escapeUnicode(AppConfig3.getInstance().deviceInfo == null ? "" : AppConfig3.getInstance().deviceInfo.getMake()))
                                    .addHeader("http.useragent",escapeUnicode( WebSettings.getDefaultUserAgent(NineShowApplication.appContext)))
                                    .addHeader("screenpx", escapeUnicode(ScreenUtil3.getScreenWidth(NineShowApplication.appContext) + "X" + ScreenUtil3.getScreenHeight(NineShowApplication.appContext)))
                                    .addHeader("User-Agent", WebSettings.getDefaultUserAgent(NineShowApplication.appContext))
                                    .build();
                            Response response = chain.proceed(request);
                            // The request's own Cache-Control decides how long the response may be
                            // cached. With none, CacheControl.toString() is empty and the response
                            // is marked public, max-age=60, so the disk cache may serve it for 60
                            // seconds.
                            String cacheControl = request.cacheControl().toString();
                            if (TextUtils.isEmpty(cacheControl)) {
                                cacheControl = "public, max-age=60";
                            }
                            return response.newBuilder()
                                    .header("Cache-Control", cacheControl)
                                    .removeHeader("Pragma")
                                    .build();
                        }catch (Exception e) {
                            // Any failure, including one thrown while reading device info for the
                            // headers, is rethrown as an IOException carrying only the message.
                            // OkHttp delivers it to the Callback's onFailure without the original
                            // cause.
                            throw new IOException(e.getMessage());
                        }

                    }
                });

        // Debug only: TLS uses a socket factory from an SSLContext initialised with SslConfig's
        // trust manager. Errors while building or applying it are only printed.
        if (NineShowApplication.isDebug) {

            SSLSocketFactory sslSocketFactory = null;

            try {

               X509TrustManager trustAllCert =

                  SslConfig.getTrustManager();

                SSLContext sslContext = SSLContext.getInstance("TLS");

                sslContext.init(null, new TrustManager[]{trustAllCert}, new SecureRandom());

                sslSocketFactory = sslContext.getSocketFactory();

            } catch (Exception e) {

                e.printStackTrace();

            }

            try {

                builder.sslSocketFactory(sslSocketFactory);

            } catch (Exception e) {

                e.printStackTrace();

                HttpLoggingInterceptor.Logger.DEFAULT.log("okhttp ssl 异常了");

            }
        }
        if(NineShowApplication.isDebug){
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();

            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logInterceptor)
                    .hostnameVerifier(  SslConfig.getHostnameVerifier());
            try {
                // Uses the device's global HTTP proxy only when it has a non-blank host and a port
                // above zero. Otherwise the client connects directly.
                String host = Proxy.getDefaultHost();

                int port = Proxy.getDefaultPort();

                if(!StringUtils.isBlank(host) && port > 0){

                    builder.proxy(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(host, port)));

                }
            } catch (Exception e) {

                e.printStackTrace();

            }
        }

        return builder.build();
    }

    /**
     * Built by a field initializer during construction, so the first getInstance call creates the
     * cache directory, interceptors and client together.
     */
    public final OkHttpClient client = buildClient();

    private final MediaType formMediaType =  MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Looks up the id in memory, then in preferences, and only then creates the SDK and reads a
     * new id, which it stores in both places. A preferences hit is returned without filling the
     * memory copy, so later calls read preferences again. The header interceptor calls this on
     * every request, on OkHttp's threads.
     */
    public String getShuMeiDeviceId(){

        if(TextUtils.isEmpty(NineShowApplication.smDeviceId)){

            String deviceId = AppPrefs.getInstance().getSmDeviceId();

            if(TextUtils.isEmpty(deviceId)){

                SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();

                option.setOrganization(NineShowApplication.smAppKey);

                SmAntiFraud.create(NineShowApplication.appContext, option);

                NineShowApplication.smDeviceId = SmAntiFraud.getDeviceId();

                AppPrefs.getInstance().setSmDeviceId(SmAntiFraud.getDeviceId());

                return NineShowApplication.smDeviceId;

            }

            return deviceId;

        }
        return NineShowApplication.smDeviceId;
    }
    /**
     * The URL becomes url + "?" + params.toString(), so url must not already carry a query. The
     * common parameters are merged into params first. The call is enqueued, so callback runs on an
     * OkHttp worker thread, not the main thread.
     */
    public void get2(String url, NSRequestParams params, Callback callback) {
        params = NetworkClient.fillCommonParams(params);

        Request request = new Request.Builder()
                .url(url + "?" + params)
                .get()
                .build();

        getInstance().client.newCall(request).enqueue(callback);//异步请求
    }

    /**
     * Exposes the shared client so other code reuses its interceptors, cache and connection pool.
     */
    public static OkHttpClient getOkHttpClient() {
        return getInstance().client;
    }

    /**
     * Called once at start on the main thread, so that the callbacks' handler runs there.
     */
    public void init() {
        getHandler();
    }

    /** A GET with the common signed parameters; params may be null. */
    public void get(String url, NSRequestParams params, Callback callback) {
        get2(url, params, callback);
    }

    /**
     * Same as get: sends a GET, not a POST.
     */
    public void request(String url, NSRequestParams params, Callback callback) {
        get2(url, params, callback);
    }

    /** A form POST: the common parameters go in the URL, the given ones (may be null) in the body. */
    public void post(String url, NSRequestParams params, Callback callback) {
        send(url, "POST", params, callback);
    }

    public void put(String url, NSRequestParams params, Callback callback) {
        send(url, "PUT", params, callback);
    }

    /**
     * Common parameters go on the URL, and params.toString() becomes a url-encoded form body. When
     * params is null the body is empty, because OkHttp requires a non-null body for POST and PUT.
     */
    private void send(String url, String method, NSRequestParams params, Callback callback) {
        url = NetworkClient.appendCommonParams(url);
        RequestBody body = RequestBody.create(formMediaType, params == null ? "" : params.toString());
        Request request = new Request.Builder()
                .url(url)
                .method(method, body)
                .build();
        getInstance().client.newCall(request).enqueue(callback);
    }

    /**
     * Synchronized so two threads cannot create separate handlers. new Handler() binds to the
     * calling thread's Looper, so the first caller decides where posted work runs and must have a
     * Looper.
     */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Each map entry becomes one form field encoded by FormBody. params must not be null, because
     * its keySet is iterated directly.
     */
    public void postForm(String url, Map<String,String> params,Callback callback){

        url = NetworkClient.appendCommonParams(url);

        FormBody.Builder builder = new FormBody.Builder();

        for (String key:params.keySet()){

                builder.add(key, params.get(key));

        }

        FormBody body = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        getInstance().client.newCall(request).enqueue(callback);

    }

    /**
     * Like post, but params must not be null, since params.toString() is called directly.
     */
    public void postBody(String url, NSRequestParams params, Callback callback){

        url = NetworkClient.appendCommonParams(url);

        RequestBody body = RequestBody.create(formMediaType, params.toString());

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        getInstance().client.newCall(request).enqueue(callback);

    }

    /**
     * The JSON object's toString() becomes the body with a JSON media type, while the common
     * parameters still go in the URL.
     */
    public void postJson(String url, JSONObject params, Callback callback){

        url = NetworkClient.appendCommonParams(url);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        getInstance().client.newCall(request).enqueue(callback);

    }



}
