package com.dalveren.leego.render.common

/**
 * The render side of one loaded bundle, as the engine sees it whatever the renderer.
 */
interface BaseVVBundleContext {

    /**
     * Sets the image adapter that loads the bundle's images and the bundle's image manifest.
     */
    fun intImageAdapter(imageLoaderAdapter: IImageLoaderAdapter, imgManifest: Map<String, Map<String, Any>>?)

    /**
     * Sets the md5 of each template of the bundle, by template name.
     */
    fun settemplateMD5(templateMD5: Map<String, String?>?)

    fun onDestroy()
}
