/*
 * Hosts the image editor screen. It holds the bound views and editor objects, loads the chosen
 * image into the ImageEditView, and reacts to the editor's callbacks for undo state, preset
 * thumbnails and load errors. loadImage starts editing once a usable URI is known: it enables
 * saving, makes this layout the UndoManager listener, starts the bitmap load and installs the tool
 * adapter and a new RotationController. CopyImageToFileTask first copies the image to a local file
 * named by a hash of the URI, then calls loadImage with that file's URI.
 */
package com.dalveren.app.ui.image.editor;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.cropimage.library.CropParams;
import com.ixtefen.imageeditor.ImageEditView;
import com.ixtefen.imageeditor.ImageEditor;
import com.ixtefen.imageeditor.ImageLoadListener;
import com.ixtefen.imageeditor.PresetThumbnailCallback;
import com.ixtefen.imageeditor.filter.preset.PresetFactory;
import com.ixtefen.imageeditor.undo.UndoManager;
import com.dalveren.app.ui.image.editor.BitmapCallback;
import com.ixtefen.imageeditor.util.BitmapLoadTask;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.helper.DigestHelper;
import com.dalveren.app.manager.FileManager;
import com.dalveren.app.manager.ImageFileManager;
import com.dalveren.app.manager.ToastManager;
import com.dalveren.app.ui.image.editor.adapter.FilterToolAdapter;
import com.dalveren.app.ui.image.editor.helper.RotationController;
import com.dalveren.app.ui.image.editor.item.data.ToolItem;
import com.dalveren.app.ui.image.editor.util.ImageFileLoader;
import com.dalveren.app.ui.image.editor.util.ThumbnailFileLoader;
import com.dalveren.app.util.Supplier;
import com.dalveren.app.util.ImageLoaderManager;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.sz.picuploadsdk.DrawableUtils;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageEditorLayout extends FrameLayout implements ToolbarView.ToolItemClickListener<ToolItem>,
        UndoManager.Listener, BitmapCallback, ImageLoadListener, ImageEditView.PresetUpdateListener {
    public LoadingController loadingDialog;
    public ImageEditView editView;
    public ImageEditor editor;
    public Activity activity;
    public ToolbarView buttonPanel;
    public AdjustView adjustView;
    public PresetToolbar presetTool;
    public View undoContainer;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public ImageButton saveButton;
    public ImageButton backButton;
    public TextView editorTitle;
    public Uri imageUri;
    public RotationController helper;
    public int editCount = 0;

    /**
     * The context must implement Supplier, and its get must return an ImageEditorComponent, or the
     * casts throw ClassCastException before injection.
     */
    public ImageEditorLayout(Context context, String uri) {
        super(context);
        imageUri = Uri.parse(uri);
        ((ImageEditorComponent) ((Supplier) context).get()).inject(this);
    }

    /**
     * The apply and cancel listeners use this to leave a tool: undo, save and back reappear, and
     * the title hides but keeps its space because it is INVISIBLE rather than GONE.
     */
    public static void showControls(ImageEditorLayout view) {
        view.undoContainer.setVisibility(VISIBLE);
        view.saveButton.setVisibility(VISIBLE);
        view.backButton.setVisibility(VISIBLE);
        view.editorTitle.setVisibility(INVISIBLE);
    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        PresetToolbar toolbar = presetTool;
        ImageEditView imageEditView = editView;
        ArrayList list = new ArrayList<>();
        for (int index = 0; index < toolbar.presets.size(); index++) {
            list.add(PresetFactory.create(toolbar.getContext(), toolbar.presets.get(index)));
        }
        PresetThumbnailReceiver receiver = new PresetThumbnailReceiver(toolbar);
        imageEditView.presetLoadCallback = new PresetThumbnailCallback(list, receiver);
        new BitmapLoadTask(imageEditView.thumbnailLoader, imageEditView.presetLoadCallback)
                .execute(new Uri[]{imageEditView.sourceUri});

        presetTool.setItemClickListener(new PresetClickHandler(this));
    }

    /** The preset strip's listener: a click applies the preset to outer's editor. */
    public static final class PresetClickHandler implements PresetToolbar.PresetClickListener {
        public final ImageEditorLayout outer;

        public PresetClickHandler(ImageEditorLayout outer) {
            this.outer = outer;
        }
    }

    /**
     * Enabled means full alpha 255, and disabled means alpha 100 of 255 with the button turned
     * off. The drawable is set only when DrawableUtils.isAlreadySet says it is not already on the
     * button.
     */
    public final void updateUndoButton(boolean undoable) {

        //Only changes icon if drawable isn't null.
        Drawable icon = getResources().getDrawable(R.drawable.ic_filter_back);
        if (icon == null)
            return;

        if (undoable) {

            icon.setAlpha(255);

            if (!DrawableUtils.isAlreadySet(icon, undoButton))
                undoButton.setImageDrawable(icon);

            undoButton.setEnabled(true);

        } else {

            icon.setAlpha(100);
            if (!DrawableUtils.isAlreadySet(icon, undoButton))
                undoButton.setImageDrawable(icon);

            undoButton.setEnabled(false);
        }

    }

    /**
     * Follows the same alpha and enable rules as updateUndoButton, applied to the redo button and
     * its icon.
     */
    public final void updateRedoButton(boolean redoable) {
        //Only changes icon if drawable isn't null.
        Drawable icon = getResources().getDrawable(R.drawable.ic_filter_next);
        if (icon == null)
            return;

        if (redoable) {

            icon.setAlpha(255);
            if (!DrawableUtils.isAlreadySet(icon,redoButton))
                redoButton.setImageDrawable(icon);
            redoButton.setEnabled(true);

        } else {

            icon.setAlpha(100);
            if (!DrawableUtils.isAlreadySet(icon,redoButton))
                redoButton.setImageDrawable(icon);
            redoButton.setEnabled(false);
        }

    }

    @Override
    public final void onError() {
        ToastManager.show(R.string.sp_unable_to_load_image);
    }

    /**
     * This must run on the main thread with views bound. It is called from onViewChanged or from
     * CopyImageToFileTask.onPostExecute, both of which run there.
     */
    public final void loadImage() {
        saveButton.setEnabled(true);
        editor = editView.getEditor();
        // Registering here is what lets the undo and redo handlers cast the listener to
        // ImageEditorLayout and update both buttons.
        editor.undoManager.listener = this;
        updateUndoButton(false);
        updateRedoButton(false);
        // The decode size is never above 1024 on either side.
        int size = Math.min(o0.p(), 1024);
        ImageEditView imageEditView = editView;
        Uri uri = imageUri;
        ImageFileLoader loader = new ImageFileLoader(getContext(), size, size);
        // Preview, thumbnails and save all read the same URI.
        imageEditView.sourceUri = uri;
        imageEditView.saveSourceUri = uri;
        imageEditView.previewUri = uri;
        imageEditView.imageLoader = loader;
        // Resolve the file path of the image for the crop parameters
        CropParams params = imageEditView.cropView.getParams();
        // "_data" is the same column as MediaStore.Images.Media.DATA. A null cursor, a missing
        // column or an empty result all give a null path.
        String[] projection = {"_data"};
        Cursor cursor = imageEditView.getContext().getContentResolver().query(uri, projection, null, null, null);
        String path;
        if (cursor == null) {
            path = null;
        } else {
            try {
                int columnIndex = cursor.getColumnIndex("_data");
                path = columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            } finally {
                cursor.close();
            }
        }
        params.imagePath = path;
        // imagePath is never left null: a failed lookup stores an empty string instead.
        if (path == null) {
            params.imagePath = "";
        }
        ImageLoadListener listener = imageEditView.imageLoadListener;
        // The cast assumes the registered image load listener is an ImageEditorLayout.
        if (listener != null) {
            ((ImageEditorLayout) listener).loadingDialog.show();
        }
        AsyncTask previousTask = imageEditView.loadTask;
        // cancel(false) does not interrupt a running load, but AsyncTask then calls onCancelled
        // instead of onPostExecute, so only the new task's result is delivered.
        if (previousTask != null) {
            previousTask.cancel(false);
        }
        (imageEditView.loadTask = new BitmapLoadTask(imageEditView.imageLoader, imageEditView.loadCallback))
                .execute(new Uri[]{uri});
        editView.setThumbnailLoader(new ThumbnailFileLoader(getContext()));
        editView.setImageLoadListener(this);
        editView.setImageEditListener(this);
        buttonPanel.setAdapter(new FilterToolAdapter());
        buttonPanel.setItemClickListener(this);
        // A new controller wraps the current editor on each load, and the preset apply and cancel
        // listeners read its session and states.
        helper = new RotationController(editor);
        editView.setPresetUpdateListener(this);
    }

    /**
     * Maps a URI string to a local file path built from DigestHelper.hashString of that string.
     * The fetch and write are skipped when the check on the path passes, and the path is then
     * returned unchanged.
     */
    public final class CopyImageToFileTask extends AsyncTask<String, Void, String> {
        @Override
        public final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        public final String doInBackground(String... params) {
            String source = params[0];
            String filepath = FileManager.getFilePath(DigestHelper.hashString(source));
            if (!androidx.recyclerview.widget.q.k(filepath)) {
                FileOutputStream out = null;
                try {
                    // The bitmap is fetched synchronously on the background thread without the
                    // memory cache, then compressed at quality 100 and written to the target path.
                    ImageRequestBuilder<Bitmap> b = ImageLoaderManager.getLoader().with(getContext()).asBitmap();
                    b.setSource(source);
                    b.setSkipMemoryCache(true);
                    Bitmap bitmap = b.get();
                    out = null;
                    try {
                        byte[] data = ImageFileManager.getInstance().compress(bitmap, 100);
                        out = new FileOutputStream(new File(filepath));
                        out.write(data);
                    } catch (Exception e) {
                        AppLogger.logException(e);
                        new File(filepath).delete();
                        filepath = null;
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                AppLogger.logException(e);
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                    filepath = null;
                } catch (OutOfMemoryError e) {
                    AppLogger.logException(e);
                    filepath = null;
                }
            }

            return filepath;
        }

        @Override
        public final void onPostExecute(String path) {
            // This runs on the main thread. A null result shows the load-failure toast, and
            // otherwise imageUri is switched to the local file so loadImage and its cursor query
            // work on the copy.
            loadingDialog.hide();
            if (path == null) {
                //Cannot load image
                onError();
            } else {
                imageUri = Uri.fromFile(new File(path));
                loadImage();
            }
        }
    }

}
