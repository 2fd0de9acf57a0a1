/*
 * Converts NV21 camera frames into two forms: a bitmap-backed HmsScanFrame for decoding, and a
 * JPEG file on disk whose URI is returned. Frame conversion uses RenderScript's YUV-to-RGB
 * intrinsic when the API level and remote config allow it, and otherwise a JPEG round trip through
 * YuvImage. It also adapts a ScanResponse into a BarcodeResponse.
 */
package com.dalveren.app.react.modules.app.qrcode;

import text.LogHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import com.huawei.hms.ml.scan.HmsScanFrame;
import com.otaliastudios.cameraview.size.Size;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.multifunctionalcamera.BitmapCapturingConfig;
import com.dalveren.multifunctionalcamera.frameprocessor.CameraFrame;
import com.dalveren.multifunctionalcamera.function.barcode.BarcodeResponse;
import com.ixbevo.scan.utils.ScanResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class ScanFrameUtils {

    @NotNull
    public static final HmsScanFrame convertNv21ToScanFrame(@NotNull CameraFrame frame, @NotNull Context context) {
        long startTime = System.currentTimeMillis();
        // The RenderScript context and intrinsic are created on every call and destroyed at the
        // end, whichever branch runs.
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));
        byte[] yuvData = frame.getData();
        Size size = frame.getSize();
        int width = size.getWidth();
        int height = size.getHeight();
        Bitmap bitmap;
        // RenderScript is used only up to API level UPSIDE_DOWN_CAKE, and only while
        // scan_get_bitmap_by_renderscript is enabled, which is its default of true.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && ShopeeApplication.getInstance().userComponent.getCcmsConfigManager().getBooleanConfig(
                        "spp_platform-android", "scan_get_bitmap_by_renderscript", true)) {
            long rsStartTime = System.currentTimeMillis();
            // The input allocation is one-dimensional and sized by the raw byte count, which for
            // an NV21 640x480 frame is 640*480*3/2 = 460800 bytes. The output is a 2D RGBA buffer
            // of width by height.
            Type yuvType = new Type.Builder(rs, Element.U8(rs)).setX(yuvData.length).create();
            Allocation yuvIn = Allocation.createTyped(rs, yuvType, Allocation.USAGE_SCRIPT);

            Type rgbType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height).create();
            Allocation rgbOut = Allocation.createTyped(rs, rgbType, Allocation.USAGE_SCRIPT);
            yuvIn.copyFrom(yuvData);
            yuvToRgbIntrinsic.setInput(yuvIn);
            // forEach runs the conversion into rgbOut, which is then copied into an ARGB_8888
            // bitmap of the frame's size.
            yuvToRgbIntrinsic.forEach(rgbOut);

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            rgbOut.copyTo(bitmap);
            LogHelper.i("NV21ToBitmap", "nv21ToBitmap cost: " + (System.currentTimeMillis() - rsStartTime));
        } else {
            long yuvStartTime = System.currentTimeMillis();
            bitmap = null;
            try {
                // The fallback path encodes the whole frame to JPEG at quality
                // scan_bitmap_quality, default 80, and decodes it back, so this bitmap carries
                // JPEG loss.
                YuvImage yuvImage = new YuvImage(yuvData, ImageFormat.NV21, width, height, null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                yuvImage.compressToJpeg(
                        new Rect(0, 0, width, height),
                        ShopeeApplication.getInstance().userComponent.getCcmsConfigManager().getIntConfig(
                                "spp_platform-android", "scan_bitmap_quality", 80),
                        baos);
                bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
                baos.close();
            } catch (IOException e) {
                LogHelper.e("NV21ToBitmap", "Error: " + e.getMessage());
            }
            LogHelper.i("NV21ToBitmap", "nv21ToBitmapByYuvImage cost: " + (System.currentTimeMillis() - yuvStartTime));
        }
        yuvToRgbIntrinsic.destroy();
        rs.destroy();
        LogHelper.d("NV21Frame", "toHmsScanFrame total cost: " + (System.currentTimeMillis() - startTime) + "ms");
        return new HmsScanFrame(bitmap);
    }

    @NotNull
    public static final BarcodeResponse createBarcodeAnalyzer(@NotNull ScanResponse response) {
        // Copies the QR codes, barcodes and start time from the response; the remaining arguments
        // are fixed values.
        return new BarcodeResponse(response.getQrCodes(), response.getBarCodes(), response.getStartTime(), 1000,
                Collections.emptyList(), 0);
    }

    public static final String saveFrameAsJpeg(@NotNull CameraFrame frame, @NotNull Context context,
            @NotNull BitmapCapturingConfig config) {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            Size size = frame.getSize();
            YuvImage yuvImage = new YuvImage(frame.getData(), ImageFormat.NV21, size.getWidth(), size.getHeight(), null);
            Rect rect = new Rect(0, 0, size.getWidth(), size.getHeight());
            // The first encoding uses a fixed quality of 90; the configured quality applies only
            // to the second encoding, after scaling.
            yuvImage.compressToJpeg(rect, 90, bos);

            int quality = config.getQuality();
            // A width or height of zero or less falls back to the frame's own size on that axis.
            // For example, config 0x480 on a 1280x720 frame gives 1280x480, so the aspect ratio is
            // not kept.
            int w = config.getWidth() > 0 ? config.getWidth() : size.getWidth();
            int h = config.getHeight() > 0 ? config.getHeight() : size.getHeight();

            // save file
            File root = context.getFilesDir();
            // The fixed file name means each call overwrites the previous capture in the app's
            // private files directory.
            File pictureFile = new File(root, "output-qrscan.jpg");

            FileOutputStream fos = new FileOutputStream(pictureFile);
            byte[] byteArray = bos.toByteArray();
            Bitmap bitmap = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length), w, h, true);

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();

            Uri uri = Uri.fromFile(pictureFile);
            // Success returns a file URI string. Any exception inside the try block, including
            // decode or write failures, makes the method return null.
            return uri != null ? uri.toString() : null;
        } catch (Exception e) {
            // any failure yields no file uri
        }
        return null;
    }
}
