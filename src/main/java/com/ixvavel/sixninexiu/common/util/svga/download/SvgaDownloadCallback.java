/*
 * Receives an SVGA download's outcome; SvgaDownloader posts both methods to the main thread.
 */
package com.ixvavel.sixninexiu.common.util.svga.download;

public interface SvgaDownloadCallback {
    void onComplete();

    void onError(String error);
}
