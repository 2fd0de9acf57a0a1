package com.dalveren.video_player.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.TextureView;

import com.dalveren.sz.mmsplayer.player.playerview.capture.CaptureCallback;
import com.dalveren.sz.mmsplayer.player.rn.FrameCaptureListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureUtilsTest {

    private final List<String> results = new ArrayList<>();

    private final FrameCaptureListener listener = new FrameCaptureListener(new CaptureCallback() {
        @Override public void onSuccess() { results.add("success"); }
        @Override public void onError() { results.add("error"); }
    });

    /** A frame captured from a texture view, or copied from a surface view, is reported as a success. */
    @Test
    public void aCapturedFrameIsReportedAsSuccess() {
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        TextureView view = new TextureView(RuntimeEnvironment.getApplication()) {
            @Override public Bitmap getBitmap() { return frame; }
        };

        CaptureUtils.captureView(view, listener);
        shadowOf(Looper.getMainLooper()).idle();
        new PixelCopyCallback(frame, listener).onPixelCopyFinished(PixelCopy.SUCCESS);

        assertEquals(List.of("success", "success"), results);
    }
}
