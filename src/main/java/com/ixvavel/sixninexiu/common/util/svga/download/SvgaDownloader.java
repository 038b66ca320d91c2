/*
 * Downloads SVGA gift files over OkHttp into a cache folder and keeps the failed-download list in
 * step with each outcome. download first empties or creates the target file on the calling thread,
 * then enqueues the request. OkHttp invokes the callback on its own thread, where the body is
 * streamed to disk. Every failure path adds the fileName/url pair through DownloadRecords, a
 * finished copy removes it, and results are posted to the main looper before they reach
 * SvgaDownloadCallback.
 */
package com.ixvavel.sixninexiu.common.util.svga.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvavel.sixninexiu.common.net.SslConfig;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.zhongrun.nineshow_base.utils.NineShowFilePathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class SvgaDownloader {

    private static final String LOG_TAG = "NineShow";

    /**
     * 访问超时 30 s
     */
    private static final int CONNECT_TIMEOUT_SECONDS = 30;

    /**
     * 写超时 30 s
     */
    private static final int WRITE_TIMEOUT_SECONDS = 30;

    /**
     * 读超时 30 s
     */
    private static final int READ_TIMEOUT_SECONDS = 30;

    /**
     * 礼物缓存文件夹
     */
    private static final String GIFT_DIR = "/nineShow/.gift";

    /**
     * SVGA 文件后缀
     */
    private static final String SVGA_SUFFIX = ".svga";

    private static final int RETRY_COUNT = 1;

    private OkHttpClient httpClient;
    private File cacheDir;
    private Context context;

    public SvgaDownloader(Context context) {
        // Keeps the application context rather than the one passed in, so a downloader that
        // outlives an Activity does not hold it.
        this.context = context.getApplicationContext();
        this.httpClient = createHttpClient();
        this.cacheDir = createCacheDir();
    }

    private File createCacheDir() {
        // The path comes from NineShowFilePathManager for the ".gift/" subfolder; no folder is
        // created on disk here.
        String dir = NineShowFilePathManager.Companion.getInstance().getFilePath(".gift/");
        return new File(dir);
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        // Stays null if building the TLS context throws; the exception is printed and setup
        // continues.
        SSLSocketFactory sslSocketFactory = null;
        try {
            X509TrustManager trustManager = SslConfig.getTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // OkHttp rejects a null factory by throwing, and this catch logs it, which leaves the
            // builder's default TLS configuration in place.
            builder.sslSocketFactory(sslSocketFactory);
        } catch (Exception e) {
            e.printStackTrace();
            HttpLoggingInterceptor.Logger.DEFAULT.log("okhttp ssl 异常了");
        }
        return builder.build();
    }

    /**
     * OkHttp runs Callback methods off the main thread, so every SvgaDownloadCallback call is
     * posted through this handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    long startTime = 0L;
    long endTime = 0L;

    public void download(final String url, final String fileName, final SvgaDownloadCallback callback) {
        LogUtil.debugWithTag(LOG_TAG, "download >> start : " + url);
        startTime = System.currentTimeMillis();
        // Runs synchronously before the request, so any earlier file of that name is gone even if
        // the download later fails.
        final File file = prepareFile(url, fileName);

        Request request = new Request.Builder().url(url).build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Reached on a network-level failure, cancellation or timeout, when no response
                // was received.
                DownloadRecords.addRecord(context, url, fileName);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // isSuccessful accepts any 2xx code; the next check narrows that to exactly 200,
                // so a 204 or 206 reply passes here and is rejected below as a failure.
                if (!response.isSuccessful()) {
                    DownloadRecords.addRecord(context, url, fileName);
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(response.message().toString());
                            }
                        });
                    }
                    return;
                }
                if (response.code() != 200) {
                    DownloadRecords.addRecord(context, url, fileName);
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(response.message().toString());
                            }
                        });
                    }
                    return;
                }

                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                int len = 0;
                // The body is copied in 2048-byte chunks until read returns -1 at the end of the
                // stream.
                byte[] buffer = new byte[2048];
                response.body().contentLength();
                try {
                    inputStream = response.body().byteStream();
                    fileOutputStream = new FileOutputStream(file);
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                    //下载完成
                    endTime = System.currentTimeMillis();
                    // The failure record is cleared only after the whole body has been written and
                    // flushed.
                    DownloadRecords.removeRecord(context, url, fileName);
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete();
                            }
                        });
                    }
                } catch (final IOException e) {
                    //下载失败
                    DownloadRecords.addRecord(context, url, fileName);
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e.getMessage());
                            }
                        });
                    }
                } finally {
                    // Close errors are handled separately: if the copy succeeded but a close
                    // throws, the pair is recorded again and the callback receives onError after
                    // onComplete was already posted.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (final IOException e) {
                        DownloadRecords.addRecord(context, url, fileName);
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(e.getMessage());
                                }
                            });
                        }
                    }

                }
            }
        });
    }

    public void download(String url, String fileName) {
        // Runs the same download with no callback, so the outcome shows only in DownloadRecords.
        download(url, fileName, null);
    }

    private File prepareFile(String srcUrl, String saveName) {
        // Only recomputes the path when the folder is missing; no directory is created, so
        // createNewFile can then throw.
        if (!cacheDir.exists()) {
            cacheDir = createCacheDir();
        }
        File file = new File(cacheDir, saveName);
        try {
            if (!file.exists()) {
                // An existing file is deleted and recreated, so the target always starts empty.
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A creation failure is recorded, yet the File is still returned and the request still
            // goes out.
            DownloadRecords.addRecord(context, srcUrl, saveName);
        }
        return file;
    }
}
