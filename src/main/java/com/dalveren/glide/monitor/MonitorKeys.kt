/*
 * Shared keys for Glide image monitoring: three memory Options carry the URL, source URL and
 * ExtraInfo through a load without entering the disk cache key, and five ExtraKeys with
 * empty-string defaults name module, page, component, XML file and image-source values.
 */
package com.dalveren.glide.monitor

import com.bumptech.glide.load.Option
import com.dalveren.core.imageloader.ExtraInfo
import com.dalveren.core.imageloader.ExtraKey

object MonitorKeys {
    @JvmField
    val urlKey = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.URL", "")
    @JvmField
    val sourceUrlKey = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.SOURCE_URL", "")
    /**
     * Options.get returns this one default ExtraInfo instance for every load that never set the
     * option.
     */
    @JvmField
    val extraInfoKey = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.EXTRA_INFO", ExtraInfo())

    @JvmField
    val moduleNameKey = ExtraKey("module_name", "")
    @JvmField
    val pageNameKey = ExtraKey("page_name", "")
    @JvmField
    val componentNameKey = ExtraKey("component_name", "")
    @JvmField
    val xmlFileNameKey = ExtraKey("xml_file_name", "")
    @JvmField
    val imageSourceNameKey = ExtraKey("image_source_name", "")
}
