/*
 * Wraps a URL as a no-argument function that returns DrawableDownloader.downloadDrawable's Boolean
 * result.
 */
package com.dalveren.react.modules.imageview

import com.dalveren.react.modules.imageview.util.DrawableDownloader

class ConvertLambda(val url: String?):()->Boolean{
    override fun invoke(): Boolean {
        return DrawableDownloader.downloadDrawable(url);
    }
}
