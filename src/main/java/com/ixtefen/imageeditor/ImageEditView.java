package com.ixtefen.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixtefen.cropimage.library.CropImageView;
import com.ixtefen.imageeditor.undo.UndoManager;
import com.ixtefen.imageeditor.util.BitmapLoadTask;
import com.ixtefen.imageeditor.util.BitmapLoader;

/**
 * The editor's picture view (image_editor_view_layout's editView): it shows the picture with the
 * editor's filters drawn on it. sourceUri/previewUri/saveSourceUri name the picture; imageLoader
 * decodes it for the preview, thumbnailLoader for the preset strip.
 */
public class ImageEditView extends FrameLayout {

    /** Told when the preset strip's setting changes the picture. */
    public interface PresetUpdateListener {
    }

    public final ImageEditor editor = new ImageEditor();
    public final ImageView imageView;
    public final CropImageView cropView;
    public Uri sourceUri;
    public Uri previewUri;
    public Uri saveSourceUri;
    public BitmapLoader imageLoader;
    public BitmapLoader thumbnailLoader;
    public BitmapLoadTask loadTask;
    public ImageLoadListener imageLoadListener;
    public UndoManager.Listener imageEditListener;
    public PresetUpdateListener presetUpdateListener;
    public PresetThumbnailCallback presetLoadCallback;
    public SaveImageCallback saveCallback;

    /** Gets the loaded picture: the editor draws it, then imageLoadListener is told. */
    public final ImageLoadListener loadCallback = new ImageLoadListener() {
        @Override
        public void onSuccess(Bitmap bitmap) {
            loadTask = null;
            editor.source = bitmap;
            editor.refresh();
            if (imageLoadListener != null) {
                imageLoadListener.onSuccess(bitmap);
            }
        }

        @Override
        public void onError() {
            loadTask = null;
            if (imageLoadListener != null) {
                imageLoadListener.onError();
            }
        }
    };

    public ImageEditView(Context context) {
        this(context, null);
    }

    public ImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropView = new CropImageView(context);
        cropView.setVisibility(View.GONE);
        addView(cropView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editor.view = this;
    }

    public ImageEditor getEditor() {
        return editor;
    }

    /** Shows a drawn picture. */
    public void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setThumbnailLoader(BitmapLoader thumbnailLoader) {
        this.thumbnailLoader = thumbnailLoader;
    }

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    public void setImageEditListener(UndoManager.Listener imageEditListener) {
        this.imageEditListener = imageEditListener;
    }

    public void setPresetUpdateListener(PresetUpdateListener presetUpdateListener) {
        this.presetUpdateListener = presetUpdateListener;
    }
}
