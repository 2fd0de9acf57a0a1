package com.ixtefen.imageeditor.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixtefen.imageeditor.ImageEditor;

import java.io.File;

/**
 * The editor's filter for one tool (ImageEditor.getFilter). Seek-bar settings keep their position
 * (0-100, 50 = no change) under "value"; rotation keeps "rotation", "flipX" and "flipY"; crop keeps
 * the file of the cropped picture under "cropFile"; focus blur keeps "radius".
 */
public class EditorFilter extends AdjustFilter {

    public EditorFilter(ImageEditor editor, FilterType type) {
        super(editor, type);
    }

    @Override
    public FilterParams createParams() {
        FilterParams params = super.createParams();
        if (type == FilterType.FOCUS_BLUR) {
            params.put(8, "radius");
        }
        return params;
    }

    @Override
    public Bitmap apply(Bitmap src, FilterParams params) {
        if (params == null) {
            return src;
        }
        switch (type) {
            case CROP:
                return crop(src, params);
            case ROTATE:
                return rotate(src, params);
            case BRIGHTNESS: {
                float offset = (params.getInt("value", 50) - 50) * 2f;
                ColorMatrix matrix = new ColorMatrix(new float[]{
                        1, 0, 0, 0, offset,
                        0, 1, 0, 0, offset,
                        0, 0, 1, 0, offset,
                        0, 0, 0, 1, 0});
                return applyColorMatrix(src, matrix);
            }
            case CONTRAST: {
                float scale = (params.getInt("value", 50) + 50) / 100f;
                float offset = 128f * (1f - scale);
                ColorMatrix matrix = new ColorMatrix(new float[]{
                        scale, 0, 0, 0, offset,
                        0, scale, 0, 0, offset,
                        0, 0, scale, 0, offset,
                        0, 0, 0, 1, 0});
                return applyColorMatrix(src, matrix);
            }
            case SATURATION: {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(params.getInt("value", 50) / 50f);
                return applyColorMatrix(src, matrix);
            }
            case FOCUS_BLUR:
                return focusBlur(src, params.getInt("radius", 8));
            default:
                return src;
        }
    }

    /** The cropped picture once a crop screen has written it to cropFile; src until then. */
    public static Bitmap crop(Bitmap src, FilterParams params) {
        Object file = params.get("cropFile");
        if (file instanceof File && ((File) file).length() > 0) {
            Bitmap cropped = BitmapFactory.decodeFile(((File) file).getPath());
            if (cropped != null) {
                return cropped;
            }
        }
        return src;
    }

    public static Bitmap rotate(Bitmap src, FilterParams params) {
        int rotation = params.getRotation();
        boolean flipX = params.getBoolean("flipX");
        boolean flipY = params.getBoolean("flipY");
        if (rotation % 360 == 0 && !flipX && !flipY) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(flipX ? -1 : 1, flipY ? -1 : 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /** Blurs the picture around a sharp circle in its centre (scaled down by radius, then up). */
    public static Bitmap focusBlur(Bitmap src, int radius) {
        int w = src.getWidth();
        int h = src.getHeight();
        int factor = Math.max(radius, 2);
        Bitmap small = Bitmap.createScaledBitmap(src, Math.max(w / factor, 1), Math.max(h / factor, 1), true);
        Bitmap out = Bitmap.createScaledBitmap(small, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Path focus = new Path();
        focus.addCircle(w / 2f, h / 2f, Math.min(w, h) / 3f, Path.Direction.CW);
        canvas.clipPath(focus);
        canvas.drawBitmap(src, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
