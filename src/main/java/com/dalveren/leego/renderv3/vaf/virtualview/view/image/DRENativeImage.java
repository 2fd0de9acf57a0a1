/*
 * Binds a virtual image node to a native image view (DRENativeImageImp). It finds or creates that
 * view and applies scale mode, tint, rotation and scale from either the optimized style (optStyle,
 * mSrc) or the parsed imageModel, then loads the source. setSrc decides whether a reload is needed
 * by comparing the view's loadedSrc with the new source and the measured size with the last one,
 * works out target decode dimensions, and tries a prefetch cache for network URLs before falling
 * back to the context's image loader. Loader callbacks run on the UI thread and apply a drawable
 * only while the view's loadingSrc still equals the requested path, so a late result for an older
 * source is dropped. waitingSetSrc and changeNativeVisibility decide when a hidden view is shown
 * again, and reset clears stale images on detached views.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.URLUtil;

import androidx.core.os.TraceCompat;

import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.google.android.play.core.assetpacks.d1;
import com.dalveren.leego.dre.base.DREPopupCustomEventReport;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.js.core.util.HMLog;
import com.dalveren.leego.render.common.DREVVException;
import com.dalveren.leego.render.common.ImageListener;
import com.dalveren.leego.render.common.ImageLoadData;
import com.dalveren.leego.render.common.VVImageOptions;
import com.dalveren.leego.render.common.monitor.DREImageLoadMonitor;
import com.dalveren.leego.render.common.prefetch.IGetBitmap;
import com.dalveren.leego.render.common.prefetch.IImagePrefetch;
import com.dalveren.leego.render.common.prefetch.ImagePrefetchManager;
import com.dalveren.leego.render.common.prefetch.PrefetchConfig;
import com.dalveren.leego.renderv3.R;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyle;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.io.File;

/**
 * Virtual view for image elements. Each call picks one of two data sources through
 * mContext.optRender(): optStyle together with mSrc, imageId and suffix, or else the fields of
 * imageModel.
 */
public class DRENativeImage extends DREImageBase {
    /**
     * This constant and the next one identify the homepage popup page. isPopupImage requires both
     * the bundle name and the page key to match before load timing is reported.
     */
    private static final String BUNDLE_NAME_HOMEPAGE_BANNERS = "homepageBanners";
    private static final String HOMEPAGE_BANNERS_PAGE_KEY_POPUP = "popup";
    /**
     * Log tag shared by every message on the prefetch path in setSrc.
     */
    private static final String PREFETCH_TAG = "DRE-IMAGE-PREFETCH";
    private static final String TAG = "VV-DRENativeImage";
    /**
     * The native image view this node drives. It may come from the view manager, from the async
     * view pool or from a new instance. Its loadingSrc field holds the source being requested and
     * its loadedSrc field holds the source last applied.
     */
    public DRENativeImageImp mNative;
    /**
     * Size remembered by setSrc from its previous call. A zero in either stored dimension counts
     * as a size change, so the first setSrc always passes the size check.
     */
    private int lastComMeasuredHeight;
    private int lastComMeasuredWidth;
    /**
     * While this equals the native view's loadingSrc, changeNativeVisibility will not make the
     * view visible. stopWaitingSetImage and setNativeView reset it to null.
     */
    public String waitingSetSrc;

    /**
     * Delegates to the V2 background drawing of the base class, using the same offsets and push
     * mode.
     */
    @Override
    public void drawBackgroundColor(Canvas canvas, int screenOffsetX, int screenOffsetY, int pushModeType) {
        super.drawBackgroundColorV2(canvas, screenOffsetX, screenOffsetY, pushModeType);
    }

    /**
     * Delegates to the V2 border drawing of the base class.
     */
    @Override
    public void drawBorder(Canvas canvas, int screenOffsetX, int screenOffsetY) {
        super.drawBorderV2(canvas, screenOffsetX, screenOffsetY);
    }

    /**
     * Returns the text before the first underscore of mTestID; for example "card_mainPic_1" gives
     * "card". It returns "" for a null or empty id, and also for an id such as "_", because
     * splitting "_" on "_" yields an empty array.
     */
    private String getCardTypeFromTestId() {
        String mTestID = this.mTestID;
        if (mTestID != null && !mTestID.isEmpty()) {
            String[] split = this.mTestID.split("_");
            if (split.length > 0) {
                return split[0];
            }
        }
        return "";
    }

    /**
     * The first argument is true when the context is not an ItemCardVafContext. The module path is
     * resolved from the bundle name, the bundle version, and the template id and version of the
     * root's item-card info. Callers treat a null or empty result as missing and report it.
     */
    private String getItemCardImageDir() {
        boolean z;
        if (!(getContext() instanceof ItemCardVafContext)) {
            z = true;
        } else {
            z = false;
        }
        return ItemCardSDK.INSTANCE.getItemCardModulePath(z, getContext().getDreBundleName(), getContext().getDreVersionCode(), getRoot().getItemCardInfo().getItemCardTemplateId(), getRoot().getItemCardInfo().getItemCardTemplateVersion());
    }

    /**
     * Case-insensitive test for "mainpic" in the test id. setSrc uses it to limit load monitoring
     * to main pictures.
     */
    private boolean isMainPic() {
        String mTestID = this.mTestID;
        if (mTestID != null) {
            return mTestID.toLowerCase().contains("mainpic");
        }
        return false;
    }

    /**
     * On the optimized render path, a null optStyle ends the call with no load and no callback.
     * This keeps loadImageViewWithDefaultUrlOpt from dereferencing optStyle.
     */
    private void loadImageViewWithDefaultStrategy(String finalSrcWithScheme, final String path, VVImageOptions mOptions, final DRENativeImageImp finalNativeView) {
        if (this.mContext.optRender()) {
            GXStyle style = this.optStyle;
            if (style == null) {
                return;
            }
            loadImageViewWithDefaultUrlOpt(finalSrcWithScheme, path, mOptions, finalNativeView);
            return;
        }
        loadImageViewWithDefaultUrl(finalSrcWithScheme, path, mOptions, finalNativeView);
    }

    /**
     * Model-based loading: resolves the placeholder, starts the loader with the model's error
     * image, and wires the listener back into this node.
     */
    private void loadImageViewWithDefaultUrl(String finalSrcWithScheme, final String path, VVImageOptions mOptions, final DRENativeImageImp finalNativeView) {
        // Starts from the raw model placeholder. It is rewritten into a file path only when the
        // dre_place_holder_enable feature is on.
        String placeholderUrl = this.imageModel.mPlaceHolderUrl;
        if (DRERenderSDK.INSTANCE.isFeatureOn("dre_place_holder_enable")) {
            String dreBundlePath = this.mContext.getDreBundlePath();
            // Item cards resolve "./" assets against their module directory instead of the bundle
            // path. A null directory is reported and replaced with "" so the File steps below
            // still run.
            if (getRoot().isItemCard()) {
                dreBundlePath = getItemCardImageDir();
                if (dreBundlePath == null) {
                    DRERenderSDK.INSTANCE.reportException(new Exception("DRENativeImage#loadImageViewWithDefaultStrategy " + getContext().getDreBundleName() + " " + getContext().getDreVersionCode() + " " + getRoot().getItemCardInfo().toString()));
                    dreBundlePath = "";
                }
            }
            String modelPlaceholder = this.imageModel.mPlaceHolderUrl;
            // Only "./"-relative placeholders are rewritten. For "./img/a.png", indexOf(".") is 0
            // and substring(1) gives "/img/a.png", which joined to the bundle dir "/data/b"
            // becomes "/data/b/img/a.png". Any exception leaves the raw URL in place.
            if (modelPlaceholder != null && modelPlaceholder.startsWith("./") && dreBundlePath != null) {
                try {
                    File file = new File(dreBundlePath);
                    String relativePath = this.imageModel.mPlaceHolderUrl;
                    int indexOf = relativePath.indexOf(".");
                    if (indexOf != -1) {
                        String fullPlaceholder = this.imageModel.mPlaceHolderUrl;
                        relativePath = fullPlaceholder.substring(indexOf + 1, fullPlaceholder.length());
                    }
                    placeholderUrl = new File(file, relativePath).getPath();
                } catch (Exception ignored) {
                }
            }
        }
        // The loader writes to finalNativeView, the view captured when setSrc began, rather than
        // to whatever mNative is at callback time.
        this.mContext.getImageLoader().getBitmap(finalSrcWithScheme, placeholderUrl, this.imageModel.mErrorImageUrl, mOptions, finalNativeView, new ImageListener() {

            @Override
            public void onImageLoaded(Object request) {
                // Forwards the loader's request object to load tracking for this node.
                ImageLoadedTracking.INSTANCE.onImageLoaded(DRENativeImage.this.getContext(), DRENativeImage.this, request);
            }

            @Override
            public void onImageLoadSuccess(Bitmap bitmap) {
                // Wraps the bitmap and calls the drawable overload of this same listener, which
                // posts the apply step to the main thread.
                onImageLoadSuccess(new BitmapDrawable(bitmap));
                // Marks the source as loaded at once on the callback thread, but only if no newer
                // setSrc has replaced loadingSrc. setImageDrawableOnMain applies the same check
                // before it sets loadedSrc.
                if (TextUtils.equals(finalNativeView.loadingSrc, path)) {
                    finalNativeView.loadedSrc = path;
                }
            }

            @Override
            public void onImageLoadSuccess(final Drawable drawable) {
                DRENativeImage.this.setImageDrawableOnMain(finalNativeView, path, drawable);
            }

            @Override
            public void onImageLoadFailed() {
                // On failure, the UI thread reports -1 for popup timing, releases the
                // waiting-visibility state so the view can reappear, and records the failure with
                // the image monitor.
                ThreadUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // runnables are traced only when they run on the main thread
                        boolean onMain = Looper.getMainLooper() == Looper.myLooper();
                        if (onMain) {
                            Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$5$1", "runnable");
                        }
                        DRENativeImage.this.reportPopupImageLoadTime(-1);
                        if (DREViewBase.LOG_LAYOUT) {
                            String loggedPath = path;
                        }
                        DRENativeImage.this.stopWaitingSetImage();
                        DREImageLoadMonitor.onImageLoadFailed(path);
                        if (onMain) {
                            Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$5$1", "runnable");
                        }
                    }
                });
            }

            @Override
            public void onImageLoadCleared(Drawable drawable) {
                // When the loader clears its drawable, the view is blanked only if the
                // dre_vv_enable_img_clear feature is on. Otherwise the last image stays.
                ThreadUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        boolean onMain = Looper.getMainLooper() == Looper.myLooper();
                        if (onMain) {
                            Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$5$2", "runnable");
                        }
                        if (DRENativeImage.this.getContext().isFeatureOn("dre_vv_enable_img_clear")) {
                            DRENativeImage.this.setImageDrawableToNative(finalNativeView, null);
                        }
                        if (onMain) {
                            Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$5$2", "runnable");
                        }
                    }
                });
            }
        });
        // Closes the "bindBitmap" section opened by setSrc or by a prefetch callback before it
        // fell back to this loader.
        if (DREViewBase.DETAIL_TRACE) {
            TraceCompat.endSection();
        }
    }

    /**
     * Same flow as the model-based loader, but the placeholder comes from optStyle and no error
     * image is passed. It requires a non-null optStyle, which loadImageViewWithDefaultStrategy
     * checks first.
     */
    private void loadImageViewWithDefaultUrlOpt(String finalSrcWithScheme, final String path, VVImageOptions mOptions, final DRENativeImageImp finalNativeView) {
        String placeholder = this.optStyle.getPlaceholder();
        if (DRERenderSDK.INSTANCE.isFeatureOn("dre_place_holder_enable")) {
            String dreBundlePath = this.mContext.getDreBundlePath();
            if (getRoot().isItemCard()) {
                dreBundlePath = getItemCardImageDir();
                if (dreBundlePath == null) {
                    DRERenderSDK.INSTANCE.reportException(new Exception("DRENativeImage#loadImageViewWithDefaultStrategy " + getContext().getDreBundleName() + " " + getContext().getDreVersionCode() + " " + getRoot().getItemCardInfo().toString()));
                    dreBundlePath = "";
                }
            }
            // Uses the same "./" rewrite as the model path. For example "./p.png" becomes
            // "<dir>/p.png".
            if (this.optStyle.getPlaceholder() != null && this.optStyle.getPlaceholder().startsWith("./") && dreBundlePath != null) {
                try {
                    File file = new File(dreBundlePath);
                    String placeholder2 = this.optStyle.getPlaceholder();
                    int indexOf = this.optStyle.getPlaceholder().indexOf(".");
                    String relativePath = placeholder2;
                    if (indexOf != -1) {
                        relativePath = this.optStyle.getPlaceholder().substring(indexOf + 1);
                    }
                    placeholder = new File(file, relativePath).getPath();
                } catch (Exception ignored) {
                }
            }
        }
        // The third argument is null, so this path has no error image.
        this.mContext.getImageLoader().getBitmap(finalSrcWithScheme, placeholder, null, mOptions, finalNativeView, new ImageListener() {

            @Override
            public void onImageLoaded(Object request) {
                ImageLoadedTracking.INSTANCE.onImageLoaded(DRENativeImage.this.getContext(), DRENativeImage.this, request);
            }

            @Override
            public void onImageLoadSuccess(Bitmap bitmap) {
                onImageLoadSuccess(new BitmapDrawable(bitmap));
                if (TextUtils.equals(finalNativeView.loadingSrc, path)) {
                    finalNativeView.loadedSrc = path;
                }
            }

            @Override
            public void onImageLoadSuccess(final Drawable drawable) {
                DRENativeImage.this.setImageDrawableOnMain(finalNativeView, path, drawable);
            }

            @Override
            public void onImageLoadFailed() {
                // Failure handling matches the model path: popup report -1, waiting state
                // released, monitor notified, all on the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        boolean onMain = Looper.getMainLooper() == Looper.myLooper();
                        if (onMain) {
                            Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$4$1", "runnable");
                        }
                        DRENativeImage.this.reportPopupImageLoadTime(-1);
                        if (DREViewBase.LOG_LAYOUT) {
                            String loggedPath = path;
                        }
                        DRENativeImage.this.stopWaitingSetImage();
                        DREImageLoadMonitor.onImageLoadFailed(path);
                        if (onMain) {
                            Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$4$1", "runnable");
                        }
                    }
                });
            }

            @Override
            public void onImageLoadCleared(Drawable drawable) {
                // Blanks the view on clear only when the dre_vv_enable_img_clear feature is on.
                ThreadUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        boolean onMain = Looper.getMainLooper() == Looper.myLooper();
                        if (onMain) {
                            Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$4$2", "runnable");
                        }
                        if (DRENativeImage.this.getContext().isFeatureOn("dre_vv_enable_img_clear")) {
                            DRENativeImage.this.setImageDrawableToNative(finalNativeView, null);
                        }
                        if (onMain) {
                            Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$4$2", "runnable");
                        }
                    }
                });
            }
        });
        if (DREViewBase.DETAIL_TRACE) {
            TraceCompat.endSection();
        }
    }

    /**
     * Applies optimized-style properties, then loads mSrc or falls back to imageId when mSrc is
     * empty. The tint is resolved against the construction context, or cleared when absent.
     * Rotation comes from parseDegree(null) and scaleX is set to 1, so values left on a reused
     * native view are overwritten.
     */
    private void setImageViewProperty() {
        GXStyle style = this.optStyle;
        if (style == null) {
            return;
        }
        this.mNative.setImageStyle(style.getModeNew());
        if (!TextUtils.isEmpty(this.mSrc)) {
            setSrc(this.mSrc);
        } else {
            setSrc(this.imageId);
        }
        if (this.optStyle.getTintColor() == null) {
            this.mNative.setColorFilter(null);
        } else {
            this.mNative.setColorFilter(this.optStyle.getTintColor().value(this.mContext.forViewConstruction()));
        }
        this.mNative.setRotation((float) ValueUtils.parseDegree(null));
        View view = this.mNative;
        view.setScaleX(1.0f);
    }

    /**
     * Makes the view VISIBLE only when mNative exists, mFinalVisibility is 1 and loadingSrc
     * differs from waitingSetSrc. For example, with both set to "a" the view stays as it is; after
     * stopWaitingSetImage nulls waitingSetSrc, "a" differs from null and the view is shown. It
     * never hides the view. When both strings are null they are equal, so the view is not shown.
     */
    public void changeNativeVisibility() {
        View view;
        DRENativeImageImp imageImp = this.mNative;
        if ((imageImp == null || !TextUtils.equals(imageImp.loadingSrc, this.waitingSetSrc)) && (view = this.mNative) != null && this.mFinalVisibility == 1) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lookup order: an existing mNative is only rebound to this node. Otherwise it tries the view
     * manager by node path (only when templateNode is set), then the async creator's pool, and
     * finally builds a new view, which increments the page's total view count.
     */
    @Override
    public void createNativeView(Context context) {
        DRENativeImageImp imageImp = this.mNative;
        if (imageImp != null) {
            imageImp.setVirtualViewTemp(this);
            return;
        }
        if (this.templateNode != null) {
            this.mNative = (DRENativeImageImp) this.mContext.getViewManager().getNativeView(getNodePath());
        }
        if (this.mNative == null) {
            this.mNative = (DRENativeImageImp) getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(DRENativeImageImp.class);
        }
        if (this.mNative == null) {
            if (DREViewBase.DETAIL_TRACE) {
                Trace.beginSection("new ImageView");
            }
            this.mContext.pageContext.getTotalViewCount().getAndIncrement();
            this.mNative = new DRENativeImageImp(context);
            if (DREViewBase.DETAIL_TRACE) {
                Trace.endSection();
            }
        }
        this.mNative.setVirtualViewTemp(this);
    }

    /**
     * True only for the homepage-banners bundle on the popup page when the source exists and is
     * not bundle-relative ("./"). Missing context parts give false, and any throwable is reported
     * and also yields false.
     */
    public boolean isPopupImage() {
        String src;
        try {
            if (getContext() == null || getContext().vvBundleContext == null || getContext().pageContext == null) {
                return false;
            }
            String dreBundleName = getContext().getDreBundleName();
            String pageKey = getContext().pageContext.getPageKey();
            if (!BUNDLE_NAME_HOMEPAGE_BANNERS.equals(dreBundleName) || !HOMEPAGE_BANNERS_PAGE_KEY_POPUP.equals(pageKey)) {
                return false;
            }
            if (this.mContext.optRender()) {
                src = this.mSrc;
            } else {
                src = this.imageModel.mSrc;
            }
            if (src != null && !src.startsWith("./")) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            DRERenderSDK.INSTANCE.reportException(new Exception("DRENativeImage#isPopupImage", e));
        }
        return false;
    }

    @Override
    public void onParseValueFinished(boolean force) {
        super.onParseValueFinished(force);
        changeNativeVisibility();
    }

    /**
     * Reports the popup image load at most once, guarded by the shared popUpImageLoadedReported
     * flag, and only while the report toggle is on. Callers pass 1 from the success path and -1
     * from failure paths. Errors are reported, not thrown.
     */
    public void reportPopupImageLoadTime(int loadResult) {
        try {
            if (DREPopupCustomEventReport.toggleValue && !DREPopupCustomEventReport.popUpImageLoadedReported && isPopupImage()) {
                long currentTimeMillis = System.currentTimeMillis();
                String src = this.mContext.optRender() ? this.mSrc : this.imageModel.mSrc;
                DREPopupCustomEventReport.customEventReportOfImageLoad(currentTimeMillis, d1.C(src), loadResult);
                DREPopupCustomEventReport.popUpImageLoadedReported = true;
            }
        } catch (Throwable e) {
            DRERenderSDK.INSTANCE.reportException(new Exception("DRENativeImage#reportPopupImageLoadTime", e));
        }
    }

    /**
     * After the base reset, queues UI-thread work that deals only with dynamic sources on a native
     * view that has a loadedSrc and is not attached to a window. Such a view is hidden and its
     * image may be dropped.
     */
    @Override
    public void reset(boolean destroy) {
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("DREImage.rest");
        }
        super.reset(destroy);
        this.mContext.getThreadManager().enqueueTaskForUiThread(new Runnable() {

            @Override
            public void run() {
                boolean onMain = Looper.getMainLooper() == Looper.myLooper();
                if (onMain) {
                    Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$6", "runnable");
                }
                if (DRENativeImage.this.isDynamicSrc()) {
                    DRENativeImageImp imageImp = DRENativeImage.this.mNative;
                    if (imageImp != null && imageImp.loadedSrc != null && !imageImp.isAttachedToWindow()) {
                        // Visibility 0 is VISIBLE. The view is moved to INVISIBLE, not GONE, so it
                        // keeps its layout space while its content is stale.
                        if (DRENativeImage.this.mNative.getVisibility() == 0) {
                            DRENativeImage.this.mNative.setVisibility(View.INVISIBLE);
                        }
                        DRENativeImage.this.waitingSetSrc = null;
                        // With the image-load optimization toggles on, the drawable and loadedSrc
                        // are kept. A later setSrc with the same source and size can then skip
                        // reloading.
                        if (((DRENativeImage.this.mContext instanceof ItemCardVafContext) && ToggleManager.INSTANCE.getOptDDItemCardImg())
                                || (!(DRENativeImage.this.mContext instanceof ItemCardVafContext) && ToggleManager.INSTANCE.getDreOptImageLoadToggle())) {
                            HMLog.i(DRENativeImage.TAG, "reset: dreOptImageLoadToggle skip setImageDrawable null, toggle=" + ToggleManager.INSTANCE.getDreOptImageLoadToggle());
                            if (onMain) {
                                Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$6", "runnable");
                            }
                            return;
                        }
                        if (!Logger2.isSameDrawable(null, DRENativeImage.this.mNative)) {
                            DRENativeImage.this.mNative.setImageDrawable(null);
                        }
                        // Clearing loadedSrc makes the next setSrc treat any source as changed and
                        // load it again.
                        DRENativeImage.this.mNative.loadedSrc = null;
                    }
                }
                if (onMain) {
                    Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$6", "runnable");
                }
            }
        });
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Only acts on the main thread. A call from another thread is reported through the exception
     * callback and ignored. The bitmap is set only when Logger2.isSameBitmap returns false.
     */
    @Override
    public void setBitmap(Bitmap bitmap, boolean reset) {
        DRENativeImageImp imageImp = this.mNative;
        if (imageImp != null) {
            if (!ThreadUtils.isOnMainThread()) {
                getContext().getExceptionCallback().onException(new DREVVException("setImageDrawable on background thread"));
                return;
            }
            if (!Logger2.isSameBitmap(bitmap, imageImp)) {
                imageImp.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Applies the drawable on the main thread only, reporting calls from other threads.
     * stopWaitingSetImage runs in every case, including off-thread calls and a null mNative.
     */
    @Override
    public void setImageDrawable(Drawable drawable, boolean reset) {
        DRENativeImageImp imageImp = this.mNative;
        if (imageImp != null) {
            if (!ThreadUtils.isOnMainThread()) {
                getContext().getExceptionCallback().onException(new DREVVException("setImageDrawable on background thread"));
            } else {
                if (DREViewBase.DETAIL_TRACE) {
                    TraceCompat.beginSection("setImageDrawable");
                }
                if (!Logger2.isSameDrawable(drawable, imageImp)) {
                    imageImp.setImageDrawable(drawable);
                }
                if (DREViewBase.DETAIL_TRACE) {
                    TraceCompat.endSection();
                }
            }
        }
        stopWaitingSetImage();
    }

    /**
     * Like setImageDrawable, but targets the view captured when the load started, so a result
     * lands on the view it was requested for even if mNative has since changed.
     */
    public void setImageDrawableToNative(DRENativeImageImp nativeView, Drawable drawable) {
        if (nativeView != null) {
            if (!ThreadUtils.isOnMainThread()) {
                getContext().getExceptionCallback().onException(new DREVVException("setImageDrawable on background thread"));
            } else {
                if (DREViewBase.DETAIL_TRACE) {
                    TraceCompat.beginSection("setImageDrawable");
                }
                if (!Logger2.isSameDrawable(drawable, nativeView)) {
                    nativeView.setImageDrawable(drawable);
                }
                if (DREViewBase.DETAIL_TRACE) {
                    TraceCompat.endSection();
                }
            }
        }
        stopWaitingSetImage();
    }

    /**
     * Rebinding to another native view drops any pending wait, because waitingSetSrc was tied to
     * the previous view.
     */
    @Override
    public void setNativeView(View view) {
        this.mNative = (DRENativeImageImp) view;
        DRENativeImageImp imageImp = this.mNative;
        if (imageImp != null) {
            imageImp.setVirtualViewTemp(this);
        }
        this.waitingSetSrc = null;
    }

    /**
     * Main entry for loading a source. It decides whether a load is needed, derives decode size
     * and options, then tries the prefetch cache before the regular loader. The "setSrc" trace
     * section it opens is closed on each return path that reaches the loaders.
     */
    @Override
    public void setSrc(final String finalSrcWithScheme) {
        int lastComMeasuredHeight;
        if (DREViewBase.DETAIL_TRACE) {
            TraceCompat.beginSection("setSrc");
        }
        if (DREViewBase.LOG_LAYOUT) {
            toString();
        }
        // For item cards, the module directory is stored as a tag on the native view. A missing
        // directory is reported together with the card info and the source.
        if (getRoot().isItemCard()) {
            String itemCardImageDir = getItemCardImageDir();
            if (!TextUtils.isEmpty(itemCardImageDir)) {
                this.mNative.setTag(R.id.ITEM_CARD_IMAGE_DIR_TAG, itemCardImageDir);
            } else {
                DRERenderSDK.INSTANCE.reportException(new Exception("DRENativeImage#setSrc " + getContext().getDreBundleName() + " " + getContext().getDreVersionCode() + " " + getRoot().getItemCardInfo().toString() + " path " + finalSrcWithScheme));
                getRoot().getItemCardInfo().toString();
            }
        }
        int comMeasuredWidth = getComMeasuredWidth();
        int comMeasuredHeight = getComMeasuredHeight();
        int lastComMeasuredWidth = this.lastComMeasuredWidth;
        boolean sizeChanged = false;
        // sizeChanged stays false only when both dimensions equal the last call and are non-zero.
        // With last 200x100 and now 200x100 it is false. On the first call the stored 0x0 makes it
        // true.
        if (!(lastComMeasuredWidth == comMeasuredWidth && (lastComMeasuredHeight = this.lastComMeasuredHeight) == comMeasuredHeight && lastComMeasuredWidth != 0 && lastComMeasuredHeight != 0)) {
            sizeChanged = true;
        }
        this.lastComMeasuredWidth = comMeasuredWidth;
        this.lastComMeasuredHeight = comMeasuredHeight;
        // Under the optimization toggles, the check instead compares against the native view's
        // current laid-out width and height.
        if (((this.mContext instanceof ItemCardVafContext) && ToggleManager.INSTANCE.getOptDDItemCardImg()) || (!(this.mContext instanceof ItemCardVafContext) && ToggleManager.INSTANCE.getDreOptImageLoadToggle())) {
            if (comMeasuredWidth == this.mNative.getWidth() && comMeasuredHeight == this.mNative.getHeight()) {
                sizeChanged = false;
            } else {
                sizeChanged = true;
            }
        }
        // srcChanged compares against the source already applied. isDynamicSrc is updated only
        // after a first successful load, so the initial load never marks the source as dynamic.
        boolean srcChanged = !TextUtils.equals(this.mNative.loadedSrc, finalSrcWithScheme);
        if (this.mNative.loadedSrc != null) {
            this.isDynamicSrc = srcChanged;
        }
        if (this.mContext.optRender()) {
            this.mSrc = finalSrcWithScheme;
        } else {
            this.imageModel.mSrc = finalSrcWithScheme;
        }
        final DRENativeImageImp finalNativeView = this.mNative;
        // loadingSrc is recorded before any async work. Every callback compares against it and
        // drops results meant for an older source.
        finalNativeView.loadingSrc = finalSrcWithScheme;
        // A null or empty source clears the image and loadedSrc and ends without starting a load.
        if (finalSrcWithScheme == null || TextUtils.isEmpty(finalSrcWithScheme)) {
            setImageDrawable(null, true);
            this.mNative.loadedSrc = null;
            if (DREViewBase.DETAIL_TRACE) {
                TraceCompat.endSection();
            }
            return;
        }
        // For main pictures with monitoring enabled, the URL is tagged on the view and the item,
        // visibility and load start are recorded.
        if (DREImageLoadMonitor.isEnableMonitor() && isMainPic()) {
            DREImageLoadMonitor.setOriginUrlToTag(finalSrcWithScheme, finalNativeView);
            DREImageLoadMonitor.onItemCodeInit(finalSrcWithScheme, getCardTypeFromTestId());
            DREImageLoadMonitor.onItemHasVisible(finalSrcWithScheme);
            DREImageLoadMonitor.onImageLoadStart(finalSrcWithScheme);
        }
        // The same source at the same size skips the load. The monitor entry opened above is
        // closed with onImageLoadFailed.
        if (!srcChanged && !sizeChanged) {
            HMLog.i(TAG, "setSrc: dreOptImageLoadToggle skip this setSrc, sizeChanged=" + sizeChanged + " toggle=" + ToggleManager.INSTANCE.getDreOptImageLoadToggle());
            if (DREViewBase.DETAIL_TRACE) {
                TraceCompat.endSection();
            }
            DREImageLoadMonitor.onImageLoadFailed(finalSrcWithScheme);
            return;
        }
        // A new source clears the old bitmap first, so the previous picture is not shown while the
        // new one loads.
        if (srcChanged || TextUtils.isEmpty(finalSrcWithScheme)) {
            setBitmap(null);
        }
        // A zero dimension means the size is unknown, so both are passed as 0.
        if (comMeasuredWidth == 0 || comMeasuredHeight == 0) {
            comMeasuredWidth = 0;
            comMeasuredHeight = 0;
        } else {
            try {
                int scaleDown;
                // With the toggle on, images with either side up to 100 are not reduced. Otherwise
                // network URLs are scaled to 83%, so 300x200 becomes 249x166. Other sources are
                // halved only when they exceed 80% of the screen: on a 1080-wide screen, 900x400
                // passes 864 and becomes 450x200.
                if (ToggleManager.INSTANCE.getImageReduceSizeOfSmallImage() && (comMeasuredWidth <= 100 || comMeasuredHeight <= 100)) {
                    scaleDown = 0;
                } else {
                    scaleDown = 1;
                }
                if (scaleDown != 0) {
                    if (finalSrcWithScheme.startsWith("http")) {
                        comMeasuredWidth = (int) Math.max(1.0f, ((float) comMeasuredWidth) * 0.83f);
                        comMeasuredHeight = (int) Math.max(1.0f, ((float) comMeasuredHeight) * 0.83f);
                    } else {
                        DisplayMetrics screenDisplayMetrics = DisplayMetricsHolder.getScreenDisplayMetrics();
                        int widthPixels = screenDisplayMetrics.widthPixels;
                        int heightPixels = screenDisplayMetrics.heightPixels;
                        if (((float) comMeasuredWidth) > ((float) widthPixels) * 0.8f || ((float) comMeasuredHeight) > ((float) heightPixels) * 0.8f) {
                            comMeasuredWidth = Math.max(1, comMeasuredWidth / 2);
                            comMeasuredHeight = Math.max(1, comMeasuredHeight / 2);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Builds the load options from the optimized style or from the model. bizId falls back to
        // the context's image biz id when neither source sets one.
        final VVImageOptions options = new VVImageOptions();
        options.width = comMeasuredWidth;
        options.height = comMeasuredHeight;
        options.isDDItemCard = this.mContext instanceof ItemCardVafContext;
        if (this.mContext.optRender()) {
            GXStyle style = this.optStyle;
            // On the optimized path, a null optStyle ends the call here without loading.
            if (style == null) {
                return;
            }
            options.blur = style.getBlur() != null ? this.optStyle.getBlur().getValueFloat() : 0.0f;
            options.blurRadius = this.optStyle.getBlurRadius() != null ? this.optStyle.getBlurRadius() : null;
            options.capInsetsAble = this.optStyle.getCapInsetsAble() != null ? this.optStyle.getCapInsetsAble().booleanValue() : false;
            if (this.optStyle.getBizId() != null) {
                options.bizId = this.optStyle.getBizId();
            } else {
                options.bizId = this.mContext.getImageBizId();
            }
            options.imageId = this.imageId;
            options.suffix = this.suffix;
        } else {
            DREImageBase.ImageModel imageModel = this.imageModel;
            options.blur = imageModel.blur;
            options.blurRadius = imageModel.blurRadius;
            options.capInsetsAble = imageModel.capInsetsAble;
            Integer bizId = imageModel.bizId;
            if (bizId != null) {
                options.bizId = bizId;
            } else {
                options.bizId = this.mContext.getImageBizId();
            }
            DREImageBase.ImageModel imageModel2 = this.imageModel;
            options.imageId = imageModel2.imageId;
            options.suffix = imageModel2.suffix;
        }
        // Stops if the view's loadingSrc no longer equals this source. If the node is by then
        // bound to a different native view, the waiting state is released on the UI thread.
        if (!TextUtils.equals(finalNativeView.loadingSrc, finalSrcWithScheme)) {
            if (getNativeView() != finalNativeView) {
                ThreadUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        boolean onMain = Looper.getMainLooper() == Looper.myLooper();
                        if (onMain) {
                            Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$1", "runnable");
                        }
                        DRENativeImage.this.stopWaitingSetImage();
                        if (onMain) {
                            Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$1", "runnable");
                        }
                    }
                });
            }
            DREImageLoadMonitor.onImageLoadFailed(finalSrcWithScheme);
            return;
        }
        if (DREViewBase.DETAIL_TRACE) {
            TraceCompat.beginSection("bindBitmap");
        }
        // The prefetch cache is consulted only when a callback is registered and the source is a
        // network URL. checkPrefetchStatus returning true means the callback will deliver a
        // result. False falls back to the loader immediately.
        boolean prefetched = false;
        IImagePrefetch prefetchImageCallback = ImagePrefetchManager.Companion.getInstance().getPrefetchImageCallback();
        if (prefetchImageCallback != null && URLUtil.isNetworkUrl(finalSrcWithScheme)) {
            HMLog.i(PREFETCH_TAG, finalSrcWithScheme);
            final PrefetchConfig prefetchConfig = new PrefetchConfig(this.mContext, finalSrcWithScheme, options.width, options.height);
            HMLog.i(PREFETCH_TAG, String.valueOf(prefetchConfig));
            final long uptimeMillis = SystemClock.uptimeMillis();
            prefetched = prefetchImageCallback.checkPrefetchStatus(prefetchConfig, new IGetBitmap() {

                @Override
                public void prefetchSuccess(String url, Drawable drawable) {
                    HMLog.i(DRENativeImage.PREFETCH_TAG, "prefetchSuccess:" + url);
                    // A prefetch hit without a drawable is treated as a miss. The loader is
                    // started after reopening "bindBitmap", which the loader methods close.
                    if (drawable == null) {
                        HMLog.i(DRENativeImage.PREFETCH_TAG, "prefetchSuccess:drawable == null");
                        if (DREViewBase.DETAIL_TRACE) {
                            TraceCompat.beginSection("bindBitmap");
                        }
                        DRENativeImage.this.loadImageViewWithDefaultStrategy(finalSrcWithScheme, finalSrcWithScheme, options, finalNativeView);
                        return;
                    }
                    HMLog.i(DRENativeImage.PREFETCH_TAG, "prefetchSuccess:drawable != null");
                    DREImageLoadMonitor.onImageLoadSuccess(finalSrcWithScheme, "PREFETCH_CACHE");
                    DRENativeImage.this.setImageDrawableOnMain(finalNativeView, finalSrcWithScheme, drawable);
                    try {
                        // Records a cache-served load with its elapsed uptime for tracking. Errors
                        // while building the record are reported instead of being thrown.
                        ImageLoadData imageLoadData = new ImageLoadData();
                        imageLoadData.getData().setTotalLoadTimeMs(SystemClock.uptimeMillis() - uptimeMillis);
                        imageLoadData.getData().setLoadedType(1);
                        imageLoadData.getData().getNetwork().setCacheType(1);
                        ImageLoadedTracking.INSTANCE.onImageLoaded(DRENativeImage.this.getContext(), DRENativeImage.this, imageLoadData);
                    } catch (Throwable e) {
                        ExceptionReporter.INSTANCE.report(e);
                    }
                }

                @Override
                public void prefetchFailed(String url, String failReason) {
                    HMLog.i(DRENativeImage.PREFETCH_TAG, "prefetchFailed:" + url);
                    HMLog.i(DRENativeImage.PREFETCH_TAG, "failReason:" + failReason);
                    // Reopens "bindBitmap" because the fallback loader closes one section.
                    if (DREViewBase.DETAIL_TRACE) {
                        TraceCompat.beginSection("bindBitmap");
                    }
                    DRENativeImage.this.loadImageViewWithDefaultStrategy(finalSrcWithScheme, finalSrcWithScheme, options, finalNativeView);
                }
            });
            if (!prefetched) {
                HMLog.i(PREFETCH_TAG, "prefetchStatus: failed:");
                HMLog.i(PREFETCH_TAG, "loadImageViewWithDefaultStrategy");
                loadImageViewWithDefaultStrategy(finalSrcWithScheme, finalSrcWithScheme, options, finalNativeView);
                if (DREViewBase.DETAIL_TRACE) {
                    TraceCompat.endSection();
                }
                return;
            }
        }
        // When prefetch handles the load, both the "bindBitmap" and "setSrc" sections are closed
        // here, since neither loader runs on this path.
        if (prefetched) {
            HMLog.i(PREFETCH_TAG, "return:true");
            if (DREViewBase.DETAIL_TRACE) {
                TraceCompat.endSection();
                TraceCompat.endSection();
            }
            return;
        }
        // Reached when no prefetch callback is registered or the source is not a network URL.
        loadImageViewWithDefaultStrategy(finalSrcWithScheme, finalSrcWithScheme, options, finalNativeView);
        if (DREViewBase.DETAIL_TRACE) {
            TraceCompat.endSection();
        }
    }

    /**
     * Posts to the main thread and reports popup success first. The drawable is applied and
     * loadedSrc set only while loadingSrc still equals path. Otherwise, if the node has been
     * rebound to another view, the waiting state is released so that view can become visible.
     */
    private void setImageDrawableOnMain(final DRENativeImageImp finalNativeView, final String path, final Drawable drawable) {
        ThreadUtils.Main.run(new Runnable() {

            @Override
            public void run() {
                boolean onMain = Looper.getMainLooper() == Looper.myLooper();
                if (onMain) {
                    Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$3", "runnable");
                }
                DRENativeImage.this.reportPopupImageLoadTime(1);
                if (TextUtils.equals(finalNativeView.loadingSrc, path)) {
                    HMLog.i(DRENativeImage.TAG, "run: setImageDrawableOnMain path=" + path + " drawable=" + drawable);
                    DRENativeImage.this.setImageDrawableToNative(finalNativeView, drawable);
                    finalNativeView.loadedSrc = path;
                    if (onMain) {
                        Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$3", "runnable");
                    }
                    return;
                }
                if (DREViewBase.LOG_LAYOUT) {
                    String loadingSrc = finalNativeView.loadingSrc;
                }
                if (DRENativeImage.this.getNativeView() != finalNativeView) {
                    DRENativeImage.this.stopWaitingSetImage();
                } else {
                    String trackingDataPath = DREViewBase.ITEM_CARD_TRACKING_DATA_PATH;
                }
                if (onMain) {
                    Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/image/DRENativeImage$3", "runnable");
                }
            }
        });
    }

    /**
     * Clears the pending wait and re-evaluates visibility, so a view hidden while waiting for its
     * image can be shown.
     */
    public void stopWaitingSetImage() {
        View nativeView = getNativeView();
        if (!(this.waitingSetSrc == null || nativeView == null || nativeView.getVisibility() != 4 || this.imageModel == null || !DREViewBase.LOG_LAYOUT)) {
            String src = this.imageModel.mSrc;
        }
        this.waitingSetSrc = null;
        changeNativeVisibility();
    }

    public DRENativeImage(VafContext context, DREViewCache cache) {
        super(context, cache);
    }

    @Override
    public DRENativeImageImp getNativeView() {
        return this.mNative;
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        if (getNativeView() != null) {
            this.mNative.setBorderRadius(this.mRadius);
            if (this.mContext.optRender()) {
                setImageViewProperty();
                return;
            }
            this.mNative.setImageStyle(this.imageModel.mScaleTypeMode);
            if (!TextUtils.isEmpty(this.imageModel.mSrc)) {
                setSrc(this.imageModel.mSrc);
            } else {
                setSrc(this.imageModel.imageId);
            }
            if (this.imageModel.tintColor == null) {
                this.mNative.setColorFilter(null);
            } else {
                this.mNative.setColorFilter(this.imageModel.tintColor.intValue());
            }
            this.mNative.setRotation((float) ValueUtils.parseDegree(this.imageModel.transformRotate));
            this.mNative.setScaleX(this.imageModel.transformScaleX);
        }
    }
}
