package com.dalveren.sz.bizcommon.rn.fastimage;

import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.bumptech.glide.load.model.GlideUrl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.dalveren.core.imageloader.ImageLoaderManager;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.sz.bizcommon.logger.BizLogger;
import com.dalveren.sz.bizcommon.utils.BaseContextFactory;

import java.util.Map;

/**
 * The FastImageView component for JS: each "source" loads through the app's image loader into a
 * FastImageView; FastImageRequestListener sends the load and error events back.
 */
public class FastImageViewManager extends SimpleViewManager<FastImageView> {

    private static final String REACT_CLASS = "FastImageView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected FastImageView createViewInstance(ThemedReactContext reactContext) {
        return new FastImageView(reactContext);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @ReactProp(name = "source")
    public void setSrc(FastImageView view, ReadableMap source) {
        if (source == null || !source.hasKey("uri")) {
            view.setImageDrawable(null);
            return;
        }
        try {
            FastImageSource imageSource = FastImageSourceFactory.createSource(view.getContext(), source);
            if (imageSource.uri == null) {
                return;
            }
            Object loadWith;
            if ("data".equals(imageSource.uri.getScheme())) {
                loadWith = imageSource.getSource();
            } else if (imageSource.isResource()) {
                loadWith = imageSource.uri;
            } else {
                view.glideUrl = new GlideUrl(imageSource.uri.toString(), imageSource.headers);
                loadWith = view.glideUrl;
            }
            view.urlText = imageSource.uri.toString();
            if (view.getContext() instanceof ThemedReactContext) {
                ((ThemedReactContext) view.getContext()).getJSModule(RCTEventEmitter.class)
                        .receiveEvent(view.getId(), "onFastImageLoadStart", new WritableNativeMap());
            }
            ImageRequestBuilder builder = ImageLoaderManager.getLoader(BaseContextFactory.INSTANCE.getFastImageContext())
                    .with(view.getContext()).load(loadWith);
            builder.applyOptions(FastImageSourceFactory.createRequestOptions(imageSource, source));
            builder.addRequestListener(new FastImageRequestListener(view, view.urlText));
            builder.into(view);
        } catch (Throwable ex) {
            BizLogger.logException(ex, "FastImageViewManager setSrc");
        }
    }

    @ReactProp(name = "tintColor", customType = "Color")
    public void setTintColor(FastImageView view, Integer color) {
        if (color == null) {
            view.clearColorFilter();
        } else {
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** contain (the default), cover, stretch and center, as React Native's Image. */
    @ReactProp(name = "resizeMode")
    public void setResizeMode(FastImageView view, String resizeMode) {
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        if ("cover".equals(resizeMode)) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else if ("stretch".equals(resizeMode)) {
            scaleType = ImageView.ScaleType.FIT_XY;
        } else if ("center".equals(resizeMode)) {
            scaleType = ImageView.ScaleType.CENTER_INSIDE;
        }
        view.setScaleType(scaleType);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("onFastImageLoadStart", MapBuilder.of("registrationName", "onFastImageLoadStart"))
                .put("onFastImageError", MapBuilder.of("registrationName", "onFastImageError"))
                .put("onFastImageLoad", MapBuilder.of("registrationName", "onFastImageLoad"))
                .put("onFastImageLoadEnd", MapBuilder.of("registrationName", "onFastImageLoadEnd"))
                .build();
    }
}
