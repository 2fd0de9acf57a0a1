/*
 * Binds the editor layout's views after inflation and wires the back, save, undo and redo buttons,
 * then decides how to bring the image in for editing. The constructor registers this object with
 * its own OnViewChangedNotifier, and onFinishInflate inflates once and fires that notifier, which
 * calls onViewChanged. Undo and redo move a filter type and a copy of its state between the
 * UndoManager's paired stacks, then restore that filter. A local path is resolved from the URI,
 * and depending on it the image is either copied first by CopyImageToFileTask or loaded directly.
 */
package com.dalveren.app.ui.image.editor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.beeasy.toppay.R;
import com.ixtefen.imageeditor.ImageEditView;
import com.ixtefen.imageeditor.ImageEditor;
import com.ixtefen.imageeditor.SaveImageCallback;
import com.ixtefen.imageeditor.filter.FilterState;
import com.ixtefen.imageeditor.filter.FilterType;
import com.ixtefen.imageeditor.undo.UndoManager;
import com.ixtefen.imageeditor.util.BitmapLoadTask;
import com.dalveren.app.manager.FileManager;
import com.dalveren.app.ui.image.editor.util.ImageFileLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.io.File;
import java.util.HashMap;
import java.util.Stack;

public final class GeneratedImageEditorLayout extends ImageEditorLayout implements HasViews, OnViewChangedListener {


    public boolean inflated = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public GeneratedImageEditorLayout(Context context, String uri) {
        super(context, uri);
        // Swapping this instance's notifier in, registering, and swapping the previous one back
        // makes the registration land on viewNotifier alone, without disturbing whatever notifier
        // was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    // Inflates the layout only once
    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflating with this as root attaches the layout's children to this FrameLayout.
            // notifyViewChanged then calls onViewChanged, so all view fields are bound before
            // super.onFinishInflate runs.
            inflate(getContext(), R.layout.image_editor_view_layout, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id it cannot find, which is why each click listener
        // below is attached only when its view is non-null.
        editView = hasViews.internalFindViewById(R.id.editView);
        buttonPanel = hasViews.internalFindViewById(com.facebook.R.id.buttonPanel);
        adjustView = hasViews.internalFindViewById(R.id.adjustView);
        presetTool = hasViews.internalFindViewById(R.id.presetTool);
        undoContainer = hasViews.internalFindViewById(R.id.undo_container);
        undoButton = hasViews.internalFindViewById(R.id.undo_button);
        redoButton = hasViews.internalFindViewById(R.id.redo_button);
        saveButton = hasViews.internalFindViewById(R.id.save_button);
        backButton = hasViews.internalFindViewById(R.id.back_button);
        editorTitle = hasViews.internalFindViewById(R.id.editor_title);
        {
            View view = backButton;
            if (view != null) {
                view.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GeneratedImageEditorLayout.this.activity.onBackPressed();
                            }
                        });
            }
        }
        {
            View view = saveButton;
            if (view != null) {
                view.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Every save targets the same file name under FileManager's
                                // directory.
                                String outputPath = FileManager.getFilePath("imageEdit.jpg");
                                File output = new File(outputPath);
                                loadingDialog.showDelayed();
                                ImageEditView editView = GeneratedImageEditorLayout.this.editView;
                                Context context = getContext();
                                // The image at saveSourceUri is decoded again through a loader
                                // bounded at 1024 by 1024. The result goes to SaveImageCallback,
                                // which reports back through ImageSaveCallback, and that callback
                                // hides the loading dialog shown above on both success and error.
                                ImageFileLoader loader = new ImageFileLoader(context, 1024, 1024);
                                ImageSaveCallback callback = new ImageSaveCallback(GeneratedImageEditorLayout.this, output);
                                editView.saveCallback = new SaveImageCallback(editView, output, callback);
                                SaveImageCallback saveCallback = editView.saveCallback;
                                new BitmapLoadTask(loader, saveCallback).execute(new Uri[]{editView.saveSourceUri});
                            }
                        });
            }
        }
        {
            View view = undoButton;
            if (view != null) {
                view.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ImageEditor editor = editView.getEditor();
                                UndoManager undoManager = editor.undoManager;
                                // If undoStack ends with brightness and undoStates[brightness]
                                // holds A then B, undo pops B and pushes a copy of B onto
                                // redoStates[brightness] and brightness onto redoStack. It then
                                // restores the filter to A, the new top of that type's stack.
                                FilterType type = undoManager.undoStack.pop();
                                FilterState state = undoManager.undoStates.get(type).pop();
                                Stack<FilterType> redoStack = undoManager.redoStack;
                                HashMap<FilterType, Stack<FilterState>> redoStates = undoManager.redoStates;
                                FilterState stateCopy;
                                // A null state is carried over as null, so the redo side mirrors
                                // exactly what was popped.
                                if (state == null) {
                                    stateCopy = null;
                                } else {
                                    stateCopy = new FilterState(state);
                                }
                                // A type's redo stack is created the first time that type is
                                // undone.
                                if (redoStates.containsKey(type)) {
                                    redoStates.get(type).push(stateCopy);
                                } else {
                                    Stack<FilterState> stack = new Stack<>();
                                    stack.push(stateCopy);
                                    redoStates.put(type, stack);
                                }
                                redoStack.push(type);
                                UndoManager.Listener listener = undoManager.listener;
                                if (listener != null) {
                                    // Undo stays enabled only while undoStack still has entries,
                                    // and redo is enabled because an entry was just pushed. The
                                    // cast needs the listener to be an ImageEditorLayout, which
                                    // loadImage arranges by registering itself.
                                    int size = undoManager.undoStack.size();
                                    ImageEditorLayout layout = (ImageEditorLayout) listener;
                                    layout.updateUndoButton(size != 0);
                                    layout.updateRedoButton(true);
                                }
                                // Restore the state that is now on top of the undo history
                                Stack<FilterState> stack = undoManager.undoStates.get(type);
                                FilterState previousState;
                                if (stack.size() > 0) {
                                    previousState = stack.peek();
                                } else {
                                    previousState = null;
                                }
                                FilterState previousCopy;
                                if (previousState == null) {
                                    previousCopy = null;
                                } else {
                                    previousCopy = new FilterState(previousState);
                                }
                                // When no earlier state of this type remains, the filter is reset
                                // and the editor refreshed. Otherwise the filter is restored to a
                                // copy of that earlier state.
                                if (previousCopy == null) {
                                    editor.getFilter(type).reset();
                                    editor.refresh();
                                } else {
                                    editor.getFilter(type).restoreState(previousCopy);
                                }
                                helper = null;
                            }
                        });
            }
        }
        {
            View view = redoButton;
            if (view != null) {
                view.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ImageEditor editor = editView.getEditor();
                                UndoManager undoManager = editor.undoManager;
                                // Redo reverses undo. It pops the type and its state from the redo
                                // side and pushes a copy onto the undo side, then restores the
                                // filter to the popped state itself, not to the one beneath it.
                                FilterType type = undoManager.redoStack.pop();
                                FilterState state = undoManager.redoStates.get(type).pop();
                                Stack<FilterType> undoStack = undoManager.undoStack;
                                HashMap<FilterType, Stack<FilterState>> undoStates = undoManager.undoStates;
                                FilterState emptyState = null;
                                FilterState stateCopy;
                                if (state == null) {
                                    stateCopy = null;
                                } else {
                                    stateCopy = new FilterState(state);
                                }
                                if (undoStates.containsKey(type)) {
                                    undoStates.get(type).push(stateCopy);
                                } else {
                                    Stack<FilterState> stack = new Stack<>();
                                    stack.push(stateCopy);
                                    undoStates.put(type, stack);
                                }
                                undoStack.push(type);
                                UndoManager.Listener listener = undoManager.listener;
                                if (listener != null) {
                                    int size = undoManager.redoStack.size();
                                    ImageEditorLayout layout = (ImageEditorLayout) listener;
                                    layout.updateRedoButton(size != 0);
                                    layout.updateUndoButton(true);
                                }
                                // A null popped state reaches restoreState as null, whereas undo
                                // resets the filter in that case.
                                FilterState restoredState = state != null ? new FilterState(state) : emptyState;
                                editor.getFilter(type).restoreState(restoredState);
                            }
                        });
            }
        }
        // Save stays disabled until loadImage enables it, so no save starts before an image has
        // been loaded.
        saveButton.setEnabled(false);
        String path = null;
        Context context = getContext();
        Uri contentUri = imageUri;
        // Content URIs are queried for the MediaStore DATA column of the first row, file URIs use
        // their own path, and any other scheme leaves path null.
        if(contentUri.getScheme().compareTo(ContentResolver.SCHEME_CONTENT) == 0)
        {
            Cursor cursor = null;
            try {
                String[] proj = { MediaStore.Images.Media.DATA };
                cursor = context.getContentResolver().query( contentUri, proj, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column_index >= 0 && cursor.moveToFirst()) {
                        path = cursor.getString(column_index);
                    }
                }
            } finally {
                // The cursor is closed even if reading the row throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        else if(contentUri.getScheme().compareTo(ContentResolver.SCHEME_FILE) == 0)
        {
            path = new File(contentUri.getPath()).getAbsolutePath();
        }


        // With no path, or when the check applied to it does not pass, CopyImageToFileTask first
        // writes the image to a local file. That task replaces imageUri with the file URI before
        // calling loadImage, while the other branch loads from the original URI.
        if (path == null || !androidx.recyclerview.widget.q.k(path)) {
            String uri = imageUri.toString();
            new CopyImageToFileTask().execute(uri);
        } else {
            loadImage();
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // The caller's expected type decides T, so a mismatched view type shows up as a
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }
}
