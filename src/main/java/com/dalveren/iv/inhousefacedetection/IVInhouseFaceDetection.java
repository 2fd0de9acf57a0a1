/*
 * Runs face detection and landmark detection on Android bitmaps through a native library and keeps
 * per-face results between frames. The constructor parses the JSON configuration, loadModels then
 * creates and initializes both detectors, and only after that can detect be called. detect hands
 * the bitmap's pixels to native code and reads back face boxes. For each accepted box it asks for
 * landmarks, smooths them with filters kept per result slot, and fills a reused SparseArray.
 * Helpers turn NV21 camera frames into rotated bitmaps and repack pixel buffers.
 */
package com.dalveren.iv.inhousefacedetection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.SparseArray;

import androidx.camera.core.impl.PassThroughInterceptor;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class IVInhouseFaceDetection {

    static {
        // Each class that declares native methods loads the same library, so whichever class is
        // touched first makes it available.
        loadLibrary("ifd-native-lib");
    }

    @SuppressLint("LogNotTimber")
    public static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable throwable) {
            // Falls back to RelinkerLoader only when its flag is set; otherwise the load error
            // propagates.
            if (RelinkerLoader.useRelinker) {
                RelinkerLoader.loadLibrary(libName);
            } else {
                throw throwable;
            }
        }
    }

    private static final String TAG = "InhouseFaceDetector";
    /**
     * Built from the constructor's JSON and handed to both native detectors; detect also reads its
     * post-NMS confidence threshold.
     */
    private final Config config;
    // model
    private FaceDetector faceDetectorModel;
    private LandmarkDetector landmarkDetectorModel;
    private final Context mContext;
    /**
     * Reused across detect calls. Entries are keyed by result slot 0..n-1, so a Face object is
     * updated in place rather than recreated for each frame.
     */
    private SparseArray<Face> detectedFaces;
    /**
     * Holds, for each result slot, one smoothing filter per landmark point, created the first time
     * that slot is seen.
     */
    private final Map<Integer, SparseArray<NoiseFilterSmooth>> trackingFaces;

    private int landmarkDetectorInvokeTime = 0;
    private int faceDetectorInvokeTime= 0;

    /**
     * Throws JSONException if configJson is non-empty but is not valid JSON, or if it holds a
     * non-numeric tuning value.
     */
    public IVInhouseFaceDetection(Context context, String configJson) throws JSONException {
        this.mContext = context;
        detectedFaces = new SparseArray<>();
        trackingFaces = new HashMap<>();
        config = new Config(configJson);
    }

    /**
     * loadModelTime must hold at least two entries: index 0 receives the face detector's
     * initialization time and index 1 the landmark detector's, both in wall-clock milliseconds.
     * Both detectors are initialized even if the first fails, and the method returns true only
     * when both succeed.
     */
    public boolean loadModels(long[] loadModelTime)
    {
        boolean isFaceDetectorLoadSuccess = false, landmarkDetectorLoadSuccess = false;
        long start, end;
        start = System.currentTimeMillis();
        faceDetectorModel = new FaceDetector();
        isFaceDetectorLoadSuccess = faceDetectorModel.initialize(mContext, config);
        end = System.currentTimeMillis();
        loadModelTime[0] = end - start;

        start = System.currentTimeMillis();
        landmarkDetectorModel = new LandmarkDetector();
        landmarkDetectorLoadSuccess = landmarkDetectorModel.initialize(mContext, config);
        end = System.currentTimeMillis();
        loadModelTime[1] = end - start;

        LogToFile.log("isFaceDetectorLoadSuccess: " +
                (isFaceDetectorLoadSuccess ? "True" : "False"));

        LogToFile.log("isLandmarkDetectorLoadSuccess: " +
                ((!landmarkDetectorLoadSuccess) ? "False" : "True"));

        return (isFaceDetectorLoadSuccess && landmarkDetectorLoadSuccess);
    }

    /**
     * Doubles inSampleSize while half the image divided by it still meets the request in both
     * dimensions, so the result is a power of two, or 1 when the image already fits. Example:
     * 4000x3000 for a 1000x750 request gives halves of 2000 and 1500; the check passes at 1 and 2
     * and fails at 4, so 4 is returned and the decode is 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int heightRatio, widthRatio;
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            heightRatio = height / 2;
            widthRatio = width / 2;

            while ((heightRatio / inSampleSize) >= reqHeight && (widthRatio / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Keeps the first three bytes of each 4-byte pixel and drops the fourth, so argb must hold at
     * least width*height*4 bytes. The nested loops visit pixels in plain linear order. A 2x2 image
     * gives 12 bytes out of 16.
     */
    private static byte[] convertToImageMatRGB(byte[] argb, int width, int height) {
        byte[] rgb = new byte[width * height * 3];
        int posRGB = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                for (int k = 0; k < 3; k++) {
                    rgb[posRGB] = (byte) (argb[(i * height + j) * 4 + k] & 0xFF);
                    posRGB += 1;
                }
            }
        }

        return rgb;
    }

    /**
     * The result length is getByteCount(), which is 4 bytes per pixel for ARGB_8888 bitmaps such
     * as those from convertYuvToBitmap.
     */
    private byte[] getPixelsARGB(Bitmap image) {
        int bytes = image.getByteCount();
        ByteBuffer buffer = ByteBuffer.allocate(bytes);
        image.copyPixelsToBuffer(buffer);

        return buffer.array();
    }

    /**
     * Halves an NV21 frame in both dimensions. It takes every other luma byte of every other row,
     * then one interleaved chroma pair from every fourth column of every other chroma row,
     * starting at offset width*height. Example: 640x480 gives 76800 luma bytes plus 38400 chroma
     * bytes, 115200 in all.
     */
    private byte[] halveYUV420(byte[] data, int width, int height) {
        int newWidth = width / 2;
        byte[] result = new byte[newWidth * height / 2 * 3 / 2];
        int i = 0;
        int bitmap_index = 0;
        for (int row = 0; row < height; row += 2) {
            for (int col = 0; col < width; col += 2) {
                result[bitmap_index] = data[row * width + col];
                bitmap_index += 1;
            }
        }

        for (int row = 0; row < (height / 2); row += 2) {
            for (int col = 0; col < width; col += 4) {
                i = row * width + width * height + col;
                result[bitmap_index] = data[i];
                bitmap_index += 1;
                result[bitmap_index] = data[i + 1];
                bitmap_index += 1;
            }
        }

        return result;
    }

    private void performSmoothingLandmarks(int faceId, float[] points)
    {
        // The last six values of the landmark array are not points, so an array of 6+2N floats
        // holds N x,y pairs.
        int numberOfKeyPoints = (points.length - 6) / 2;

        // The first time a slot is seen, its filters are only seeded with the raw points, and
        // points stays unchanged for this frame.
        if (!trackingFaces.containsKey(faceId))
        {
            SparseArray<NoiseFilterSmooth> filters = new SparseArray<>();
            for(int filterIndex = 0; filterIndex < numberOfKeyPoints; ++filterIndex)
            {
                int x = (int)points[filterIndex * 2], y = (int)points[filterIndex * 2 + 1];
                Point initPoint = new Point();
                initPoint.x = x;
                initPoint.y = y;
                NoiseFilterSmooth filter = new NoiseFilterSmooth(5.5f, initPoint);
                filters.put(filterIndex, filter);
            }

            trackingFaces.put(faceId, filters);
            return;
        }

        SparseArray<NoiseFilterSmooth> filters = trackingFaces.get(faceId);
        for(int filterIndex = 0; filterIndex < numberOfKeyPoints; ++filterIndex)
        {
            int x = (int)points[filterIndex * 2], y = (int)points[filterIndex * 2 + 1];
            Point newPoint = new Point();
            newPoint.x = x;
            newPoint.y = y;

            // The smoothed position is truncated to int and written back into the caller's array,
            // which detect then passes to the Face.
            Point smoothedPoint = filters.get(filterIndex).update(newPoint);
            points[filterIndex * 2] = (int)smoothedPoint.x;
            points[filterIndex * 2 + 1] = (int)smoothedPoint.y;
        }

    }

    /**
     * Rotates about the image centre. For 90 and 270 degrees only, it also mirrors horizontally;
     * other angles, including 0 and 180, get an identity scale.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);

        switch (degrees) {
            case 270:
            case 90:
                matrix.postScale(-1, 1);
                break;
            default:
                matrix.postScale(1, 1);
        }
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    /**
     * data must be an NV21 frame of width by height. It goes through a full-quality JPEG encode
     * and decode to become an ARGB_8888 bitmap, which rotateBitmap then turns by the given
     * degrees.
     */
    public Bitmap convertYuvToBitmap(byte[] data, int width, int height, int rotation) {
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Rect rect = new Rect(0, 0, width, height);
        yuvImage.compressToJpeg(rect, 100, out);
        byte[] imageBytes = out.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        return rotateBitmap(bitmap, rotation);
    }

    /**
     * Requires loadModels to have run, since both detector fields are created there. Returns the
     * same SparseArray instance on every call, so a caller holding it sees it change on the next
     * frame.
     */
    public SparseArray<Face> detect(Bitmap image){
        faceDetectorInvokeTime = 0;
        landmarkDetectorInvokeTime = 0;
        // Neither inference call takes the image, so both work on the frame handed to native code
        // here.
        nativeConvertToImageMatRGB(getPixelsARGB(image), image.getWidth(), image.getHeight());

        float[] faceInfo = faceDetectorModel.detectBox_Bytes();
        // faceInfo[0] is the face count and faceInfo[2] is the detector's timing value.
        int numFaces = (int) faceInfo[0];
        faceDetectorInvokeTime = (int)faceInfo[2];

        int previousFacesSize = detectedFaces.size();
        int keptFaceIdx = 0;
        for(int i = 0; i < numFaces; ++i) {
            // start of this face's 15 values: confidence, bounding box, then five key points
            int infoStIdx = PassThroughInterceptor.i(i, 15, 1, 3), confidenceIdx = 0, bbox_leftIdx = 1, bbox_topIdx = 2, bbox_rightIdx = 3, bbox_bottomIdx = 4, eye_leftIdx = 5;

            float new_confidence = faceInfo[infoStIdx + confidenceIdx];
            // Faces below the post-NMS threshold are skipped without taking a slot, so kept faces
            // stay packed at 0..keptFaceIdx-1.
            if (new_confidence < config.getPostNmsFaceConfThreshold()) continue;

            float new_bbox_left = faceInfo[infoStIdx + bbox_leftIdx];
            float new_bbox_top = faceInfo[infoStIdx + bbox_topIdx];
            float new_bbox_right = faceInfo[infoStIdx + bbox_rightIdx];
            float new_bbox_bottom = faceInfo[infoStIdx + bbox_bottomIdx];

            float[] bboxPoints = new float[10];
            for (int k=0; k<10; ++k) bboxPoints[k] = faceInfo[infoStIdx + eye_leftIdx + k];

            // Reuses the Face stored in this slot by a previous frame, or a new Face if the slot
            // is empty.
            Face previousFace = detectedFaces.get(keptFaceIdx, new Face());
            previousFace.setBoundingBoxes(new_bbox_left, new_bbox_top,
                    new_bbox_right, new_bbox_bottom, new_confidence);

            previousFace.setBboxPoints(bboxPoints);

            // Box corners are truncated to int before they reach the landmark detector.
            float[] landmarksInfo = landmarkDetectorModel.detectLandmarks_Bytes(
                (int) new_bbox_left,
                (int) new_bbox_top,
                (int) new_bbox_right,
                (int) new_bbox_bottom
            );

            int numLandmarkPoints = (landmarksInfo.length - 6) / 2;
            // The timing value is the second of the six trailing values, at index 2N+1. With
            // several faces, only the last kept face's value remains.
            landmarkDetectorInvokeTime = (int)landmarksInfo[numLandmarkPoints * 2 + 1];

            // Smoothing filters are keyed by slot index, so they follow whichever face lands in
            // that slot.
            performSmoothingLandmarks(keptFaceIdx, landmarksInfo);
            previousFace.setLandMarksAndRotationAxis(landmarksInfo);
            detectedFaces.put(keptFaceIdx, previousFace);
            ++keptFaceIdx;
        }
        // Released only once after the loop, since every landmark call above reads the same fed
        // frame.
        nativeReleaseFeedImage();
        // Removes slots left over from a larger previous result, so the array holds only this
        // frame's kept faces.
        for(int i = keptFaceIdx; i < previousFacesSize; ++i) detectedFaces.remove(i);

        return detectedFaces;
    }

    /**
     * Native face detector timing from the last detect call; 0 before any call.
     */
    public int getFaceDetectorInvokeTime() {
        return faceDetectorInvokeTime;
    }

    /**
     * Landmark timing of the last kept face in the latest detect call; 0 if no face was kept.
     */
    public int getLandmarkDetectorInvokeTime() {
        return landmarkDetectorInvokeTime;
    }

    /**
     * Hands the ARGB pixel bytes and image size to native code, where both detectors read them.
     */
    private native void nativeConvertToImageMatRGB(byte[] byteData, int width, int height);

    private native void nativeReleaseFeedImage();
}
