// Stand-in for classic React Native's com.facebook.react.views.image.ReactImageView. Fresco's image
// pipeline is not served, so this is a plain ImageView: setSource shows the first source's uri
// through ImageView.setImageURI (local file, content and resource uris); the controller builder
// and caller context go unused.
package com.facebook.react.views.image;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public class ReactImageView extends AppCompatImageView {
    @Nullable private final GlobalImageLoadListener globalImageLoadListener;

    public ReactImageView(Context context, AbstractDraweeControllerBuilder draweeControllerBuilder,
            @Nullable GlobalImageLoadListener globalImageLoadListener, @Nullable Object callerContext) {
        super(context);
        this.globalImageLoadListener = globalImageLoadListener;
    }

    /** An empty or missing list, or a first source without a uri, clears the image. */
    public void setSource(@Nullable ReadableArray sources) {
        ReadableMap source = sources != null && sources.size() > 0 ? sources.getMap(0) : null;
        String uri = source != null && source.hasKey("uri") ? source.getString("uri") : null;
        if (uri == null || uri.isEmpty()) {
            setImageDrawable(null);
            return;
        }
        Uri parsed = Uri.parse(uri);
        if (globalImageLoadListener != null) {
            globalImageLoadListener.onLoadAttempt(parsed);
        }
        setImageURI(parsed);
    }

    /** React Native applies a changed source here; setSource already shows it, so nothing is left to do. */
    public void maybeUpdateView() {
    }
}
