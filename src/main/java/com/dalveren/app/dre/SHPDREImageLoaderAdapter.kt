/*
 * Adapts the DRE renderer's image-loader interface onto the core image loader reached through
 * DREImageLoaderUtil.imageLoader. Each remote request is built from a URL or from image metadata
 * and can get two optional listeners: a toggle-gated DREDrawableLoadListener and, for views
 * carrying an origin-URL tag, a DREImageLoadMonitor listener. Results then go to a target whose
 * callbacks post to the main thread. The asynchronous paths run inside
 * DREImageAsyncLoadController.loadImageOnSureThread, whose runOnSubThread flag picks the kind of
 * target used. Shared state is the listener toggle, read once per instance, and a per-instance
 * cache of drawables decoded from local files; resource-ID loads and file decodes run
 * synchronously on the caller's thread.
 */
package com.dalveren.app.dre

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import com.beeasy.toppay.R
import com.facebook.react.uimanager.PixelUtil
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dre.monitor.DREDrawableLoadListener
import com.dalveren.app.stability.ToggleUtils
import com.dalveren.app.util.MainThreadUtils
import com.dalveren.core.imageloader.DataSource
import com.dalveren.core.imageloader.DecodeFormat
import com.dalveren.core.imageloader.DiskCacheStrategy
import com.dalveren.core.imageloader.RequestBuilder
import com.dalveren.core.imageloader.ImageRequestBuilder
import com.dalveren.core.imageloader.ResourceCallback
import com.dalveren.core.imageloader.ExtendedResourceCallback
import com.dalveren.core.imageloader.target.BaseTarget
import com.dalveren.core.imageloader.target.ImageViewTarget
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.imageloader.DrawableCallback
import com.dalveren.leego.adapter.imageloader.IImageLoaderAdapter
import com.dalveren.leego.adapter.imageloader.ImageSizeCallback
import com.dalveren.leego.adapter.imageloader.PicOptions
import com.dalveren.leego.adapter.imageloader.impl.DREImageLoaderAdapter
import com.dalveren.leego.adapter.tracker.LCPPerfTrackerUtils
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.monitor.DREImageLoadMonitor
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.DRENativeImageImp
import com.dalveren.sz.picuploadsdk.Logger2
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class SHPDREImageLoaderAdapter : IImageLoaderAdapter {

    /**
     * Application-level context used to start most requests; setImage(url, ...) instead uses the
     * target view's own context.
     */
    private val context: Context = ShopeeApplication.getInstance()

    /**
     * 开关：是否为图片请求添加 DRE 加载监听器.
     */
    private val enableDREImageLoadListener: Boolean =
        ToggleUtils.isToggleOn("enable_image_load_listener", "spp_dre-android-toggle", null, false)

    /**
     * Attaches the metrics listener only when the construction-time toggle is on; callers still
     * build the listener and assign it to requestBuilder.metrics either way, so the toggle affects
     * only listener registration.
     */
    private fun addDREDrawableLoadListener(
        requestBuilder: ImageRequestBuilder<Drawable>,
        callback: DrawableCallback?,
        url: String?,
        dreCallback: DREDrawableLoadListener,
    ) {
        if (!enableDREImageLoadListener) {
            return
        }
        requestBuilder.addRequestListenerV2(dreCallback)
    }

    /**
     * 为带有原始 URL 标记的 ImageView 添加 DREImageLoadMonitor 加载监听
     */
    private fun addSRPImageLoadMonitorListener(requestBuilder: ImageRequestBuilder<Drawable>, imageView: ImageView?) {
        // Each guard ends setup silently, so the monitor listener is added only when monitoring is
        // enabled, a view exists and its tag yields a non-empty origin URL.
        if (!DREImageLoadMonitor.isEnableMonitor) return
        if (imageView == null) return
        val originUrl = DREImageLoadMonitor.getOriginUrlFromTag(imageView)
        if (TextUtils.isEmpty(originUrl)) return

        // Reports under the origin URL taken from the view's tag, not under the requested URL, so
        // the monitor can match the event to the view's original address.
        requestBuilder.addRequestListenerV2(object : ExtendedResourceCallback<Drawable> {
            override fun onResourceReady(resource: Drawable?, model: Any?, dataSource: DataSource, isFirstResource: Boolean) {
                // dataSource.name is the enum constant's name, so the monitor receives the source
                // as a plain string.
                DREImageLoadMonitor.onImageLoadSuccess(originUrl, dataSource.name)
            }

            override fun onLoadFailed(e: Exception?, model: Any?, isFirstResource: Boolean) {
                DREImageLoadMonitor.onImageLoadFailed(originUrl)
            }
        })
    }

    /**
     * Starts animated drawables (anything implementing Animatable) so they animate after delivery;
     * any throwable is reported through DREExceptionCallback instead of reaching the caller's
     * callback code.
     */
    private fun fixLoadGifNotMove(drawable: Drawable?) {
        try {
            if (drawable is Animatable) {
                drawable.start()
            }
        } catch (throwable: Throwable) {
            DREExceptionCallback.INSTANCE.onException(Exception("SHPDREImageLoaderAdapter#fixLoadGifNotMove", throwable))
        }
    }

    /**
     * Maps the percent-encoded path of a local file to its decoded drawable; only non-null decodes
     * are stored, so a file that failed to decode is retried on the next call.
     */
    private var drawableIdCache = ConcurrentHashMap<String, Drawable?>()
    var drawable: Drawable? = null
    /**
     * Passed as the type argument to getIdentifier in loadNinePatchDrawable, together with the app
     * package name.
     */
    private var DRAWABLE = "drawable"

    /**
     * Returns a cached drawable for the file at url, or decodes and caches it. On a cache miss the
     * decode also places the drawable on imageView; on a hit the view is not touched.
     */
    private fun getDrawableIdByUrl(url: String, imageView: ImageView?): Drawable? {
        var drawable: Drawable? = null
        // Key derivation: a path such as "/data/a b.png" becomes "/data/a%20b.png", so two strings
        // that encode to the same path share one entry.
        val uriStr = Uri.fromFile(File(url)).encodedPath

        uriStr?.let { key ->
            if (drawableIdCache.containsKey(key)) {
                drawable = if (drawableIdCache[key] != null) {
                    drawableIdCache[key]
                } else {
                    null
                }
            } else {
                drawable = null
                // A null decode leaves drawable null and writes nothing, keeping the cache free of
                // failed entries.
                createDrawableFromFile(url, imageView)?.apply {
                    drawable = this
                    drawableIdCache[key] = drawable
                }
            }
        }
        return drawable
    }

    private fun createDrawableFromFile(path: String, imageView: ImageView?): Drawable? {
        // Decodes synchronously on the calling thread; a missing or undecodable file yields null.
        val drawable = Drawable.createFromPath(path)
        if (drawable != null && imageView != null) {
            // The view update is posted to the main thread because this may run on a worker
            // thread; it is skipped when Logger2.isSameDrawable reports true for this drawable and
            // view.
            MainThreadUtils.runOnMainThread {
                if (!Logger2.isSameDrawable(drawable, imageView)) {
                    imageView.setImageDrawable(drawable)
                }
            }
        }
        return drawable
    }

    /**
     * Loads a remote drawable for statelistUrl and reports it through callback; inUrl is not read
     * by this overload.
     */
    override fun loadDrawable(
        statelistUrl: String,
        inUrl: String?,
        view: ImageView?,
        callback: DrawableCallback?,
    ) {
        // Everything below runs inside the controller's scheduling; runOnSubThread tells the body
        // whether it is executing off the main thread, which decides the target used at the end.
        DREImageAsyncLoadController.loadImageOnSureThread { runOnSubThread ->
            try {
                // Each call builds a fresh request, so the listeners attached below belong to this
                // load only.
                val requestBuilder = DREImageLoaderUtil.imageLoader.with(context).loadUrl(statelistUrl)
                val dreCallback = DREDrawableLoadListener(callback, statelistUrl, true)
                addDREDrawableLoadListener(requestBuilder, callback, statelistUrl, dreCallback)
                addSRPImageLoadMonitorListener(requestBuilder, view)
                // Plain target that never touches the view itself; every outcome is forwarded to
                // callback on the main thread.
                val baseTarget = object : BaseTarget<Drawable>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        MainThreadUtils.runOnMainThread {
                            callback?.onDrawableLoaded(null)
                        }
                    }

                    override fun onResourceReady(resource: Drawable) {
                        MainThreadUtils.runOnMainThread {
                            if (callback != null) {
                                LCPPerfTrackerUtils.trackImageLoaded()
                                if (view != null) {
                                    // Animation start happens only when a view was supplied, even
                                    // though the drawable goes only to the callback.
                                    fixLoadGifNotMove(resource)
                                }
                                callback.onDrawableLoaded(resource)
                            }
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        MainThreadUtils.runOnMainThread {
                            if (callback != null) {
                                callback.onDrawableCleared(placeholder)
                            }
                        }
                    }
                }
                // Assigned before into() so the metrics object is on the request when it starts.
                requestBuilder.metrics = dreCallback
                // Off the main thread with a view, the base target is wrapped by
                // generateViewTarget; otherwise the bare target is used.
                if (runOnSubThread && view != null) {
                    requestBuilder.into(
                        DREImageAsyncLoadController.generateViewTarget(view, baseTarget),
                    )
                } else {
                    requestBuilder.into(baseTarget)
                }
            } catch (e: Exception) {
                // Runs directly in the scheduled block, not posted through MainThreadUtils, unlike
                // the target callbacks.
                if (callback != null) {
                    callback.onDrawableLoaded(null)
                }
            }
        }
    }

    /**
     * Main loader: picks metadata or URL as source, optionally sets a local placeholder, applies
     * size and blur rules from option, then delivers through a view-bound or plain target.
     */
    override fun loadDrawable(
        statelistUrl: String,
        inUrl: String?,
        option: PicOptions?,
        view: ImageView?,
        callback: DrawableCallback?,
    ) {
        DREImageAsyncLoadController.loadImageOnSureThread { runOnSubThread ->
            try {
                val imageLoaderRequests = DREImageLoaderUtil.imageLoader.with(context)
                val requestBuilder: ImageRequestBuilder<Drawable>
                // A non-empty imageId switches to metadata loading (bizId, imageId, suffix), and
                // statelistUrl then serves only as the listener label. Both branches cache every
                // variant on disk.
                if (option != null && !TextUtils.isEmpty(option.imageId)) {
                    requestBuilder = imageLoaderRequests.loadWithMetadata(option.bizId, option.imageId, option.suffix)
                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
                } else {
                    requestBuilder = imageLoaderRequests.loadUrl(statelistUrl)
                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
                }
                val dreCallback = DREDrawableLoadListener(callback, statelistUrl, true)
                addDREDrawableLoadListener(requestBuilder, callback, statelistUrl, dreCallback)
                requestBuilder.metrics = dreCallback
                addSRPImageLoadMonitorListener(requestBuilder, view)
                // inUrl names a local file whose decoded drawable becomes the placeholder; on a
                // cache miss the decode also sets it on the view at once.
                if (inUrl != null) {
                    getDrawableIdByUrl(inUrl, view)?.also {
                        requestBuilder.placeholder(it)
                    }
                }
                if (option != null) {
                    // Example: blurRadius 10 gives hasBlurRadiusOption true; blurRadius null or 0
                    // gives false.
                    val hasBlurRadiusOption = option.getBlurRadius() != null && option.getBlurRadius() > 0
                    // luxVersion is true only for a positive blur radius while
                    // dre_blur_radius_toggle is off; it then selects both the unbounded size and
                    // the radius-based blur below.
                    val luxVersion = hasBlurRadiusOption && !DREFeatureToggleAdapter.INSTANCE.isFeatureOn("dre_blur_radius_toggle")
                    if (option.getWidth() > 0 && option.getHeight() > 0) {
                        // With luxVersion the explicit width and height are replaced by
                        // Int.MIN_VALUE in both dimensions, and those dimensions go to the blur
                        // transformation instead.
                        if (luxVersion) {
                            requestBuilder.overrideSize(
                                Int.MIN_VALUE,
                                Int.MIN_VALUE,
                            )
                        } else {
                            requestBuilder.overrideSize(option.getWidth(), option.getHeight())
                        }
                    }
                    // A positive blur takes precedence over blurRadius; then two toggles choose
                    // the transformation: the bug-fix toggle on selects one of two iterative box
                    // blurs (passes 3), and off selects DREBlurTransformation.
                    if (option.getBlur() > 0) {
                        if (DREFeatureToggleAdapter.INSTANCE.isFeatureOn("dre_ui_regression_bugfix_toggle")) {
                            if (DREFeatureToggleAdapter.INSTANCE.isFeatureOn("dre_blur_compression_toggle")) {
                                requestBuilder.transform(DREIterativeBoxBlurTransformation(option.getBlur().toInt(), 3))
                            } else {
                                requestBuilder.transform(DREIterativeBoxBlurNewTransformation(option.getBlur().toInt(), 3))
                            }
                        } else {
                            requestBuilder.transform(DREBlurTransformation(context, option.getBlur().toInt()))
                        }
                        // Both blur branches force ARGB_8888 decoding for the transformed bitmap.
                        requestBuilder.decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                    } else if (hasBlurRadiusOption) {
                        if (luxVersion) {
                            // Worked example: blurRadius 10 dip at density 3 gives 30 px, so
                            // radius 15. At density 1 a 1 dip radius gives 1 px, halves to 0, and
                            // no transform is added.
                            val radiusInt = PixelUtil.toPixelFromDIP(option.getBlurRadius().toFloat()).toInt()
                            val radius: Int = radiusInt / 2
                            // With a zero radius the request stays untransformed, yet ARGB_8888
                            // decoding is still requested below.
                            if (radius > 0) {
                                if (option.getWidth() > 0 && option.getHeight() > 0) {
                                    requestBuilder.transform(
                                        DREIterativeBoxBlurRadiusTransformation(
                                            radius,
                                            2,
                                            option.getWidth(),
                                            option.getHeight(),
                                        ),
                                    )
                                } else {
                                    requestBuilder.transform(
                                        DREIterativeBoxBlurRadiusTransformation(
                                            radius,
                                            2,
                                            -1,
                                            -1,
                                        ),
                                    )
                                }
                            }
                        }
                        // Reached for any positive blurRadius, including the case luxVersion
                        // false, where no blur transform is added.
                        requestBuilder.decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                    }
                }
                if (view != null) {
                    // View-bound target whose setResource does nothing, so the loader never writes
                    // into the view; the drawable reaches the view only through callback.
                    val baseTarget = object : ImageViewTarget<Drawable>(view) {
                        override fun setResource(resource: Drawable) {
                        }

                        // Off the main thread the parent's view operations are always bypassed;
                        // otherwise the superclass decides.
                        override fun ignoreParentOperation(): Boolean {
                            return runOnSubThread || super.ignoreParentOperation()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            MainThreadUtils.runOnMainThread {
                                if (callback != null) {
                                    callback.onDrawableLoaded(null)
                                }
                            }
                        }

                        // Unlike the view-less target below, this one records the LCP image event
                        // and starts animations before handing the drawable over.
                        override fun onResourceReady(resource: Drawable) {
                            MainThreadUtils.runOnMainThread {
                                if (callback != null) {
                                    LCPPerfTrackerUtils.trackImageLoaded()
                                    fixLoadGifNotMove(resource)
                                    callback.onDrawableLoaded(resource)
                                }
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            MainThreadUtils.runOnMainThread {
                                if (callback != null) {
                                    callback.onDrawableCleared(placeholder)
                                }
                            }
                        }
                    }
                    // Cap-insets images go through a separate file request on statelistUrl wrapped
                    // by the nine-patch helper. The placeholder, size, blur and listeners set on
                    // requestBuilder above do not reach this request, and no clear tag is stored.
                    if (option != null && option.capInsetsAble) {
                        val requestBuilderFile = imageLoaderRequests.asFile()
                        requestBuilderFile.source = File(statelistUrl)
                        val target = SHPDRENinePatchHelper.INSTANCE.baseTargetWrapper(context, baseTarget)
                        requestBuilderFile.into(target)
                    } else {
                        // Stores the target on the view so onImageViewInSliderWasRecycle can find
                        // it when the view is recycled.
                        view.setTag(R.id.dre_pic_clear, baseTarget)
                        requestBuilder.into(baseTarget)
                    }
                } else {
                    // Without a view, results go only to callback, with no LCP tracking and no
                    // animation start.
                    val baseTarget = object : BaseTarget<Drawable>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            MainThreadUtils.runOnMainThread {
                                if (callback != null) {
                                    callback.onDrawableLoaded(null)
                                }
                            }
                        }

                        override fun onResourceReady(resource: Drawable) {
                            MainThreadUtils.runOnMainThread {
                                if (callback != null) {
                                    callback.onDrawableLoaded(resource)
                                }
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            MainThreadUtils.runOnMainThread {
                                if (callback != null) {
                                    callback.onDrawableCleared(placeholder)
                                }
                            }
                        }
                    }
                    if (option != null && option.capInsetsAble) {
                        val requestBuilderFile = imageLoaderRequests.asFile()
                        requestBuilderFile.source = File(statelistUrl)
                        val target = SHPDRENinePatchHelper.INSTANCE.baseTargetWrapper(context, baseTarget)
                        requestBuilderFile.into(target)
                    } else {
                        requestBuilder.into(baseTarget)
                    }
                }
            } catch (e: Exception) {
                // Failures while building the request are reported as non-fatal, then callback
                // receives null directly in this block.
                LuBanMgr.getNonFatalTracker().report(e)
                if (callback != null) {
                    callback.onDrawableLoaded(null)
                }
            }
        }
    }

    /**
     * Resolves a drawable by resource name synchronously and hands it to callback before the
     * optional listener sees it as a LOCAL, non-first resource.
     */
    override fun loadNinePatchDrawable(
        ninePatchId: String,
        callback: DrawableCallback?,
    ) {
        try {
            val resName = "res://$ninePatchId"
            val dreCallback = if (enableDREImageLoadListener) {
                DREDrawableLoadListener(callback, resName, false)
            } else null
            // o0.c() is called before the identifier lookup in this fixed order.
            o0.c()
            val identifier =
                o0.b.getIdentifier(ninePatchId, DRAWABLE, Logger2.appContext.packageName)
            val drawable = o0.m(identifier)
            // On any throwable above, callback is never invoked; the error only goes to the
            // non-fatal tracker.
            callback?.onDrawableLoaded(drawable)
            dreCallback?.onResourceReady(
                drawable,
                null,
                DataSource.LOCAL,
                false,
            )
        } catch (e: Throwable) {
            LuBanMgr.getNonFatalTracker().report(e)
        }
    }

    /**
     * Acts only when the view carries an ImageViewTarget stored under dre_pic_clear by the main
     * loadDrawable.
     */
    override fun onImageViewInSliderWasRecycle(imageView: ImageView) {
        val tag = imageView.getTag(R.id.dre_pic_clear)
        if (tag is ImageViewTarget<*>) {
            // Under this toggle, DRE native image views also have their drawable set to null
            // first, unless Logger2.isSameDrawable already reports null for that view.
            if (DREFeatureToggleAdapter.INSTANCE.isFeatureOn("dre_slider_pic_clear_in_glide_image_set_null") &&
                imageView is DRENativeImageImp
            ) {
                if (!Logger2.isSameDrawable(null, imageView)) {
                    imageView.setImageDrawable(null)
                }
            }
            // The stored target is passed back to the loader through intoTarget.
            DREImageLoaderUtil.imageLoader.with(context).intoTarget(tag)
        }
    }

    /**
     * Only non-empty relative names go through the density-aware lookup. Example: "icon.png" is
     * rewritten, while values starting with http (https also matches) or the android_asset file
     * prefix are returned unchanged.
     */
    private fun getPicUrlReferToDensity(originUrl: String): String {
        return if (!TextUtils.isEmpty(originUrl) && !originUrl.startsWith("http") &&
            !originUrl.startsWith("file:///android_asset/")
        ) {
            DREImageLoaderAdapter.getPicUrlReferToDensity(originUrl, context)
        } else {
            originUrl
        }
    }

    /**
     * Reports the loaded drawable's intrinsic size, which Drawable gives as -1 when it has none.
     * The 0,0 answer covers only exceptions thrown while building or starting the request; the
     * target does not override onLoadFailed.
     */
    override fun getImageSize(url: String, callback: ImageSizeCallback?) {
        try {
            DREImageLoaderUtil.imageLoader.with(context).loadUrl(getPicUrlReferToDensity(url)).into(object : BaseTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable) {
                    if (callback != null) {
                        callback.onSizeReady(resource.intrinsicWidth, resource.intrinsicHeight)
                    }
                }
            })
        } catch (e: Exception) {
            if (callback != null) {
                callback.onSizeReady(0, 0)
            }
        }
    }

    /**
     * Same size lookup as the URL overload, but the source is a resource ID loaded through the
     * image loader rather than directly from resources.
     */
    override fun getImageSize(resId: Int, callback: ImageSizeCallback?) {
        try {
            DREImageLoaderUtil.imageLoader.with(context).loadResource(resId).into(object : BaseTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable) {
                    if (callback != null) {
                        callback.onSizeReady(resource.intrinsicWidth, resource.intrinsicHeight)
                    }
                }
            })
        } catch (e: Exception) {
            if (callback != null) {
                callback.onSizeReady(0, 0)
            }
        }
    }

    /**
     * Synchronous resource load on the caller's thread; callback runs first, then the optional
     * listener records a LOCAL, non-first resource. An exception from getDrawable reaches the
     * caller.
     */
    override fun loadDrawable(resId: Int, callback: DrawableCallback?) {
        val resName = "res://$resId"
        val dreCallback = if (enableDREImageLoadListener) {
            DREDrawableLoadListener(callback, resName, false)
        } else null
        val drawable = DREConfigManager.appContext.resources.getDrawable(resId)
        callback?.onDrawableLoaded(drawable)
        dreCallback?.onResourceReady(
            drawable,
            null,
            DataSource.LOCAL,
            false,
        )
    }

    /**
     * Convenience overloads fill missing placeholder, error drawable and callback with null and
     * end in the five-argument setImage.
     */
    override fun setImage(url: String, view: ImageView) {
        setImage(url, null, null, view)
    }

    override fun setImage(url: String, view: ImageView, callback: IVVCallback?) {
        setImage(url, null, null, view, callback)
    }

    override fun setImage(url: String, placeholderDrawable: Drawable?, errorDrawable: Drawable?, view: ImageView) {
        setImage(url, placeholderDrawable, errorDrawable, view, null)
    }

    /**
     * Loads a URL straight into view and reports the outcome to callback as a source code and
     * success flag.
     */
    @SuppressLint("CheckResult")
    override fun setImage(
        url: String,
        placeholderDrawable: Drawable?,
        errorDrawable: Drawable?,
        view: ImageView,
        callback: IVVCallback?,
    ) {
        try {
            // Options start empty; only views with scale type CENTER get them, so for every other
            // scale type the placeholder and error drawables passed in are ignored.
            val requestOptions = RequestBuilder()
            if (view.scaleType == ImageView.ScaleType.CENTER) {
                // CENTER mode loads the image at its original size
                requestOptions.overrideSize(Int.MIN_VALUE, Int.MIN_VALUE)
                if (placeholderDrawable != null) {
                    requestOptions.placeholder(placeholderDrawable)
                }
                if (errorDrawable != null) {
                    // errorId is cleared so the error drawable given here is the only error
                    // setting on the options.
                    requestOptions.error = errorDrawable
                    requestOptions.errorId = null
                }
            }
            // The density-adjusted URL is resolved once, before scheduling, on the caller's
            // thread.
            val imageUrl = getPicUrlReferToDensity(url)
            DREImageAsyncLoadController.loadImageOnSureThread { runOnSubThread ->
                val requestBuilder =
                    DREImageLoaderUtil.imageLoader.with(view.context).loadUrl(imageUrl)
                requestBuilder.applyOptions(requestOptions)
                // Success reports REMOTE_SRC with true and failure reports FAIL_SRC with false;
                // with no callback, no listener is added.
                if (callback != null) {
                    requestBuilder.addRequestListener(object : ResourceCallback<Drawable> {
                        override fun onResourceReady(r: Drawable) {
                            callback.call(REMOTE_SRC, true)
                        }

                        override fun onLoadFailed(e: Exception?) {
                            callback.call(FAIL_SRC, false)
                        }
                    })
                }
                addSRPImageLoadMonitorListener(requestBuilder, view)
                // Off the main thread the loader's own view handling is bypassed: setResource does
                // nothing and the drawable is posted to the main thread, where it is set unless
                // Logger2.isSameDrawable reports a match.
                if (runOnSubThread) {
                    requestBuilder.into(object : ImageViewTarget<Drawable>(view) {
                        override fun ignoreParentOperation(): Boolean {
                            return true
                        }

                        override fun onResourceReady(resource: Drawable) {
                            MainThreadUtils.runOnMainThread {
                                if (!Logger2.isSameDrawable(resource, view)) {
                                    view.setImageDrawable(resource)
                                }
                            }
                        }

                        override fun setResource(resource: Drawable) {
                        }
                    })
                } else {
                    // On the main thread the loader binds to the view directly.
                    requestBuilder.into(view)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Passes an empty inUrl to the four-argument overload, which does not read inUrl.
     */
    override fun loadDrawable(url: String, view: ImageView?, callback: DrawableCallback?) {
        loadDrawable(url, "", view, callback)
    }

    /**
     * Passes a null inUrl to the option-based loader, so no local placeholder is loaded.
     */
    override fun loadDrawable(url: String, option: PicOptions?, view: ImageView?, callback: DrawableCallback?) {
        loadDrawable(url, null, option, view, callback)
    }

    override fun setGif(resId: Int, loopCount: Int, view: ImageView) {
        setGif(resId, loopCount, view, null)
    }

    @SuppressLint("CheckResult")
    override fun setGif(resId: Int, loopCount: Int, view: ImageView, callback: IVVCallback?) {
        // loopCount is not used; resource GIFs go through setImage, which calls setImageResource
        // and reports LOCAL_SRC.
        setImage(resId, view, callback)
    }

    override fun setImage(resId: Int, view: ImageView?) {
        setImage(resId, view, null)
    }

    /**
     * Synchronous: with a view it sets the resource and reports LOCAL_SRC with true; without one
     * it reports FAIL_SRC with false.
     */
    override fun setImage(resId: Int, view: ImageView?, callback: IVVCallback?) {
        if (view != null) {
            view.setImageResource(resId)
            if (callback != null) {
                callback.call(LOCAL_SRC, true)
            }
        } else {
            if (callback != null) {
                callback.call(FAIL_SRC, false)
            }
        }
    }

    override fun setGif(url: String, loopCount: Int, view: ImageView) {
        setGif(url, null, null, loopCount, view)
    }

    override fun setGif(url: String, loopCount: Int, view: ImageView, callback: IVVCallback?) {
        setGif(url, null, null, loopCount, view, callback)
    }

    override fun setGif(url: String, placeholderDrawable: Drawable?, errorDrawable: Drawable?, loopCount: Int, view: ImageView) {
        setGif(url, placeholderDrawable, errorDrawable, loopCount, view, null)
    }

    @SuppressLint("CheckResult")
    override fun setGif(url: String, placeholderDrawable: Drawable?, errorDrawable: Drawable?, loopCount: Int, view: ImageView, callback: IVVCallback?) {
        // loopCount is dropped here; URL GIFs load exactly as setImage does.
        setImage(url, placeholderDrawable, errorDrawable, view, callback)
    }

    /**
     * Shares the per-instance file cache, so repeated paths return the same drawable, and only a
     * cache miss also sets it on view.
     */
    override fun getDrawableFromFile(path: String, view: ImageView?): Drawable? {
        return getDrawableIdByUrl(path, view)
    }

    /**
     * Source codes passed to IVVCallback.call: FAIL_SRC for failures, REMOTE_SRC for URL loads and
     * LOCAL_SRC for resource IDs.
     */
    private companion object {
        private const val FAIL_SRC = 0

        private const val REMOTE_SRC = 1
        private const val LOCAL_SRC = 2
    }
}
