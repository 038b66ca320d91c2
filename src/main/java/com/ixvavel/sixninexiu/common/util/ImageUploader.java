/*
 * Three independent static helpers. upload() posts a file off the main thread and reports through
 * a Handler message, scale() resizes a bitmap, and combine() stacks a screenshot above a share
 * card in a new bitmap. The outcome of upload() arrives in the message's what field.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.UUID;

/**
 * Picture work for sharing: uploading a picture file, scaling, and putting a room screenshot
 * together with the share card below it.
 */
public class ImageUploader {

    /** The answer's text is in msg.obj. */
    public static final int MSG_UPLOADED = 1000;
    /**
     * Any error other than a timeout, including a non-200 reply; obj is left unset.
     */
    public static final int MSG_FAILED = 1001;
    /**
     * The connect or read timeout set in post() ran out.
     */
    public static final int MSG_TIMEOUT = 1002;

    private ImageUploader() {
    }

    /**
     * Posts the file as the multipart field "file" on a background thread, then sends the
     * handler MSG_UPLOADED with the answer, MSG_TIMEOUT, or MSG_FAILED.
     */
    public static void upload(final String url, final String filePath, final Handler handler) {
        new Thread(() -> {
            // The message comes from the handler, so sendMessage delivers it on the handler's own
            // thread, for example the main thread for a main-looper handler.
            Message message = handler.obtainMessage();
            try {
                message.obj = post(url, new File(filePath));
                message.what = MSG_UPLOADED;
            } catch (SocketTimeoutException e) {
                message.what = MSG_TIMEOUT;
            } catch (Exception e) {
                e.printStackTrace();
                message.what = MSG_FAILED;
            }
            handler.sendMessage(message);
        }).start();
    }

    public static void uploadImage(String url, String filePath, Handler handler) {
        upload(url, filePath, handler);
    }

    private static String post(String url, File file) throws Exception {
        // A random UUID boundary makes a clash with the file's bytes unlikely.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Closing the output stream at the end of this block ends the body before
            // getResponseCode() reads the reply.
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                 InputStream in = new FileInputStream(file)) {
                out.writeBytes("--" + boundary + "\r\n");
                out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
                out.writeBytes("Content-Type: image/jpeg\r\n\r\n");
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The closing delimiter, with its trailing --, marks the end of the multipart
                // body.
                out.writeBytes("\r\n--" + boundary + "--\r\n");
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                // The whole reply is read into memory and decoded as UTF-8.
                return body.toString("UTF-8");
            }
        } finally {
            // The connection is released whether the post succeeded or threw.
            connection.disconnect();
        }
    }

    public static Bitmap scale(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The new bitmap covers the source's full area, scaled with filtering: a 1080x1920 bitmap
        // at 0.5 becomes 540x960.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The screenshot with the share card under it: the card's background, the app icon at its
     * left and the room's QR code at its right.
     */
    public static Bitmap combine(Bitmap screenshot, Bitmap background, Bitmap icon, Bitmap qrCode) {
        int width = screenshot.getWidth();
        int cardHeight = background == null ? 0 : background.getHeight();
        // The result is as wide as the screenshot and as tall as both parts: a 1080x1920
        // screenshot with a 200-high card gives 1080x2120; any part the card leaves uncovered
        // stays white.
        Bitmap result = Bitmap.createBitmap(width, screenshot.getHeight() + cardHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(screenshot, 0, 0, null);
        int top = screenshot.getHeight();
        if (background != null) {
            canvas.drawBitmap(background, 0, top, null);
        }
        if (icon != null) {
            // Icon and QR code are centred on the card's height, or put at its top when taller: a
            // 120-high icon on a 200-high card starts 40 below the screenshot. Without a card they
            // hang past the bottom and are clipped.
            canvas.drawBitmap(icon, 0, top + Math.max(0, (cardHeight - icon.getHeight()) / 2), null);
        }
        if (qrCode != null) {
            // The QR code is right-aligned: 160 wide on a 1080-wide result, it starts at x 920.
            canvas.drawBitmap(qrCode, width - qrCode.getWidth(), top + Math.max(0, (cardHeight - qrCode.getHeight()) / 2), null);
        }
        return result;
    }
}
