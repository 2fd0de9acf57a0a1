/*
 * Shows an image in a view from either an http(s) URL or a drawable resource name, with an
 * optional tinted placeholder. Network sources go to the image loader registered for the context's
 * access key, together with a callback wrapper; the placeholder is passed only when its name
 * resolves to a nonzero id. Local sources are resolved and set directly. Through the wrapper, the
 * loader's start first displays the placeholder and then reaches the caller's start, while its
 * stop reaches only the caller's stop.
 */
package com.ixbevo.dynamic.utils

import android.view.View
import android.widget.ImageView
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.wrapper.LifecycleCallback
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import unnamed.PlaceholderDrawable

/**
 * 统一图片加载扩展函数
 *
 * @param duContext DUContext
 * @param view 要加载图片的 View
 * @param src 图片路径（本地资源或网络 URL）
 * @param callback 生命周期回调
 * @param placeholder 占位图资源名称
 * @param color 着色颜色
 * @param showBackground 是否显示背景
 */
fun loadImage(
    duContext: DUContext,
    view: View,
    src: String,
    callback: LifecycleCallback? = null,
    placeholder: String? = null,
    color: Int? = null,
    showBackground: Boolean = true
) {
    // The placeholder is built whenever a name is given, even if its id lookup returns 0; without
    // color it uses PlaceholderDrawable.placeholderColor.
    val placeDrawable = placeholder?.let {
        if (color != null) {
            PlaceholderDrawable(
                duContext.context,
                ResourceUtils.getDrawableId(it, duContext.isDrawableCacheEnabled()),
                color,
                showBackground
            )
        } else {
            PlaceholderDrawable(
                duContext.context,
                ResourceUtils.getDrawableId(it, duContext.isDrawableCacheEnabled()),
                PlaceholderDrawable.placeholderColor,
                showBackground
            )
        }
    }
    // start() shows the placeholder, or clears the view when there is none, and then forwards.
    // stop() only forwards. When Logger2 finds the view already shows it, this code leaves the view
    // unchanged.
    val wrapperCallback = object : LifecycleCallback {
        override fun start() {
            if (placeDrawable != null) {
                if (view is ImageView) {
                    if (!Logger2.isSameDrawable(placeDrawable, view)) {
                        view.setImageDrawable(placeDrawable)
                    }
                } else {
                    view.background = placeDrawable
                }
            } else {
                if (view is ImageView) {
                    if (!Logger2.isSameDrawable(null, view)) {
                        view.setImageDrawable(null)
                    }
                    if (!Logger2.isSameBitmap(null, view)) {
                        view.setImageBitmap(null)
                    }
                } else {
                    view.background = null
                }
            }
            callback?.start()
        }

        override fun stop() {
            callback?.stop()
        }
    }
    // 判断是否需要加载图片
    if (!ColorUtils.isEmpty(src)) {
        val imageLoader = WrapperRegistry.getWrapper(duContext.accessKey).imageLoader
        // Only the scheme prefix decides; any other string, such as "ic_arrow", is treated as a
        // drawable resource name.
        val isNet = src.startsWith("http://") || src.startsWith("https://")

        if (isNet) {
            // The id is looked up again here rather than checking placeDrawable, so a placeholder
            // name that does not resolve is passed as null.
            if (!ColorUtils.isEmpty(placeholder) && ResourceUtils.getDrawableId(
                    placeholder,
                    duContext.isDrawableCacheEnabled()
                ) != 0
            ) {
                if (view is ImageView) {
                    imageLoader.loadIntoImageView(src, view, placeDrawable, wrapperCallback)
                } else {
                    imageLoader.loadIntoView(src, view, placeDrawable, wrapperCallback)
                }
            } else {
                if (view is ImageView) {
                    imageLoader.loadIntoImageView(src, view, null, wrapperCallback)
                } else {
                    imageLoader.loadIntoView(src, view, null, wrapperCallback)
                }
            }
        } else {
            // A found local resource is set synchronously and stop is called without a preceding
            // start; a name with no matching drawable calls start instead, which shows the
            // placeholder or clears the view.
            if (ResourceUtils.getDrawableId(src, duContext.isDrawableCacheEnabled()) != 0) {
                if (view is ImageView) {
                    // appResources is non-null here because getDrawableId calls ensureResources
                    // first.
                    val detailsDrawable =
                        ResourceUtils.appResources!!.getDrawable(
                            ResourceUtils.getDrawableId(
                                src,
                                duContext.isDrawableCacheEnabled()
                            )
                        )
                    if (!Logger2.isSameDrawable(detailsDrawable, view)) {
                        view.setImageDrawable(detailsDrawable)
                    }
                } else {
                    val detailsDrawable =
                        ResourceUtils.appResources!!.getDrawable(
                            ResourceUtils.getDrawableId(
                                src,
                                duContext.isDrawableCacheEnabled()
                            )
                        )
                    view.background = detailsDrawable
                }
                wrapperCallback.stop()
            } else {
                wrapperCallback.start()
            }
        }
    }
}
