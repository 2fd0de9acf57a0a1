package com.dalveren.leego.renderv3.vaf.framework;

import android.widget.ImageView;

import com.dalveren.leego.render.common.ImageListener;
import com.dalveren.leego.render.common.VVImageOptions;

import java.util.Map;

/**
 * The image loader of a page: loads template images and tells what the bundle's image manifest
 * says of an image (its size and the like).
 */
public interface IImageLoader {

    void getBitmap(String url, String placeholder, String errorUrl, VVImageOptions options, ImageView view,
                   ImageListener listener);

    /**
     * The manifest entry of an image of the page's bundle, or null.
     */
    Map<String, Object> getImageManifest(String src);

    /**
     * The manifest entry of an image of an item card template (of a DRE bundle when isDRE, else of
     * a downloaded item card), or null.
     */
    Map<String, Object> getImageManifest(boolean isDRE, String moduleName, int moduleVersion, String src,
                                         String templateId, String templateVersion);
}
