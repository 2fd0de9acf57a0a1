package com.dalveren.react.modules.imageview

import com.dalveren.react.modules.imageview.util.DrawableDownloader

/**
 * Downloads only when invoked; a null url is passed through.
 */
class ConvertLambda(val url: String?):()->Any?{
    override fun invoke(): Any? {
        return DrawableDownloader.downloadDrawable(url);
    }
}
