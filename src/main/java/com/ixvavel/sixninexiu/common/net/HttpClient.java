/*
 * Builds and sends the app's HTTP requests on top of the loopj AsyncHttpClient, and getInstance
 * hands out one shared instance. The constructor sets a fixed group of device, app and user
 * headers and the timeouts on the client, so every later request carries them. The GET helpers
 * pass their parameters through NetworkClient.fillCommonParams. The POST helpers instead put the
 * common parameters on the URL through NetworkClient.appendCommonParams and send the body
 * parameters as given. Whichever helper is used, each request then reaches sendRequest, where its
 * URI is replaced by the result of NetworkClient.route just before loopj dispatches it.
 */
package com.ixvavel.sixninexiu.common.net;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.ishumei.smantifraud.SmAntiFraud;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.AppConfig3;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.qiniu.android.utils.StringUtils;

import java.net.URI;

import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class HttpClient extends AsyncHttpClient {

    private static final String LOG_TAG = "c";

    /**
     * Created lazily by getInstance; it is public, so it can also be set or cleared directly, and
     * clearing it makes the next getInstance build a new client with freshly read headers.
     */
    public static HttpClient instance = null;

    /**
     * Builds the client on the first call and returns that same object on every later call, so all
     * callers share the headers set in the constructor.
     */
    public static HttpClient getInstance() {
        if (null == instance) {
            instance = new HttpClient();
        }
        return instance;
    }

    public HttpClient() {
        // 80 and 443 are the HTTP and HTTPS ports handed to the loopj constructor.
        super(true,80,443);

        // header
        this.addDeviceHeaders();

        // The system proxy is applied only in debug builds, and only when the system reports both
        // a non-blank host and a port above zero; otherwise requests connect directly.
        if (NineShowApplication.isDebug){
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            if (!StringUtils.isBlank(proxyHost) && proxyPort > 0) {
                LogUtil.error("NSAsyncHttpClient-------proxyHost = " + proxyHost + "&&&&&&&& proxyPort = " + proxyPort);
                setProxy(proxyHost, proxyPort);
            }
        }

        // set timeout
        int timeout = 10000;
        // All three timeouts are 10000 ms, so a connection or response that stalls for more than
        // 10 seconds fails the request.
        setConnectTimeout(timeout);
        setTimeout(timeout);
        this.setResponseTimeout(timeout);
    }

    /**
     * Header values are read once, when the client is built; for example, if no user was signed in
     * at that moment, uid is "0" for the whole life of this instance.
     */
    private void addDeviceHeaders() {
        //Model
        addHeader("deviceName", AppConfig3.getInstance().deviceInfo.getDeviceName());
        //Make
        addHeader("make", Build.MANUFACTURER);
        addHeader("deviceOsVer", AppConfig3.getInstance().deviceInfo.getOsVersion());
        addHeader("deviceNetType", AppConfig3.getInstance().deviceInfo.getNetType());
        addHeader("deviceId", AppConfig3.getInstance().deviceInfo.getDeviceId());
        addHeader("androidId", AppConfig3.getInstance().deviceInfo.androidId);

        addHeader("carrierType", AppConfig3.getInstance().deviceInfo.getCarrierType());
        // 联网类型
        addHeader("networkingType", CommonUtils.getNetworkType());
        // 版本名称
        addHeader("versionName", AppConfig3.getInstance().deviceInfo.getVersionName());
        // 版本号
        addHeader("versionCode", "291");
        addHeader("channel", AppConfig3.getInstance().deviceInfo.getChannel());
        addHeader("sub_channel", NineShowApplication.subChannel);

        //唯一识别标识
        String uniqueCode = AppConfig3.getInstance().deviceInfo.getUniqueCode();
        // The unique code is sent base64-encoded rather than as raw text.
        addHeader("uniqueCode",CommonUtils.base64Encode(uniqueCode));
        //包名
        addHeader("appid",NineShowApplication.appContext.getPackageName());

        //美盾
        addHeader("shuMeiDeviceId",getShuMeiDeviceId());

        // When currentUser is null the header is the string "0"; otherwise it is the user's uid as
        // a string.
        addHeader("uid",NineShowApplication.currentUser == null?"0":""+ NineShowApplication.currentUser.getUid());

        //oaid
        addHeader("oaid", AppConfig3.getInstance().deviceInfo.getOaid());
        addHeader("make", AppConfig3.getInstance().deviceInfo.getMake());
        //屏幕分辨率
        addHeader("screenpx", ScreenUtil3.getScreenWidth(NineShowApplication.appContext) + "X" + ScreenUtil3.getScreenHeight(NineShowApplication.appContext));
        // The user agent is taken from the system WebView default, not built by hand.
        setUserAgent(WebSettings.getDefaultUserAgent(NineShowApplication.appContext));
    }


    

    /**
     * 组装get参数
     */
    public RequestHandle getSigned(String url, NSRequestParams params, ResponseHandlerInterface responseHandler){
        // Adds the common parameters to the caller's params, logs the full query, then issues the
        // GET.
        NSRequestParams fillParams = NetworkClient.fillCommonParams(params);
        LogUtils.logInfo("get----->" + url + "?" + fillParams);
        // Because the Context is null, loopj does not track the request under any Context, so
        // cancelRequests(context, ...) won't reach it; use the returned RequestHandle to cancel
        // it.
        return super.get(null, url, fillParams, responseHandler);
    }

    /**
     * The app's callers ask the server with get(url, params, handler): the same signed GET.
     */
    public RequestHandle get(String url, NSRequestParams params, ResponseHandlerInterface responseHandler) {
        return getSigned(url, params, responseHandler);
    }

    /**
     * Follows the same steps as getSigned: fill the common params, log, and send a GET with no
     * Context.
     */
    public RequestHandle getSignedWithFlag(String url, NSRequestParams params, ResponseHandlerInterface responseHandler ,boolean test){
        NSRequestParams fillParams = NetworkClient.fillCommonParams(params);
        LogUtils.logInfo("get----->" + url + "?" + fillParams);
        return super.get(null, url, fillParams, responseHandler);
    }

    /****
     * post请求
     */
    @Override
    public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        // The common parameters go onto the URL query while params stays as the request body,
        // unchanged; because this overrides loopj's post, callers using the base signature get the
        // same handling.
        url = NetworkClient.appendCommonParams(url);
        LogUtils.logInfo("post----->" + url + "-----------params------------" + params);
        return super.post(null, url, params, responseHandler);
    }

    /****
     * post请求
     */
    public RequestHandle postSigned(String url, NSRequestParams params, ResponseHandlerInterface responseHandler) {
        // Works the same as post but is typed to NSRequestParams; these params do not pass through
        // fillCommonParams.
        url = NetworkClient.appendCommonParams(url);
        LogUtils.logInfo("post----->" + url + "-----------params------------" + params);
        return super.post(null, url, params, responseHandler);
    }

    /**
     * The app's usual request: a GET carrying the common signed parameters.
     */
    public RequestHandle request(String url, NSRequestParams params, ResponseHandlerInterface responseHandler) {
        return getSigned(url, params, responseHandler);
    }

    /** Every request of this client passes here: the setting of NetworkClient.route applies. */
    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                        String contentType, ResponseHandlerInterface responseHandler, Context context) {
        // Only an HttpRequestBase can have its URI swapped; any other request type is sent with
        // its original URI. URI.create throws IllegalArgumentException if the routed string is not
        // a valid URI, and the request is then never sent.
        if (uriRequest instanceof HttpRequestBase) {
            ((HttpRequestBase) uriRequest).setURI(URI.create(NetworkClient.route(uriRequest.getURI().toString())));
        }
        return super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
    }

    /**
     * Checks three places in turn: the in-memory NineShowApplication.smDeviceId, then the stored
     * preference, then a fresh SDK setup. After the SDK path runs, the id is saved both in memory
     * and in preferences, so later calls stop at the first check. A value found only in
     * preferences is returned but not copied into memory.
     */
    public String getShuMeiDeviceId() {
        String shuMeiId = "";
        //获取当前的魔盾id
        if (TextUtils.isEmpty(NineShowApplication.smDeviceId)) {
            shuMeiId = AppPrefs.getInstance().getSmDeviceId();
            if(TextUtils.isEmpty(shuMeiId)){
                SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
                // 如需对接多个组织，请更换对应组织机构ID
                option.setOrganization(NineShowApplication.smAppKey);
                // The SDK must be created with the organisation key before getDeviceId is read.
                SmAntiFraud.create(NineShowApplication.appContext, option);
                NineShowApplication.smDeviceId = SmAntiFraud.getDeviceId();
                shuMeiId = NineShowApplication.smDeviceId;
                AppPrefs.getInstance().setSmDeviceId(SmAntiFraud.getDeviceId());
            }
        } else {
            shuMeiId = NineShowApplication.smDeviceId;
        }
        return shuMeiId;
    }
}
