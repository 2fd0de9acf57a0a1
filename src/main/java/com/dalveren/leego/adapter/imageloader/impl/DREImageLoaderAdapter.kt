package com.dalveren.leego.adapter.imageloader.impl

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import androidx.core.os.TraceCompat
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.imageloader.PicOptions
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.render.common.IImageLoaderAdapter
import com.dalveren.leego.render.common.ImageListener
import com.dalveren.leego.render.common.VVImageOptions
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.utils.ScreenUtils
import java.io.File

class DREImageLoaderAdapter(val context: Context, var jsSourcePath: String) : IImageLoaderAdapter {

    companion object {
        const val TAG = "DREImageLoaderAdapter"

        /**
         * Ordered from lowest to highest density; the nearest entry is tried first and the search
         * falls back to its neighbours by list position.
         */
        private val DENSITY_MAP = listOf(
                1.0f to "",
                1.5f to "@1.5x",
                2.0f to "@2x",
                3.0f to "@3x")

        // 里面做文件存在判断的，同步调用可能有阻塞的可能，要异步调用
        fun getImageOptions(dir: String?, url: String, context: Context): BitmapFactory.Options {
            var url = url
            var bitmapOptions = BitmapFactory.Options()
            // Any exception, including one from decoding, is reported and swallowed, so the caller
            // can get options whose bounds were never filled.
            runCatching {
                if (screenDensity == 0.0f) {
                    screenDensity = ScreenUtils.getScreenDensity(context)
                }

                // 获取dpi接近的sign和value
                var minDPI = Float.MAX_VALUE
                var index = 0
                for (i in DENSITY_MAP.indices) {
                    val dpi = Math.abs((DENSITY_MAP[i]).first - screenDensity)
                    if (dpi < minDPI) {
                        minDPI = dpi
                        index = i
                    }
                }
                var mapList: MutableList<Pair<Float, String?>> = DENSITY_MAP.toMutableList()
                // 尽可能的找到最匹配的，当前目标dpi找不到就找其它的。没有的话，只能乖乖用url
                while (mapList.size > 0) {
                    if (mapList.size <= index) {
                        index = mapList.size - 1
                    }
                    if (index < 0) {
                        index = 0
                    }
                    val value = mapList[index].second
                    val path = getPathWithDensity(url, value)
                    if (File(path).exists()) {
                        url = path
                        break
                    }
                    mapList.removeAt(index)
                }

                // Only bounds are decoded, so no pixel memory is allocated; a './' prefix becomes
                // '/x', which File still resolves under dir.
                bitmapOptions.inJustDecodeBounds = true
                val path = File(dir, if (url.startsWith("./")) url.substringAfter(".", url) else url).path
                if (path != null) {
                    BitmapFactory.decodeFile(path, bitmapOptions)
                }
            }.exceptionOrNull()?.let { e ->
                ExceptionReporter.report(e)
            }
            return bitmapOptions
        }

        // 图片按照屏幕Dpi读不同的后缀图片
        fun getPicUrlReferToDensity(url: String, context: Context): String {
            var url = url
            // The trace section is begun and ended under the same debuggable check, so the two
            // calls stay paired.
            if (DebugUtil.isDebuggable()) {
                TraceCompat.beginSection("getPicUrlReferToDensity")
            }

            // 获取dpi接近的sign和value
            if (screenDensity == 0.0f) {
                // Density is cached in the shared companion field on first use; zero marks it as
                // not yet read.
                screenDensity = ScreenUtils.getScreenDensity(context)
            }
            var minDPI = Float.MAX_VALUE
            var index = 0
            // Strict < keeps the first of two equally near entries, so a density of 1.25 picks the
            // plain name over @1.5x; a density of 2.75 gives distances 1.75, 1.25, 0.75 and 0.25
            // and picks @3x.
            for (i in DENSITY_MAP.indices) {
                val dpi = Math.abs((DENSITY_MAP[i]).first - screenDensity)
                if (dpi < minDPI) {
                    minDPI = dpi
                    index = i
                }
            }
            var mapList: MutableList<Pair<Float, String?>> = DENSITY_MAP.toMutableList()
            // 尽可能的找到最匹配的，当前目标dpi找不到就找其它的。没有的话，只能乖乖用url
            while (mapList.size > 0) {
                if (mapList.size <= index) {
                    index = mapList.size - 1
                }
                if (index < 0) {
                    index = 0
                }
                val value = mapList[index].second
                val path = getPathWithDensity(url, value)
                if (File(path).exists()) {
                    url = path
                    break
                }
                mapList.removeAt(index)
            }

            if (DebugUtil.isDebuggable()) {
                TraceCompat.endSection()
            }
            return url
        }

        // 在扩展名前插入密度后缀
        private fun getPathWithDensity(url: String, value: String?): String {
            var index = url.lastIndexOf(".")
            if (index < 0) return url
            var builder = StringBuilder(url)
            builder.insert(index, value)
            return builder.toString()
        }

        /**
         * Shared by all instances and both lookup functions; it is public and writable, and
         * setting it back to 0 forces a new read.
         */
        var screenDensity = 0.0f
    }

    private var packageFile: File? = null

    /**
     * packageFile is the path part of jsSourcePath; if parsing fails it stays null, and relative
     * images are then used as given, because File with a null parent keeps only the child.
     */
    init {
        try {
            val parse = Uri.parse(jsSourcePath)
            packageFile = File(parse.path!!)
        } catch (e: Exception) {
            // ignore
        }
    }


    override fun getBitmap(url: String?, rid: String?, widthSpec: String?, options: VVImageOptions?, view: ImageView?, listener: ImageListener?) {
        if (url == null || url.isEmpty()) {
            listener?.onImageLoadFailed()
            return
        }
        var image = url
        var name: String? = null
        if (url.startsWith("res://drawable")) {
            try {
                var uri = Uri.parse(url)
                var nameGet = uri.getQueryParameter("name")
                name = nameGet
                // res://drawable?name=resName.9.png else url
                image = name!!
            } catch (e: Exception) {
                listener?.onImageLoadFailed()
                return
            }
        }
        // Relative paths are resolved against a directory stored in the view's tag, or else the
        // package directory; a leading '.' is stripped first, so './a.png' becomes '/a.png' under
        // that directory.
        if (!image.startsWith("http") && !image.startsWith("file:")) {
            if (image.startsWith("./")) {
                image = image.substringAfter(".", image)
            }
            try {
                var srcFromContext = view?.getTag(R.id.ITEM_CARD_IMAGE_DIR_TAG)
                image = if (srcFromContext is String) {
                    File(srcFromContext, image).path
                } else {
                    File(packageFile, image).path
                }
            } catch (e: Exception) {

            }
        }

        // Only non-http references get a density variant; http URLs pass through unchanged.
        var picUrl: String? = if (!image.startsWith("http")) {
            getPicUrlReferToDensity(image, context)
        } else image

        if (DebugUtil.isDebuggable()) {
            TraceCompat.beginSection("loadDrawable")
        }
        val drawableCallback = GetBitmapCallback(listener)
        var picOption: PicOptions? = null
        // Size and blur values are copied only when positive, so zero leaves them unset on
        // PicOptions.
        if (options != null) {
            picOption = PicOptions()
            picOption.imageId = options.imageId
            picOption.bizId = options.bizId
            picOption.suffix = options.suffix
            picOption.capInsetsAble = options.capInsetsAble
            if (options.width > 0 && options.height > 0) {
                picOption.setWH(options.width, options.height)
            }
            picOption.isDDItemCard = options.isDDItemCard
            if (options.blur > 0.0f) {
                picOption.setBlur(options.blur)
            }
            if (options.blurRadius != null && options.blurRadius.toFloat() > 0.0f) {
                picOption.setBluRadius(options.blurRadius)
            }
        }
        if (name != null && options != null && options.capInsetsAble) {
            DREAdapter.getImageLoaderAdapter("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.loadNinePatchDrawable(name, drawableCallback)
        } else if (picOption != null) {
            DREAdapter.getImageLoaderAdapter("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.loadDrawable(picUrl.orEmpty(), rid, picOption, view, drawableCallback)
        } else {
            DREAdapter.getImageLoaderAdapter("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.loadDrawable(picUrl.orEmpty(), rid, view, drawableCallback)
        }

        if (DebugUtil.isDebuggable()) {
            TraceCompat.endSection()
        }
    }

    override fun onImageViewInSliderWasRecycle(view: ImageView?) {
        // Only non-null views are forwarded to the default adapter.
        view?.let {
            DREAdapter.getImageLoaderAdapter("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onImageViewInSliderWasRecycle(view)
        }
    }
}
