// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which this build cannot have: a
// plain stand-in with the members the app calls. There is no ad service here: every ad request
// answers with an error (no ad).
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
