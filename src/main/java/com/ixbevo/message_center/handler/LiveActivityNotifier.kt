/*
 * Builds and posts one notification per live activity, identified by the hash of its activityId.
 * showNotification drops updates older than the last shown timestamp for that activity, creates
 * the channel if needed, and fills expanded and collapsed RemoteViews with title, content and
 * icon. It then attaches a PendingIntent for the redirect URL, posts the notification under a
 * shared tag, and reports a tracking event. cancelLiveActivityNotifications uses that same tag to
 * remove every such notification.
 */
package com.ixbevo.message_center.handler

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.service.notification.StatusBarNotification
import android.text.Html
import android.widget.RemoteViews
import com.ixbevo.merge_common.services.ScreenNavigator
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.DecoratedCustomViewStyle
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.services.ImageLoader2
import java.util.Collections

class LiveActivityNotifier(
    val liveActivityModel: LiveActivityModel
) {
    /**
     * Gson fills the fields from the snake_case keys; laType 1 selects the progress-bar layout and
     * progress is read against a maximum of 100.
     */
    data class LiveActivityModel(
        @field:SerializedName("noti_code")
        val notiCode: Int,
        @field:SerializedName("activity_id")
        val activityId: String,
        @field:SerializedName("title")
        val title: String,
        @field:SerializedName("content")
        val content: String,
        @field:SerializedName("card_icon")
        val cardIcon: String,
        @field:SerializedName("progress")
        val progress: Int,
        @field:SerializedName("la_type")
        val laType: Int,
        @field:SerializedName("redirect_url")
        val redirectUrl: String,
        @field:SerializedName("timestamp")
        val timestamp: Long
    )

    companion object {
        /**
         * Every live-activity notification is posted under this tag, which is how
         * cancelLiveActivityNotifications finds them.
         */
        private const val LIVE_ACTIVITY_NOTIFICATION_TAG = "live_activity"
        /**
         * Used both as the channel id and as the builder's channel.
         */
        const val LIVE_ACTIVITY_NOTIFICATION_ID = "LIVE_ACTIVITY_ID"

        // 记录 LiveActivity 上次展示的时间戳
        private val showTimeStampMap =
            Collections.synchronizedMap(mutableMapOf<Int, Long>()) // <activityId.hashCode(), lastTimeStamp>

        /**
         * 创建 Live Activity 的通知渠道（仅 Android O 及以上）
         */
        @Suppress("DEPRECATION")
        private fun createNotificationChannel() {
            // Notification channels exist only from Android O; below that the builder's channel id
            // has no effect.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

            val notificationManager =
                SdkHelper.application!!
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // 判断 channel 是否存在
            val channel: NotificationChannel? = try {
                // A lookup that throws is treated as no channel, so creation is attempted.
                notificationManager.getNotificationChannel(LIVE_ACTIVITY_NOTIFICATION_ID)
            } catch (e: Exception) {
                null
            }
            // An existing channel is kept unchanged, so settings the user has changed on it stay
            // in place.
            if (channel != null) return

            NotificationChannel(
                LIVE_ACTIVITY_NOTIFICATION_ID,
                o0.t(R.string.label_push_notification),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                enableLights(true)
            }.also {
                try {
                    // A failed creation is logged and the notification is still built and posted.
                    notificationManager.createNotificationChannel(it)
                } catch (e: Exception) {
                    Logger2.logErrorWithCause(
                        "LiveActivityNotification",
                        "[createNotificationChannel]",
                        e
                    )
                }
            }
        }

        fun showNotification(notifier: LiveActivityNotifier, context: Context) {
            // The hash is the notification id and the PendingIntent request code, so each update
            // for one activity replaces its earlier notification and PendingIntent.
            val notiId = notifier.liveActivityModel.activityId.hashCode()

            // Reading and writing the timestamp under one lock stops two threads showing the same
            // activity from both passing the check.
            synchronized(showTimeStampMap) {
            val lastTimestamp: Long = showTimeStampMap[notiId] ?: 0L
            // Equal timestamps pass: with a last value of 100, a message with 100 is shown and one
            // with 99 is dropped. An activity not seen before compares against 0.
            if (notifier.liveActivityModel.timestamp < lastTimestamp) {
                Logger2.logInfo(
                    "LiveActivityNotification",
                    "timestamp 小于上一个 Live Activity 的 timestamp，不展示"
                )
                return
            }

            // 保存 timestamp
            showTimeStampMap[notiId] = notifier.liveActivityModel.timestamp
            }

            createNotificationChannel()
            // This view becomes the expanded content view; with laType 1 it gets a determinate bar
            // of progress out of 100.
            val notificationBuilder: RemoteViews = if (notifier.liveActivityModel.laType == 1) {
                RemoteViews(
                    context.packageName,
                    R.layout.live_activity_notification_with_progressbar
                ).apply {
                    setProgressBar(
                        R.id.progress_bar,
                        100,
                        notifier.liveActivityModel.progress,
                        false
                    )
                }
            } else {
                RemoteViews(
                    context.packageName,
                    R.layout.live_activity_notification
                )
            }
            // The collapsed content view always uses the plain layout, even when the expanded view
            // shows progress.
            val notificationLayout = RemoteViews(
                context.packageName,
                R.layout.live_activity_notification
            )

            // Title and content are parsed as HTML, so markup in the payload is rendered as styled
            // text.
            val title = Html.fromHtml(notifier.liveActivityModel.title.orEmpty())
            val content = Html.fromHtml(notifier.liveActivityModel.content.orEmpty())

            notificationBuilder.setTextViewText(R.id.title, title)
            notificationLayout.setTextViewText(R.id.title, title)
            notificationBuilder.setTextViewText(R.id.content, content)
            notificationLayout.setTextViewText(R.id.content, content)

            // Any exception, including a missing ImageLoader2 service, falls back to the bundled
            // default icon.
            val bitmap = try {
                val imageLoader =
                    ServiceRouter.instance.getService(ImageLoader2::class.java)!!
                imageLoader.loadBitmap(
                    context,
                    notifier.liveActivityModel.cardIcon,
                )
            } catch (e: Exception) {
                Logger2.logWarn("LiveActivityNotification", "image load failed! url: ${notifier.liveActivityModel.cardIcon}")
                BitmapFactory.decodeResource(context.resources, R.drawable.live_activity_default)
            }

            notificationBuilder.setImageViewBitmap(R.id.icon, bitmap)
            notificationLayout.setImageViewBitmap(R.id.icon, bitmap)

            // 	构建Intent
            val intent = ServiceRouter.instance.getService(ScreenNavigator::class.java)?.createIntent(notifier.liveActivityModel.redirectUrl)
            // Without an intent no notification is posted and no tracking event is sent.
            if (intent == null) {
                Logger2.logWarn(
                    "LiveActivityNotification",
                    "parse redirect_url failed! redirect_url=${notifier.liveActivityModel.redirectUrl}"
                )
                return
            }

            intent.putExtra("title", title)
            intent.putExtra("body", content)
            intent.putExtra("KEY_FROM_LIVE_ACTIVITY", true)

            // FLAG_IMMUTABLE is only available from M, so older versions use FLAG_UPDATE_CURRENT
            // alone; either way the newest extras replace those of an earlier PendingIntent with
            // the same request code.
            val mPendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(
                    context,
                    notiId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    context,
                    notiId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            // DecoratedCustomViewStyle keeps the system header around the custom views;
            // auto-cancel is off, so tapping does not dismiss the notification.
            val builder =
                NotificationCompat.Builder(
                    context,
                    LIVE_ACTIVITY_NOTIFICATION_ID
                )
                    .setSmallIcon(R.drawable.p_ic_stat_notify)
                    .setColor(o0.j(R.color.p_base_color_EE4D2D))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setStyle(DecoratedCustomViewStyle())
                    .setCustomContentView(notificationLayout)
                    .setCustomBigContentView(notificationBuilder)
                    .setContentIntent(mPendingIntent)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(false)
                    .setGroup(notiId.toString())
            // Posting with the tag and notiId replaces any live-activity notification already
            // shown for the same activity.
            val notification = builder.build()
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(
                LIVE_ACTIVITY_NOTIFICATION_TAG,
                notiId,
                notification
            )

            // 上报埋点
            val payloads = listOf(
                LiveActivityNotificationUtils.buildTrackingPayload(notifier.liveActivityModel.redirectUrl)
            )
            // The event is sent only when an EventTracker service is registered.
            ServiceRouter.instance.getService(EventTracker::class.java)?.trackBatch(
                "live_activity",
                payloads,
                "live_activity",
                "shopee_pay_virtual_page"
            )
        }

        object LiveActivityNotificationUtils {
            /**
             * 删除所有 Live Activity 创建的 notification
             */
            fun cancelLiveActivityNotifications(context: ShopeeApplication) {
                // activeNotifications needs Android M, so on older versions this method cancels
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val activeNotifications: Array<StatusBarNotification> =
                        notificationManager.activeNotifications
                    for (notification in activeNotifications) {
                        // Only notifications posted under the live-activity tag are removed; other
                        // notifications from the app stay.
                        if (notification.tag == LIVE_ACTIVITY_NOTIFICATION_TAG) {
                            notificationManager.cancel(
                                notification.tag,
                                notification.id
                            )
                        }
                    }
                }
            }

            fun buildTrackingPayload(redirectUrl: String): JsonObject {
                return JsonObject().apply {
                    addProperty("page_name", "phone notification")
                    // Gson stores a null value as JSON null, so these keys appear in the payload
                    // with null values.
                    addProperty("business_line", null as String?)
                    addProperty("business_status", null as String?)
                    addProperty("ui_component", "Redirection area")
                    addProperty("redirection_url", redirectUrl)
                }
            }
        }
    }
}
