/*
 * A SpannableString that records image placeholders to fill in later and tracks border spans that
 * need the hosting view. showImage binds the border spans to the view and starts animated
 * ImageSpanEx spans. On the first call that has pending images, it loads each one through the
 * context's image loader. RichTextHelper.processDrawableSpannableString places each result on its
 * recorded range, and the text is set on the view again. A static LRU of drawables, keyed by image
 * string and gated by toggles, can skip the loader.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.LruCache;
import android.widget.TextView;

import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.js.core.util.HMLog;
import com.dalveren.leego.render.common.ImageListener;
import com.dalveren.leego.render.common.VVImageOptions;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.ImageLoadedTracking;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeTextImp;

import java.util.LinkedList;
import java.util.List;

public class RichTextSpannableString extends SpannableString {

    /**
     * Shared by all instances and holds 10 entries, since LruCache counts each entry as 1 unless
     * sizeOf is overridden. The same drawable instance can end up in spans of different strings.
     */
    private static final LruCache<String, Drawable> cacheData = new LruCache<>(10);

    public boolean hasClickableSpan;
    private List<ImageSpanData> imageSpanDataList;

    private List<BorderSpan> borderSpanList;

    /**
     * Set before loading starts, so images are requested at most once per instance, even if a load
     * fails or the loop throws.
     */
    private boolean imageAttached = false;

    public RichTextSpannableString() {
        super("");
    }

    public RichTextSpannableString(CharSequence charSequence) {
        super(charSequence);
    }

    /**
     * Only records the range; nothing is placed there until showImage delivers a drawable.
     */
    public void addLazyImageSpan(RichTextHelper.RichText richText, int start, int end) {
        if (imageSpanDataList == null) {
            imageSpanDataList = new LinkedList<>();
        }
        imageSpanDataList.add(new ImageSpanData(richText, start, end));
    }

    /**
     * Still stores every span through super, but also tracks BorderSpans for showImage. Setting
     * the same BorderSpan twice adds it to the list twice.
     */
    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        super.setSpan(what, start, end, flags);
        if (what instanceof BorderSpan) {
            if (borderSpanList == null) {
                borderSpanList = new LinkedList<>();
            }
            borderSpanList.add((BorderSpan) what);
        }
    }

    public static class ImageSpanData {
        public RichTextHelper.RichText richText;
        public int start;

        public ImageSpanData(RichTextHelper.RichText richText, int start, int end) {
            this.richText = richText;
            this.start = start;
            this.end = end;
        }

        public int end;

        public void stop() {

        }
    }

    /**
     * 展示图片
     * 这里的Span是ImageSpanEx
     *
     * @param tv
     * @param context
     */
    public void showImage(DRENativeTextImp tv, VafContext context) {
        // Border spans are attached on every call, before the imageAttached check, so a new view
        // is always bound.
        if (borderSpanList != null) {
            for (BorderSpan span : borderSpanList) {
                span.attachTextView(tv);
            }
        }
        //启动所有的gif动画
        startGif(tv);
        if (imageSpanDataList == null || imageSpanDataList.isEmpty() || imageAttached) {
            return;
        }
        try {
            imageAttached = true;
            for (final ImageSpanData imageSpanData : imageSpanDataList) {
                final RichTextHelper.RichText richText = imageSpanData.richText;
                // Size precedence: loader params count only when both are positive, then
                // imageWidth/imageHeight, then width/height override each axis. For example,
                // w=100, h=0 and imageWidth=50 give 50x0, and no fallback occurs because one side
                // is positive.
                int w = RichTextHelper.getImageParams(context, richText.image, "width");
                int h = RichTextHelper.getImageParams(context, richText.image, "height");
                int width = 0;
                int height = 0;
                if ((w > 0) && (h > 0)) {
                    width = w;
                    height = h;
                }
                if(richText.imageWidth > 0){
                    width = richText.imageWidth;
                }
                if(richText.imageHeight > 0){
                    height = richText.imageHeight;
                }
                if(richText.width > 0){
                    width = richText.width;
                }
                if(richText.height > 0){
                    height = richText.height;
                }
                // The measured virtual-view size is used only when neither side was set.
                if ((width <= 0) && (height <= 0)) {
                    if (tv.getVirtualView() != null) {
                        width = tv.getVirtualView().getComMeasuredWidth();
                        height = tv.getVirtualView().getComMeasuredHeight();
                    }
                }
                final VVImageOptions options = new VVImageOptions();
                options.width = width;
                options.height = height;
                if(richText.bizId != null) {
                    options.bizId = richText.bizId;
                }else{
                    options.bizId = context.getImageBizId();
                }
                options.imageId = richText.imageId;
                options.suffix = richText.suffix;
                options.isDDItemCard = context instanceof ItemCardVafContext;
                // The cache is read only when the toggle for this card type is on; the same
                // condition gates the write after a load.
                if(options.isDDItemCard && ToggleManager.INSTANCE.getOptDDItemCardImg() || !options.isDDItemCard && ToggleManager.INSTANCE.getDreOptRichTextImageLoadToggle()){
                    // 命中本地缓存
                    if (richText.image != null){
                        final Drawable drawable = cacheData.get(richText.image);
                        if (drawable != null){
                            try {
                                HMLog.i("OptRichTextImageLoad", "onImageLoadSuccess: hit cache " + richText.image);
                                RichTextHelper.processDrawableSpannableString(tv, RichTextSpannableString.this, richText, drawable, imageSpanData.start, imageSpanData.end);
                                // A cache hit sets the text unconditionally, and `continue` skips
                                // the loader. Exceptions are swallowed.
                                tv.setText(RichTextSpannableString.this);
                            } catch (Exception ignore) {
                            }
                            continue;
                        }
                    }
                }
                context.getImageLoader().getBitmap(richText.image, null
                        , null, options, null, new ImageListener() {
                    @Override
                    public void onImageLoadSuccess(Bitmap bitmap) {
                        onImageLoadSuccess(new BitmapDrawable(bitmap));
                    }

                    @Override
                    public void onImageLoadSuccess(Drawable drawable) {
                        try {
                            RichTextHelper.processDrawableSpannableString(tv, RichTextSpannableString.this, richText, drawable, imageSpanData.start, imageSpanData.end);
                            // The text is set only if the view still shows this string, so a late
                            // load does not overwrite newer text. The span is processed either
                            // way.
                            if (tv.lastText == RichTextSpannableString.this) {
                                tv.setText(RichTextSpannableString.this);
                            }
                            if((options.isDDItemCard && ToggleManager.INSTANCE.getOptDDItemCardImg() || !options.isDDItemCard && ToggleManager.INSTANCE.getDreOptRichTextImageLoadToggle()) && richText.image != null && drawable != null){
                                // Cached only after processing succeeds, so a throw above leaves
                                // the cache unchanged.
                                cacheData.put(richText.image, drawable);
                                HMLog.i("OptRichTextImageLoad", "onImageLoadSuccess: put cache " + richText.image);
                            }
                        } catch (Exception ignore) {
                        }
                    }

                    @Override
                    public void onImageLoaded(Object imageInfo) {
                        ImageLoadedTracking.INSTANCE.onImageLoaded(context, tv, imageInfo);
                    }

                    @Override
                    public void onImageLoadFailed() {

                    }

                    @Override
                    public void onImageLoadCleared(Drawable placeHolderDrawable) {

                    }
                });
            }
        } catch (Exception ex) {
            // An exception ends the loop, leaves the remaining images unloaded and leaves
            // imageAttached true.
            ex.printStackTrace();
        }
    }

    public void startGif(TextView textView){
        // Collects ImageSpanEx spans over the whole string and binds each to the given view as it
        // starts.
        ImageSpanEx[] imageSpanExArray = this.getSpans(0, this.length(), ImageSpanEx.class);
        if(imageSpanExArray != null) {
            for (ImageSpanEx imageSpanEx : imageSpanExArray) {
                imageSpanEx.start(textView);
            }
        }
    }

    public void stopGif(){
        ImageSpanEx[] imageSpanExArray = this.getSpans(0, this.length(), ImageSpanEx.class);
        if(imageSpanExArray != null) {
            for (ImageSpanEx imageSpanEx : imageSpanExArray) {
                imageSpanEx.stop();
            }
        }
    }
}
