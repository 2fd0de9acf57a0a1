/*
 * Holder whose itemView is the ItemContainer, while its container field keeps the inner cell view,
 * plus a list of views inside it that the adapter fills on demand. clearImages resets every
 * ReactImageView in that list.
 */
package com.ixtefen.rnrecyclerview.library.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.views.image.ReactImageView;

import java.util.ArrayList;

public final class ReactViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public ArrayList imageViews;

    public ReactViewHolder(ItemContainer container, View itemView) {
        super(container);
        this.container = itemView;
    }

    /**
     * Requires imageViews to be set, as bindItem does before calling. Each image view gets a
     * one-entry source with an empty uri, and maybeUpdateView applies it at once instead of
     * waiting for a later update.
     */
    public final void clearImages() {
        for (View view : (ArrayList<View>) imageViews) {
            if (view instanceof ReactImageView) {
                ReactImageView imageView = (ReactImageView) view;
                FLog.d("ReactNative", "(UIManager.clearImage) tag: " + "UNKN" + ", viewToUpdate: " + imageView.getClass().getSimpleName() + ", viewInstance: " + imageView.hashCode());
                WritableArray sources = new JavaOnlyArray();
                WritableMap source = new JavaOnlyMap();
                source.putString("uri", "");
                sources.pushMap(source);
                imageView.setSource(sources);
                imageView.maybeUpdateView();
            }
        }
    }
}
