/*
 * Base for notification channel definitions: a subclass fixes the channel id, display name and
 * optional sound, and getOrCreateNotificationChannel turns them into a registered Android channel.
 * Registration first removes channels that have the same display name but a different id. It then
 * reuses or creates the channel under the subclass's id.
 */
package com.dalveren.app.sdk.chat.channel

import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.net.Uri
import androidx.core.content.res.ChatChannelModule

abstract class BaseChatChannel(context: ChatChannelModule?) {
    abstract val channelId: String
    abstract val channelName: String
    abstract val soundAttribute: SoundAttribute?
    val showBadge: Boolean = true

    fun getOrCreateNotificationChannel(
        notificationManager: NotificationManager,
        importance: Int,
    ): NotificationChannel {
        // Any failure while listing channels is treated as no matching channels. Cleanup is then
        // skipped, but lookup and creation still run.
        val channels = try {
            notificationManager.notificationChannels.orEmpty()
                .filter { it.name?.toString() == channelName }
        } catch (exception: Exception) {
            emptyList<NotificationChannel>()
        }
        // Drop stale channels that share this name but use another id.
        channels.forEach { channel ->
            if (channel.id != channelId) {
                notificationManager.deleteNotificationChannel(channel.id)
            }
        }
        // An existing channel is returned unchanged, so the importance, sound and badge setting
        // given here take effect only when the channel is first created.
        val notificationChannel = notificationManager.getNotificationChannel(channelId)
        if (notificationChannel != null) {
            return notificationChannel
        }
        return NotificationChannel(channelId, channelName, importance).also { channel ->
            soundAttribute?.let { channel.setSound(it.uri, it.audio) }
            channel.setShowBadge(showBadge)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Holds the sound URI and audio attributes passed to setSound at creation. Both fields are
     * declared null with no way to set them, so every instance equals every other and hashes to
     * 0*31+0 = 0.
     */
    class SoundAttribute {
        val uri: Uri? = null
        val audio: AudioAttributes? = null

        override fun toString(): String {
            return "SoundAttribute(uri=$uri, audio=$audio)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SoundAttribute) return false
            if (uri != other.uri) return false
            if (audio != other.audio) return false
            return true
        }

        override fun hashCode(): Int {
            var result = uri?.hashCode() ?: 0
            result = result * 31 + (audio?.hashCode() ?: 0)
            return result
        }
    }
}
