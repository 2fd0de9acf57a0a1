package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import android.content.Context;
import android.widget.ImageView;

import com.dalveren.leego.render.common.IImageLoaderAdapter;
import com.dalveren.leego.render.common.ImageListener;
import com.dalveren.leego.render.common.VVImageOptions;
import com.dalveren.leego.renderv3.vaf.framework.IImageLoader;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * A page's image loader: loads through the bundle's image loader adapter and reads image entries
 * from the bundle's image manifest (keyed by image name).
 */
public class ImageLoader implements IImageLoader {

    private final Context mContext;

    private IImageLoaderAdapter imageLoaderAdapter;

    private Map<String, ? extends Map<String, ?>> imgManifest;

    private ImageLoader(Context context) {
        mContext = context;
    }

    public static ImageLoader build(Context context) {
        return new ImageLoader(context);
    }

    public Context getContext() {
        return mContext;
    }

    public IImageLoaderAdapter getImageLoaderAdapter() {
        return imageLoaderAdapter;
    }

    public void setImageLoaderAdapter(IImageLoaderAdapter imageLoaderAdapter) {
        this.imageLoaderAdapter = imageLoaderAdapter;
    }

    public void setImgManifest(Map<String, ? extends Map<String, ?>> imgManifest) {
        this.imgManifest = imgManifest;
    }

    /**
     * Without an adapter the load fails at once.
     */
    @Override
    public void getBitmap(String url, String placeholder, String errorUrl, VVImageOptions options, ImageView view,
                          ImageListener listener) {
        if (imageLoaderAdapter == null) {
            if (listener != null) {
                listener.onImageLoadFailed();
            }
            return;
        }
        imageLoaderAdapter.getBitmap(url, placeholder, errorUrl, options, view, listener);
    }

    /**
     * Looks the image up by its full source, then by its file name.
     */
    @Override
    public Map<String, Object> getImageManifest(String src) {
        if (imgManifest == null || src == null) {
            return null;
        }
        Map<String, ?> entry = imgManifest.get(src);
        if (entry == null) {
            int slash = src.lastIndexOf('/');
            if (slash >= 0 && slash < src.length() - 1) {
                entry = imgManifest.get(src.substring(slash + 1));
            }
        }
        return entry == null ? null : new HashMap<>(entry);
    }

    @Override
    public Map<String, Object> getImageManifest(boolean isDRE, String moduleName, int moduleVersion, String src,
                                                String templateId, String templateVersion) {
        return ItemCardSDK.INSTANCE.getItemCardImageManifest(isDRE, moduleName, moduleVersion, src, templateId,
                templateVersion);
    }
}
