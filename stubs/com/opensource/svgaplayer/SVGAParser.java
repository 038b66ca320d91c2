// Stand-in for the SVGA player's parser (com.opensource.svgaplayer, a renderer that is not
// served). It fetches and decodes nothing: a clip from a url or a stream is handed back as a
// one-second clip, a clip from the app's assets when the asset exists; an unreadable source is
// an error. Results reach the callback on the main thread, as the player delivers them.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    /** A stand-in clip is this many frames at FPS: one second. */
    static final int FRAMES = 20;
    static final int FPS = 20;

    /** The shared parser's slot; the app only reads it. */
    public static SVGAParser e;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** A clip from a url. */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        // Downloads nothing, unlike the SVGA player, which fetches and decodes the file; any
        // non-null url gives the same fixed clip.
        deliver(url == null ? null : url.toString(), callback);
    }

    /** A clip from a stream, closed afterwards when closeInputStream is set. */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        String source = inputStream == null ? null : cacheKey;
        if (inputStream != null && closeInputStream) {
            try {
                inputStream.close();
            } catch (IOException ex) {
                source = null;
            }
        }
        deliver(source, callback);
    }

    /** A clip from the app's assets. */
    public void decodeFromAssets(String assetName, ParseCompletion callback) {
        String source = null;
        if (context != null && assetName != null) {
            // Only checks that the asset opens; the SVGA player decodes it, so an asset that is
            // not a valid clip still succeeds here.
            try (InputStream in = context.getAssets().open(assetName)) {
                source = assetName;
            } catch (IOException ex) {
                source = null;
            }
        }
        deliver(source, callback);
    }

    private void deliver(final String source, final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (source == null) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(FRAMES, FPS));
                }
            }
        });
    }
}
