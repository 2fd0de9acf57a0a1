/*
 * A ShopeeNotificationSound describes one notification sound and works out where its file lives.
 * Both the stored path and the temp path combine soundId with url.hashCode(). contentUri wraps the
 * stored file in a FileProvider URI for the system UI. Equality and hashing use soundId alone.
 */
package com.dalveren.app.pushnotification

import android.net.Uri
import androidx.core.content.FileProvider
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.manager.FileManager
import java.io.File

class ShopeeNotificationSound(
    @JvmField val soundId: String,
    val isHidden: Boolean,
    val ringtoneName: String,
    displayNames: LinkedHashMap<String, String>,
    val url: String,
    val isDefault: Boolean
) {
    val displayNames: Map<String, String> = displayNames

    fun getLocalizedDisplayName(): String? {
        val language = ShopeeApplication.get().userComponent.deviceStore().language
        // Returns null when there is no name for the app's language.
        return if (displayNames.containsKey(language)) {
            displayNames.getValue(language)
        } else null
    }

    fun getEnglishDisplayName(): String = when {
        // This returns an empty string, not null, when there is no "en" entry, unlike
        // getLocalizedDisplayName.
        displayNames.isEmpty() || !displayNames.containsKey("en") -> ""
        else -> displayNames["en"] ?: ""
    }

    val ringtoneFilePath: String
        get() {
            // For example, soundId "a" with a url hashing to 42 gives "ringtone/a_42". A changed
            // url gives a new file name.
            val hash = url.hashCode()
            val fileName = buildString { append(soundId).append("_").append(hash) }
            return "ringtone" + File.separatorChar + fileName
        }

    /** The sound's file, as the file store looks it up in the ringtone storage: ringtoneFilePath. */
    val fileName: String
        get() = ringtoneFilePath

    val contentUri: Uri
        get() {
            val app = ShopeeApplication.get()
            val file = ShopeeApplication.get().userComponent.fileStorage()
                .getFile(ringtoneFilePath, FileManager.DEFAULT_DIRECTORY)
            val uri = FileProvider.getUriForFile(app, "com.beeasy.toppay.fileprovider", file)
            try {
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the system UI can read the sound
                // file. A failure is only logged, and the URI is still returned.
                app.grantUriPermission("com.android.systemui", uri, 1)
            } catch (e: Exception) {
                AppLogger.d(e)
            }
            return uri
        }

    fun getTempFilePath(): String {
        val hash = url.hashCode()
        val fileName = buildString { append("tmp_").append(soundId).append('_').append(hash) }

        return "ringtone" + File.separatorChar + fileName
    }


    override fun equals(other: Any?): Boolean {
        // Sounds with the same soundId are equal even if their url or names differ, which matches
        // hashCode below.
        return this === other || (other != null && this.javaClass == other.javaClass && soundId == (other as ShopeeNotificationSound).soundId)
    }

    override fun hashCode(): Int {
        return this.soundId.hashCode()
    }

    override fun toString(): String {
        return "ShopeeNotificationSound(id=" + soundId + ", isHidden=" + isHidden + ", ringtoneName=" + ringtoneName + ", displayNames=" + displayNames + ", url=" + url + ", isDefault=" + isDefault + ')'
    }

}
