/*
 * Pairs a url with headers copied into its own map, so later changes to the caller's map don't
 * reach it.
 */
package com.dalveren.core.imageloader

class ImageSource(
    val url: String,
    headers: Map<String, String>?
) {
    var headers: HashMap<String, String>? = null
        private set

    init {
        headers?.let {
            this.headers = HashMap(it)
        }
    }

}
