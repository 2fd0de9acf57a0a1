package com.ixtefen.cropimage.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The crop screen's image view (crop_view_layout's crop_image_view): it shows the picture being
 * cropped, and the crop screen saves what it draws as the cropped image.
 */
public class CropImageView extends ImageView {

    /**
     * Decodes the picture for the view: once fitted inside the view, or at a given size.
     */
    public interface BitmapProvider {
        Bitmap decodeCenterInside();

        Bitmap decodeSized(int w, int h);

        void isCancelled();
    }

    /** What the crop works on (the image editor sets its picture's path). */
    public final CropParams params = new CropParams();

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropParams getParams() {
        return params;
    }
}
