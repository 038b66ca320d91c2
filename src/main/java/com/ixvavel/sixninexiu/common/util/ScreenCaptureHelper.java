/*
 * Takes a single screenshot with the MediaProjection that the stored grant Intent unlocks. capture
 * builds an ImageReader the size of the screen and mirrors the screen into it through a
 * VirtualDisplay. The first frame that arrives is turned into a Bitmap and saved, and then the
 * display, the reader and the projection are all released. Every callback runs on the main looper
 * through the shared handler, so the listener is also called on the main thread.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Takes one screenshot through the screen-capture grant (the Intent that the system's capture
 * request returned): the first frame becomes a Bitmap, is saved under the given file name in the
 * app's pictures folder and handed to the listener (null when the capture fails).
 */
public class ScreenCaptureHelper {

    public interface OnCaptureListener {
        void onCapture(Bitmap bitmap);
    }

    private final Activity activity;
    private final Intent grant;
    /**
     * Both the virtual display's callbacks and the image listener are delivered on this
     * main-thread handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ScreenCaptureHelper(Activity activity, Intent grant) {
        this.activity = activity;
        this.grant = grant;
    }

    public void capture(final OnCaptureListener listener, final String fileName) {
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        final MediaProjection projection = manager == null ? null : manager.getMediaProjection(Activity.RESULT_OK, grant);
        // With no projection service, or a grant the system refuses, the listener gets null at
        // once and nothing else is built.
        if (projection == null) {
            listener.onCapture(null);
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        // The reader can hold two frames; acquireLatestImage below keeps only the newest one.
        final ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        final VirtualDisplay display = projection.createVirtualDisplay("screenshot", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, handler);
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            // Frames keep arriving until the display is released, so this flag lets only the first
            // usable frame, or the first failure, be handled.
            private boolean done;

            @Override
            public void onImageAvailable(ImageReader imageReader) {
                if (done) {
                    return;
                }
                Bitmap bitmap = null;
                // The Image is closed by try-with-resources before the finally block runs, so it
                // is never open when the reader is closed.
                try (Image image = imageReader.acquireLatestImage()) {
                    // A callback can come with no frame ready; done stays false and the next
                    // callback tries again.
                    if (image == null) {
                        return;
                    }
                    done = true;
                    bitmap = toBitmap(image, width, height);
                    save(bitmap, fileName);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    done = true;
                } finally {
                    if (done) {
                        display.release();
                        reader.close();
                        projection.stop();
                    }
                }
                if (done) {
                    listener.onCapture(bitmap);
                }
            }
        }, handler);
    }

    private static Bitmap toBitmap(Image image, int width, int height) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        // Rows can be longer than the visible width. For example, width 1080 with pixel stride 4
        // and row stride 4352 leaves 32 bytes of padding, so the padded bitmap is 1088 pixels wide
        // and is then cropped back to 1080.
        int rowPadding = plane.getRowStride() - plane.getPixelStride() * width;
        Bitmap padded = Bitmap.createBitmap(width + rowPadding / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
        padded.copyPixelsFromBuffer(buffer);
        return Bitmap.createBitmap(padded, 0, 0, width, height);
    }

    private void save(Bitmap bitmap, String fileName) {
        File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // With no external pictures folder or no file name, nothing is saved, but the Bitmap still
        // reaches the listener.
        if (dir == null || fileName == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
