/*
 * Maps an app id string to a sharer and runs a share for it as a coroutine in a lazily made scope.
 * shareJsonString is the entry point: it looks up the sharer through getSharer, does the share
 * work on Dispatchers.Default, and reports one ShareResult to the listener. findSharingApp exposes
 * the same lookup for callers that only need the sharer itself. Sharers that take files get the
 * shared fileDownloadConfig.
 */
package com.dalveren.sharing

import android.app.Activity
import com.dalveren.sharing.copylink.CopyLinkShare
import com.dalveren.sharing.copyinfo.CopyInfoShare
import com.dalveren.sharing.email.EmailShare
import com.dalveren.sharing.fb.FacebookLinkShare
import com.dalveren.sharing.fb.FacebookPhotoShare
import com.dalveren.sharing.fb.MessengerShare
import com.dalveren.sharing.instagram.InstagramShare
import com.dalveren.sharing.instagram.InstagramStoryAppShare
import com.dalveren.sharing.line.LineChatSharer
import com.dalveren.sharing.model.ShareCancellationSignal
import com.dalveren.sharing.model.ShareResult
import com.dalveren.sharing.pintrest.PinterestSharer
import com.dalveren.sharing.sms.SmsSharer
import com.dalveren.sharing.system.SystemChooserShare
import com.dalveren.sharing.telegram.TelegramShare
import com.dalveren.sharing.twitter.TwitterShare
import com.dalveren.sharing.viber.ViberShare
import com.dalveren.sharing.whatsapp.WhatsAppShare
import com.dalveren.sharing.zalo.ZaloMessageAppShare
import com.dalveren.sharing.zalo.ZaloTimelineAppShare
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Resolves a sharer for an app id and runs the share with the given [FileDownloadConfig].
 */
class Sharing(val fileDownloadConfig: FileDownloadConfig) {

    /**
     * Keyed by app id. getSharer returns an entry from here before building a new sharer.
     */
    private val sharerCache = ConcurrentHashMap<String, ShareHandler<out Any>>()

    /**
     * MainScopeFactory is the lazy initializer, so the scope is only made the first time a share
     * is launched.
     */
    private val scope: CoroutineScope by lazy(MainScopeFactory)

    fun shareJsonString(
        activity: Activity,
        sharingAppID: String,
        shareText: String?,
        shareListener: ShareListener,
        callbackDispatcher: CoroutineDispatcher? = null,
    ): ShareCancellationSignal {
        // The job's context holds a SharingExceptionHandler built with the listener, so exceptions
        // the job does not catch go to that handler and not straight to the scope.
        val job = scope.launch(SharingExceptionHandler(CoroutineExceptionHandler, shareListener)) {
            val share = getSharer(sharingAppID)

            // An unknown id, for example "snapchat", falls to the else branch in getSharer and
            // gives null. The listener then gets resultCode 3 and the share is never run.
            if (share == null) {
                withContextNullable(callbackDispatcher) {
                    shareListener.onResult(
                        ShareResult(
                            resultCode = 3,
                            resultMessage = "Unsupported app.",
                        )
                    )
                }
                // Ends the coroutine so the share code below is never reached with a null sharer.
                return@launch
            }
            // getSharer returns ShareHandler<out Any>, and that projection cannot be handed the
            // text argument. The unchecked cast to ShareHandler<Any> is what allows the call.
            val result = withContext(Dispatchers.Default) {
                @Suppress("UNCHECKED_CAST")
                (share as ShareHandler<Any>).shareJsonStringCoroutine(shareText, activity)
            }
            // callbackDispatcher defaults to null when the caller passes none, and that null goes
            // to withContextNullable as it is.
            withContextNullable(callbackDispatcher) {
                shareListener.onResult(result)
            }
        }

        // Returns right after launch, before the share finishes. The signal wraps the job, so it
        // is the only handle the caller has on the running share.
        return ShareCancellationSignal(job)
    }

    /**
     * The sharer for the app id (the sharing panel's rows ask it whether the app is installed).
     */
    fun findSharingApp(sharingAppID: String): ShareHandler<out Any>? = getSharer(sharingAppID)

    /**
     * Returns null for any id that the when below does not list. Callers must handle that null.
     */
    internal fun getSharer(sharingAppID: String): ShareHandler<out Any>? {
        // A cached sharer returns early, and the when is skipped.
        sharerCache[sharingAppID]?.also {
            return it
        }

        // Some ids are aliases: "instagram" and "instagramVideo" both build InstagramShare, and
        // "instagramStory" and "instagramVideoStory" both build InstagramStoryAppShare. The copy,
        // Facebook link or photo, SMS and Zalo timeline sharers are built without
        // fileDownloadConfig.
        val sharer: ShareHandler<out Any>? = when (sharingAppID) {
            // Facebook
            "facebookLink" -> {
                FacebookLinkShare()
            }
            "facebookPhoto" -> {
                FacebookPhotoShare()
            }
            "facebookMessenger" -> {
                MessengerShare(fileDownloadConfig)
            }

            // Twitter
            "twitter" -> {
                TwitterShare(fileDownloadConfig)
            }

            // Instagram
            "instagram" -> {
                InstagramShare(fileDownloadConfig)
            }
            "instagramVideo" -> {
                InstagramShare(fileDownloadConfig)
            }
            "instagramVideoStory" -> {
                InstagramStoryAppShare(fileDownloadConfig)
            }
            "instagramStory" -> {
                InstagramStoryAppShare(fileDownloadConfig)
            }

            // Copy
            "copyLink" -> {
                CopyLinkShare()
            }
            "copyInfo" -> {
                CopyInfoShare()
            }

            // Pinterest
            "pinterest" -> {
                PinterestSharer(fileDownloadConfig)
            }

            // Telegram
            "telegram" -> {
                TelegramShare(fileDownloadConfig)
            }

            // Viber
            "viber" -> {
                ViberShare(fileDownloadConfig)
            }

            // Zalo
            "zaloMessage" -> {
                ZaloMessageAppShare(fileDownloadConfig)
            }
            "zaloTimeline" -> {
                ZaloTimelineAppShare()
            }

            // Whatsapp
            "whatsapp" -> {
                WhatsAppShare(fileDownloadConfig)
            }

            // Email
            "email" -> {
                EmailShare(fileDownloadConfig)
            }

            // Line
            "lineChat" -> {
                LineChatSharer(fileDownloadConfig)
            }

            // Sms
            "sms" -> {
                SmsSharer()
            }

            "system" -> {
                SystemChooserShare(fileDownloadConfig)
            }

            else -> null
        }

        // The sharer built here is returned without being put into sharerCache.
        return sharer
    }
}
