/*
 * Shares a link through the Facebook SDK share dialog. Data is valid only when contentUrl is
 * non-empty. share builds a ShareLinkContent from the URL, the quote and an optional hashtag, then
 * shows the dialog if the SDK reports it can show link content. isAvailable returns true whatever
 * the activity.
 */
package com.dalveren.sharing.fb

import android.app.Activity
import android.net.Uri
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.dalveren.sharing.ShareHandler
import com.dalveren.sharing.model.ShareResult

class FacebookLinkShare: ShareHandler<FacebookLinkData>() {
    override fun getDataClass(): Class<FacebookLinkData> =
        FacebookLinkData::class.java

    override fun isValid(data: FacebookLinkData): Boolean {
        // Only the URL is checked; a null or empty hashtag or quote still passes.
        return (data as FacebookLinkData).contentUrl.isNullOrEmpty().not()
    }

    override suspend fun share(activity: Activity, shareData: FacebookLinkData): ShareResult {
        val data = shareData as FacebookLinkData

        val builder = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(data.contentUrl))
                .setQuote(data.quote)


        if (!data.quote.isNullOrEmpty()) {
            builder.setQuote(data.quote)
        }

        // A hashtag is attached only when non-empty, so no empty ShareHashtag is built.
        if (!data.hashTag.isNullOrEmpty()) {
            builder.setShareHashtag(ShareHashtag.Builder()
                    .setHashtag(data.hashTag)
                    .build())
        }

        val content = builder.build()
        val dialog = ShareDialog(activity)

        // Success is returned as soon as the dialog is shown, not when the user finishes posting.
        return if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            dialog.show(content)
            ShareResult.success()
        } else {
            // Failure carries no message when the SDK cannot show link content.
            ShareResult.failure(null)
        }
    }

    override fun isAvailable(activity: Activity): Boolean {
        return true
    }
}
