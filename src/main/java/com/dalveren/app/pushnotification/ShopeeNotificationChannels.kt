/*
 * This object creates, recreates and deletes the app's Android notification channels and derives
 * their IDs. getChannelId maps a type code to an ID. Ringtone IDs take the soundId of
 * NotificationGroupSelector.selectDefault() as a suffix. createDefaultChannels sets up the
 * default, silent, food-order and chat channels, then queues removal of ringtone channels under
 * the older ID prefix. The custom-channel methods swap "Custom" channels for a new one that plays
 * the default group's content URI.
 */
package com.dalveren.app.pushnotification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.pushnotification.notificationui.group.NotificationGroupSelector
import com.dalveren.app.sdk.chat.channel.BaseChatChannel
import com.dalveren.app.sdk.chat.channel.ForegroundServiceChannel
import com.dalveren.app.sdk.chat.channel.VoiceCallChannel

object ShopeeNotificationChannels {

    /**
     * These are the type codes getChannelId reads. TYPE_DEFAULT (0), like any value not matched
     * there, falls to "SHOPEE_NOTIFY_VN".
     */
    private const val TYPE_UNKNOWN = -1
    private const val TYPE_DEFAULT = 0
    private const val TYPE_RINGTONE = 1
    private const val TYPE_FOOD = 2
    private const val TYPE_RINGTONE_CUSTOM_2 = 3

    @JvmStatic
    fun deleteShopeeRingtoneChannels(manager: NotificationManager) {
        manager.deleteNotificationChannel("SHOPEE_NOTIFY_RINGTONE_SHOPEEVN")
        val soundId = NotificationGroupSelector.selectDefault()?.soundId
        // If there is no default group, soundId is null and string concatenation appends the text
        // "null".
        manager.deleteNotificationChannel("SHOPEE_NOTIFY_RINGTONE_SHOPEEVN" + soundId)
    }

    @JvmStatic
    fun recreateCustomChannel(context: Context?, deleteKey: String, newKey: String) {
        try {
            // Channels exist only from Android O on. A null context or a service that is not a
            // NotificationManager gives a null manager, and the delete and create calls then do
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                manager?.deleteNotificationChannel(deleteKey)
                val defaultGroup = NotificationGroupSelector.selectDefault()
                val defaultUri = defaultGroup?.contentUri
                createChannel(manager, newKey, "Custom", defaultUri)
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
    }

    @JvmStatic
    fun resetCustomChannels(channelName: String?) {
        // channelName becomes the file suffix of the new channel ID, so a null or empty value
        // leaves every channel untouched.
        if (channelName.isNullOrEmpty()) {
            return
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = ShopeeApplication.get().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                val channelId = getRingtoneChannelId(channelName)
                // Every channel named "Custom" is removed, whatever its ID, so afterwards the only
                // "Custom" channel is the one created below.
                manager?.getNotificationChannels()?.forEach { channel ->
                    if (channel.name == "Custom") {
                        manager?.deleteNotificationChannel(channel.id)
                    }
                }
                val defaultGroup = NotificationGroupSelector.selectDefault()
                val defaultUri = defaultGroup?.contentUri
                createChannel(manager, channelId, "Custom", defaultUri)
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
    }

    @JvmStatic
    fun createNewOrderChannel(context: Context, notificationManager: NotificationManager) {
        val channelId = getChannelId(TYPE_FOOD)
        val channelName = channelId
        val packageName = context.getPackageName()
        // getIdentifier returns 0 when the raw resource is absent, and the channel is then created
        // with a null sound, which makes it silent.
        val resourceId = context.getResources().getIdentifier(
            "shopeefood_new_order",
            "raw",
            packageName
        )
        val soundUri =
            if (resourceId != 0) Uri.parse("android.resource://$packageName/raw/shopeefood_new_order") else null
        createChannel(notificationManager, channelId, channelName, soundUri)
    }

    @JvmStatic
    fun getChannelId(
        channelType: Int,
        deepLink: String? = null
    ): String {
        // For example, getChannelId(3, "abc") gives "DYNAMIC_RINGTONE_VN_abc", while
        // getChannelId(3) falls back to the TYPE_RINGTONE ID. With no default group, that ID has
        // an empty suffix.
        return when (channelType) {
            TYPE_RINGTONE -> getRingtoneChannelId(
                NotificationGroupSelector.selectDefault()?.soundId ?: ""
            )
            TYPE_FOOD -> "SHOPEE_FOOD_VN"
            TYPE_RINGTONE_CUSTOM_2 -> {
                if (deepLink.isNullOrEmpty()) getRingtoneChannelId(
                    NotificationGroupSelector.selectDefault()?.soundId ?: ""
                )
                else "DYNAMIC_RINGTONE_VN_$deepLink"
            }
            TYPE_UNKNOWN -> "SHOPEE_NOTIFY_SILENTLYVN"
            else -> "SHOPEE_NOTIFY_VN"
        }
    }

    @JvmStatic
    fun getRingtoneChannelId(filename: String): String {
        // For example, "beep" gives "SHOPEE_NOTIFY_RINGTONE_SHOPEE_V2VNbeep". This prefix differs
        // from the one deleteShopeeRingtoneChannels removes.
        return "SHOPEE_NOTIFY_RINGTONE_SHOPEE_V2VN$filename"
    }

    @JvmStatic
    fun createDefaultChannels(context: Context, notificationManager: NotificationManager?) {
        // This does nothing below Android O or without a manager. Re-creating an existing channel
        // ID does not change its sound or importance, so repeated starts keep the first settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            try {
                val defaultId = getChannelId(TYPE_DEFAULT)
                val defaultChannel = NotificationChannel(
                    defaultId,
                    "Default",
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationManager.createNotificationChannel(defaultChannel)

                val silentId = getChannelId(TYPE_UNKNOWN)
                val silentChannel = NotificationChannel(
                    silentId,
                    "Silent",
                    NotificationManager.IMPORTANCE_HIGH
                )
                // Clearing the sound is what makes this channel silent. The default channel keeps
                // the system's default notification sound.
                silentChannel.setSound(null, null)
                notificationManager.createNotificationChannel(silentChannel)

                createNewOrderChannel(context, notificationManager)

                // Chat module shared by the chat SDK notification channels
                val chatModule = androidx.core.content.res.ChatChannelModule()
                val voiceCallChannel: BaseChatChannel = VoiceCallChannel(chatModule)
                voiceCallChannel.getOrCreateNotificationChannel(notificationManager, 4)
                ForegroundServiceChannel(chatModule)
                    .getOrCreateNotificationChannel(notificationManager, 2)

                // Runs on a worker thread, so exceptions there are not caught by the catch below.
                // It removes the ringtone channels of the old naming (deleteShopeeRingtoneChannels).
                ThreadPoolRunner.runOnWorker(
                    Runnable { deleteShopeeRingtoneChannels(notificationManager) }
                )
            } catch (e: Exception) {
                AppLogger.d(e)
            }
        }
    }

    @JvmStatic
    fun createChannel(
        notificationManager: NotificationManager?,
        channelId: String,
        channelName: String,
        soundUri: Uri?
    ) {
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_HIGH
        )
        // These attributes mark the sound as a notification sound. A null soundUri still gives a
        // silent channel.
        val attr = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        channel.setSound(soundUri, attr)
        notificationManager?.createNotificationChannel(channel)
    }

    @JvmStatic
    fun deleteDynamicChannel(notificationManager: NotificationManager, sound: ShopeeNotificationSound) {
        // This removes the channel that getChannelId(TYPE_RINGTONE_CUSTOM_2, deepLink) creates
        // when deepLink equals the sound's ringtoneName.
        notificationManager.deleteNotificationChannel("DYNAMIC_RINGTONE_VN_" + sound.ringtoneName)
    }
}
