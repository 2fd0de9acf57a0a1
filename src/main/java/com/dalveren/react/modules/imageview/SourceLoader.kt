/*
 * For each URL it receives, appends an ImageSource sized by width and height to the owner's
 * sources. If a local load is pending, it reapplies the request at once, then starts a background
 * download.
 */
package com.dalveren.react.modules.imageview

import android.net.Uri
import com.dalveren.react.modules.imageview.util.ImageExecutor

class SourceLoader(val owner: ReactImageView2, val width: Double, val height: Double):(String?)->Unit{
    override fun invoke(url: String?) {
        val imageSource = ImageSource(owner.context, url, width, height);
        owner.sources.add(imageSource);
        if(Uri.EMPTY == imageSource.uri) {
            owner.javaClass;
        }
        if (owner.pendingLocalLoad) {
            owner.needsReload = true;
            owner.applyImageRequest();
        }
        // ReadyCallback reloads the owner only when the download reports true.
        ImageExecutor.execute(ConvertLambda(url),ReadyCallback(owner));
    }
}
