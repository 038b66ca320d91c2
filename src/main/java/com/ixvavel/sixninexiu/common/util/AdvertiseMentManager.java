/*
 * Keeps a list of splash advertisements in memory: it starts from the JSON cached in preferences,
 * and a server request started by the constructor then refreshes it. A usable response replaces
 * the list, starts background downloads of each picture into the cover-cache directory, and
 * rewrites the cached JSON when the text differs. An empty data list clears the cache instead.
 * Pictures are stored under a name cut from their URL by getFileNameFromUrl, so loadAdImage and
 * downloadImage always resolve the same file. fetchRandomAd is a separate request that hands one
 * server-chosen ad to its callback, and a background sweep removes cached files unchanged for more
 * than 10 days.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.AdvertiseMentResult;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.r.LoadCallback;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertiseMentManager {
    private static final String TAG = "t";
    /**
     * Codes compared against each ad's ad_type; ads of type 4 or 5 are kept apart and never
     * returned by pickRandomAd.
     */
    public static final String AD_TYPE_1 = "1";
    public static final String AD_TYPE_2 = "2";
    public static final String AD_TYPE_3 = "3";
    public static final String AD_TYPE_4 = "4";
    public static final String AD_TYPE_5 = "5";
    
    /**
     * Null until cached JSON parses or a fetch succeeds; it is replaced as a whole, and
     * preloadAdImages reads it from a pool thread.
     */
    private ArrayList<AdvertiseMent> ads = null;
    /**
     * The 80 is overwritten in the constructor by the ratio stored in preferences, and setPort
     * writes any new value back there.
     */
    private int port = 80;
    private Random random;

    /**
     * 解析接口返回的json数据
     */
    public static AdvertiseMentResult parseResult(String json) {
        // Null or empty text returns null without invoking Gson; text that is not valid JSON makes
        // fromJson throw.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, AdvertiseMentResult.class);
        }
        return null;
    }

    /**
     * 从本地获取json数据
     */
    public static String getCachedJson() {
        return AppPrefs.getInstance().getSplashAdJson();
    }

    public AdvertiseMentManager() {
        // Cached ads are usable as soon as the constructor returns, while the network refresh
        // finishes later on the HTTP client's callbacks; va only times the constructor for the
        // log.
        long va = System.currentTimeMillis();
        port = AppPrefs.getInstance().getGdtAdRatio();
        random = new Random();
        ensureCacheDir();
        // 先加载本地缓存的广告数据，再去接口拿最新数据
        String json = getCachedJson();
        if (!TextUtils.isEmpty(json)) {
            AdvertiseMentResult result = parseResult(json);
            if (result != null) {
                ads = result.getData();
            }
        }
        // With no callback, the refresh only updates ads and the cached JSON.
        fetchAds(null);
        LogUtil.errorWithTag(TAG, "admanager init  = "+(System.currentTimeMillis()-va));
    }

    // 类型为4或5的广告
    private List<AdvertiseMent> getAdsOfType45() {
        // Returns a new list, which is empty when no ad matches; returns null only when ads itself
        // is null.
        if (ads != null) {
            List<AdvertiseMent> temp = new ArrayList<AdvertiseMent>();
            for (AdvertiseMent ad : ads) {
                if (TextUtils.equals(ad.getAd_type(), AD_TYPE_4)
                        || TextUtils.equals(ad.getAd_type(), AD_TYPE_5)) {
                    temp.add(ad);
                }
            }
            return temp;
        }

        return null;
    }

    // 类型不为4和5的广告
    private List<AdvertiseMent> getAdsNotOfType45() {
        // An ad with a null type lands here, because TextUtils.equals(null, "4") is false.
        if (ads != null) {
            List<AdvertiseMent> tem = new ArrayList<AdvertiseMent>();
            for (AdvertiseMent ad : ads) {
                if (!TextUtils.equals(ad.getAd_type(), AD_TYPE_4)
                        && !TextUtils.equals(ad.getAd_type(), AD_TYPE_5)) {
                    tem.add(ad);
                }
            }

            return tem;
        }
        return null;
    }

    /**
     * 确保缓存目录存在
     */
    private void ensureCacheDir() {
        // mkdirs also creates any missing parent directories, so downloadImage can create files
        // directly under splashCoverPath.
        File advCacheDir = new File(ApiConstants.splashCoverPath);
        if (!advCacheDir.exists()) {
            advCacheDir.mkdirs();
        }
    }

    /**
     * Posts the screen height and width as "high" and "width". The callback's onSuccess(null) runs
     * only when code 200 arrives with a non-empty data list; on failure or an empty list the
     * callback is never called.
     */
    public void fetchAds(final LoadCallback<Object> callback) {
        HttpClient c = HttpClient.getInstance();
        RequestParams params = new RequestParams();
        int deviceHeight = ScreenUtil3.getScreenHeight(NineShowApplication.appContext);
        int deviceWidth = ScreenUtil3.getScreenWidth(NineShowApplication.appContext);
        params.put("high", deviceHeight);
        params.put("width", deviceWidth);

        c.post("https://api.showlive.example/channel/mobileartist/openappad", params, new BaseJsonHttpResponseHandler<AdvertiseMentResult>() {

            @Override
            protected AdvertiseMentResult parseResponse(String rawJsonData, boolean isFailure)
                    throws Throwable {
                // Runs before onSuccess or onFailure. An empty data list clears the cached JSON
                // and turns the result into null; for example {"code":200,"data":[]} stores "" and
                // sends onSuccess into its else branch.
                AdvertiseMentResult result = parseResult(rawJsonData);
                if (result != null) {
                    if (result.getData() != null) {
                        if (result.getData().size() == 0) {// 没有广告时清空本地缓存
                            rawJsonData = "";
                            saveCachedJson(rawJsonData);
                            result = null;
                        }
                    }
                }
                return result;
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3,
                                  AdvertiseMentResult arg4) {
                // A failed request leaves ads and the cached JSON as they were.
                arg2.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString,
                                  AdvertiseMentResult result) {
                if (result != null && result.getCode() == 200 && result.getData() != null
                        && result.getData().size() > 0) {
                    ads = result.getData();
                    // 预加载图片
                    preloadAdImages();
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    // 与本地缓存数据比较
                    if (!TextUtils.equals(getCachedJson(), responseString)) {
                        // The sweep removes only files older than 10 days, so pictures written for
                        // the current list survive it.
                        deleteStaleCacheFiles();
                        // 缓存数据更新
                        saveCachedJson(responseString);
                        LogUtil.errorWithTag("AdvertiseMentManager", "onSuccess= 文件不一样重新加载并且覆盖旧数据");
                    }
                } else {
                    // The in-memory ads keep their previous value; only the age-based sweep runs.
                    deleteStaleCacheFiles();
                }
            }
        });
    }

    /**
     * Static so that parseResponse can also clear the cache through it.
     */
    public static void saveCachedJson(final String rawJson) {
        AppPrefs.getInstance().setSplashAdJson(rawJson);
    }

    /**
     * Chooses uniformly among ads whose type is neither 4 nor 5; for example, 3 eligible ads give
     * nextInt(3), which is 0, 1 or 2. Returns null when none qualify.
     */
    public AdvertiseMent pickRandomAd() {
        if (ads != null && ads.size() > 0) {
            List<AdvertiseMent> tItems = getAdsNotOfType45();
            if (tItems != null && tItems.size() > 0) {
                int size = tItems.size();
                AdvertiseMent ad = tItems.get(random.nextInt(size));
                return ad;
            }
        }
        return null;
    }

    /**
     * @Title: deleteStaleCacheFiles
     * @Description: 删除超过10天未修改的缓存文件
     */
    public void deleteStaleCacheFiles() {
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                File f = new File(ApiConstants.splashCoverPath);
                if (f.exists()) {
                    // listFiles returns null when the path is not a directory or cannot be read.
                    File[] files = f.listFiles();
                    if (files == null) {
                        return;
                    }
                    for (int i = 0; i < files.length; i++) {
                        File childFile = files[i];
                        LogUtil.errorWithTag(TAG, "childFile = " + childFile.getPath());
                        // Age is truncated to whole days by integer division, so 10.9 days gives
                        // 10 and the file is kept, while 11 days gives 11 and the file is deleted.
                        if (((System.currentTimeMillis() - childFile.lastModified()) / (1000 * 60 * 60 * 24)) > 10) {
                            childFile.delete();
                        }
                    }
                }
            }
        });
    }

    public void setPort(int port) {
        // Preferences are written only when the value actually changes.
        if (this.port != port) {
            this.port = port;
            AppPrefs.getInstance().setGdtAdRatio(port);
        }
    }

    /**
     * 预加载图片
     */
    public void preloadAdImages() {
        if (ads != null) {
            ThreadPool.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    long va = System.currentTimeMillis();
                    // The try wraps the whole loop, so an exception escaping one download skips
                    // the remaining ads. downloadImage skips files that are already non-empty, so
                    // repeated preloads fetch only the missing pictures.
                    try {
                        for (AdvertiseMent ad : ads) {
                            downloadImage(ad.getPic_url(), null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.errorWithTag(TAG, "- onSuccess ThreadPoolWrap  -"+(System.currentTimeMillis()-va));
                }
            });
        }
    }

    /**
     * @Title: getCompressFormat
     * @Description: 根据url后缀字符串获取bitmap压缩类型
     */
    private Bitmap.CompressFormat getCompressFormat(String url) {
        // The extension is the text between the last '.' and the last '?', or the end of the URL.
        // For example, "x/b.jpg?v=1" gives "jpg" and JPEG. An unknown extension falls back to PNG.
        int queryStart = url.lastIndexOf("?");
        if (queryStart < 0) {
            queryStart = url.length();
        }
        String extension = url.substring(url.lastIndexOf(".") + 1, queryStart);
        if (TextUtils.equals("png", extension)) {
            return Bitmap.CompressFormat.PNG;
        }
        if (TextUtils.equals("jpg", extension) || TextUtils.equals("jpeg", extension)) {
            return Bitmap.CompressFormat.JPEG;
        }
        if (TextUtils.equals("webp", extension)) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.PNG;
    }

    /**
     * @param ad
     * @Title: loadAdImage
     * @Description: 加载缓存图片
     */
    public void loadAdImage(AdvertiseMent ad, final LoadCallback<Bitmap> callback) {
        // On a cache hit the file is decoded on the caller's thread and its timestamp is
        // refreshed, which keeps it out of the 10-day sweep. On a miss, a pool thread sweeps,
        // downloads, decodes and calls back from that thread, and the bitmap is null if the
        // download failed. With a null callback, nothing is loaded or downloaded.
        final  long va = System.currentTimeMillis();
        final String picUrl = ad.getPic_url();
        final String fileName = getFileNameFromUrl(picUrl);
        File model = new File(ApiConstants.splashCoverPath + "/" + fileName);
        if (model.exists()) {
            if (callback != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(model.getPath());
                callback.onSuccess(bitmap);
                // 更新缓存图片时间
                model.setLastModified(System.currentTimeMillis());
            }
        } else {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // 首先删除过期文件
                        deleteStaleCacheFiles();
                        // 加载图片
                        downloadImage(picUrl, null);
                        Bitmap bitmap = BitmapFactory.decodeFile(ApiConstants.splashCoverPath + "/" + fileName);
                        callback.onSuccess(bitmap);
                    }
                    LogUtil.errorWithTag(TAG, "loadImage time = "+(System.currentTimeMillis()-va));
                }
            });
        }
    }

    // 获取 fileName，即 url 中最后一个 / 与最后一个 . 之间的部分，没有后缀时取到末尾
    private String getFileNameFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int start = url.lastIndexOf("/") + 1;
            int end = url.lastIndexOf(".");
            if (end < start) {
                end = url.length();
            }
            return url.substring(start, end);
        }
        return "";
    }

    /**
     * @param picUrl 图片地址
     * @Title: downloadImage
     * @Description: 下载广告图片缓存
     */
    private synchronized void  downloadImage(String picUrl, final LoadCallback<Bitmap> callback) {
        // Synchronized on the manager, so preload and loadAdImage threads download one at a time
        // and never write the same file together.
        if (TextUtils.isEmpty(picUrl)) {
            return;
        }
        String fileName = getFileNameFromUrl(picUrl);
        File file = new File(ApiConstants.splashCoverPath, fileName);
        // A length of 0 means the file is missing or is an empty placeholder. The placeholder is
        // created before the download, so a failed download leaves it empty and the next call
        // retries.
        if (file.length() == 0) {
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                long va = System.currentTimeMillis();
                URL url = new URL(picUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(700000);
                conn.setReadTimeout(50000);
                // Any status other than 200 leaves the file empty.
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                    Bitmap logo = BitmapFactory.decodeStream(is);
                    if (callback != null) {
                        // The caller gets the decoded bitmap before it is saved to the cache.
                        callback.onSuccess(logo);
                    }
                    // 耗时
                    LogUtil.errorWithTag(TAG, "download  time1  = "+(System.currentTimeMillis()-va));
                    BitmapSaver.save(logo, file, getCompressFormat(picUrl));
                    // 耗时
                    LogUtil.errorWithTag(TAG, "save  time2  = "+(System.currentTimeMillis()-va));
                }
            } catch (Exception e) {
                LogUtil.errorWithTag(TAG,"---Exception---");
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * 获取随机推荐广告
     *
     * @Title: fetchRandomAd
     */
    public void fetchRandomAd(final LoadCallback<AdvertiseMent> callback) {
        HttpClient c = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // Sends type=1. The callback receives the first element of data, or null when the response
        // has no usable data, and onFail when the request fails.
        params.add("type", "1");
        c.request("https://api.showlive.example/channel/mobileartist/openAppAdRand", params, new BaseJsonHttpResponseHandler<AdvertiseMentResult>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                  AdvertiseMentResult result) {
                LogUtil.error("onSuccess = " + statusCode);
                AdvertiseMent ad = null;
                if (result != null) {
                    if (result.getCode() == 200 && result.getData() != null && result.getData().size() > 0) {
                        ad = result.getData().get(0);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(ad);
                }

            }

            @Override
            protected AdvertiseMentResult parseResponse(String rawJsonData, boolean isFailure)
                    throws Throwable {
                AdvertiseMentResult result = null;
                // The full Gson parse runs only when a non-empty "data" array exists; otherwise
                // the result stays null, and onSuccess passes a null ad.
                if (!TextUtils.isEmpty(rawJsonData)) {
                    LogUtil.errorWithTag(TAG, "json = " + null);
                    JSONObject jsonObject = new JSONObject(rawJsonData);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        result = parseResult(rawJsonData);
                    }
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String rawJsonData, AdvertiseMentResult errorResponse) {
                LogUtil.error("onFailure");
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

}
