package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A room opened by its rid alone (no stream in the anchor it was started with) plays the stream of
 * its entry; the player takes the height of its room type; a screenshot's QR code leads to the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class LiveRoomVideoTest {

    @After
    public void tearDown() {
        LiveRoomRig.leave();
    }

    @Test
    public void aRoomOpenedByRidPlaysTheStreamOfItsEntry() throws Exception {
        LiveRoomRig.hold();
        MBLiveRoomFragment room = LiveRoomRig.enter("123456", 0);
        LiveRoomRig.enterAnswered(0);

        assertEquals("rtmp://live.example/s123456", ((MBLiveRoomActivity) room.getActivity()).mRtmpUrl);
    }

    /** From the hall's list (the anchor carries its stream): 9:16 of the width in an HD room (type 5), the whole width in a type the player has no ratio for. */
    @Test
    public void thePlayerTakesTheHeightOfItsRoomType() throws Exception {
        LiveRoomRig.hold();
        int[] types = {5, 1};
        float[] ratios = {0.5625f, 1f};
        for (int i = 0; i < types.length; i++) {
            MBLiveRoomFragment room = LiveRoomRig.enter(new Gson().fromJson("{\"rid\":\"123456\",\"roomType\":" + types[i]
                    + ",\"video_domain\":\"rtmp://live.example/\",\"video_flow\":\"s123456\"}", AnchorInfo.class));
            int width = NineShowApplication.getScreenShortSide(room.getActivity());
            assertEquals("type " + types[i], (int) (width * ratios[i]), MBLiveRoomActivity.mVideoView.getLayoutParams().height);
            LiveRoomRig.leave();
        }
    }

    /** The screen capture needs a device: the test hands the room its screenshot as the capture does. */
    @Test
    public void aScreenshotsQrCodeLeadsToTheRoom() throws Exception {
        LiveRoomRig.hold();
        MBLiveRoomFragment room = LiveRoomRig.enter("123456", 0);
        room.generateQrCode(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + 5000;
        while (room.screenshotBitmap == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Bitmap qr = room.bitmap1;
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://h5.liveshow.example/123456", text);
    }
}
