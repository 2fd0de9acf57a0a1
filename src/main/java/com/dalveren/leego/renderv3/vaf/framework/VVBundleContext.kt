package com.dalveren.leego.renderv3.vaf.framework

import android.content.Context
import com.dalveren.leego.render.common.BaseVVBundleContext
import com.dalveren.leego.render.common.IImageLoaderAdapter
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The bundle that a page's virtual views come from: where it lies, its name and version, its
 * image adapter and manifest, and the pages open on it. Its templates are the "*.out" files of
 * "<bundle dir>/template_v3" under the bundle path.
 */
class VVBundleContext(
    val dreBundlePath: String,
    val dreBundleName: String,
    val dreVersionCode: Int,
    val bundleDirName: String,
    val bundleVersion: String,
    val applicationContext: Context
) : BaseVVBundleContext {

    /**
     * Lock on this context to read or change it.
     */
    val pageContextList = ArrayList<VVPageContext>()

    /**
     * The templates already read from this bundle, by template name.
     */
    val templateInfoCollectionCache = ConcurrentHashMap<String, Any>()

    val templateDir: File = File(File(dreBundlePath, bundleDirName), "template_v3")

    var imageLoaderAdapter: IImageLoaderAdapter? = null
        private set

    var imgManifest: Map<String, Map<String, Any>>? = null
        private set

    var templateMD5: Map<String, String?>? = null
        private set

    @Volatile
    var isDestroyed = false
        private set

    override fun intImageAdapter(imageLoaderAdapter: IImageLoaderAdapter, imgManifest: Map<String, Map<String, Any>>?) {
        this.imageLoaderAdapter = imageLoaderAdapter
        this.imgManifest = imgManifest
    }

    override fun settemplateMD5(templateMD5: Map<String, String?>?) {
        this.templateMD5 = templateMD5
    }

    /**
     * Marks the bundle gone (work still queued for it checks isDestroyed) and forgets its
     * templates.
     */
    override fun onDestroy() {
        isDestroyed = true
        templateInfoCollectionCache.clear()
    }
}
