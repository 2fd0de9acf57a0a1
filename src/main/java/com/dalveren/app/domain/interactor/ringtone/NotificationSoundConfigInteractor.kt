package com.dalveren.app.domain.interactor.ringtone

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.NotificationDataStore
import com.dalveren.app.data.store.NotificationSoundConfigStore
import com.dalveren.app.domain.interactor.AbstractInteractor
import com.dalveren.app.manager.FileManager
import com.dalveren.app.network.http.api.NotificationSoundApi
import com.dalveren.app.network.http.data.NotificationSoundResponse
import com.dalveren.app.pushnotification.ShopeeNotificationChannels
import com.dalveren.app.pushnotification.ShopeeNotificationSound
import com.dalveren.app.util.TimeFormatUtil
import com.dalveren.app.util.EventBusHelper
import com.dalveren.core.filestorage.FileStorage
import com.dalveren.core.filestorage.data.Result2
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody

class NotificationSoundConfigInteractor(
    eventBusHelper: EventBusHelper,
    val configStore: NotificationSoundConfigStore,
    val api: NotificationSoundApi,
    val timeHelper: TimeFormatUtil,
    val settingsStore: NotificationDataStore,
    val fileStorage: FileStorage
) : AbstractInteractor(eventBusHelper) {
    override fun getInteractorName(): String {
        return "GetNotiSoundConfigInteractor"
    }

    override fun doWork() {
        try {
            // Timestamps are Unix seconds. A negative stored value always forces a refresh, and so
            // does a gap over 604800 s (7 × 86400).
            val lastConfigUpdateTimestamp = configStore.lastUpdateTime.get()

            // determine if we need remote update
            val needSoundPackUpdate = (lastConfigUpdateTimestamp < 0 ||
                    timeHelper.getCurrentUnixTime() - lastConfigUpdateTimestamp > 7 * TimeUnit.DAYS.toSeconds(1)); //one week
            // The remote fetch runs only if all three checks pass. Otherwise only the local pass
            // below runs.
            if (NotificationManagerCompat.from(ShopeeApplication.getInstance()).areNotificationsEnabled() &&
                    settingsStore.isSoundEnabled &&
                    needSoundPackUpdate) {

                //delete cached dynamic sound channels if they were hidden
                val existingSounds = configStore.getSounds(true)
                // Notification channels exist only from API 26 (O), so older devices skip channel
                // work.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationManager = ShopeeApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    for (sound in existingSounds) {
                        if (sound.isHidden) {
                            // Channels of hidden cached sounds are removed first; downloadSounds
                            // registers the hidden sounds of the new pack again at its end.
                            ShopeeNotificationChannels.deleteDynamicChannel(notificationManager, sound)
                        }
                    }
                }

                // retrieve sound configs from remote server
                val response = api.getRingtoneConfigurations().execute()
                val body: NotificationSoundResponse? = response.body()
                // A failed response, a missing body or null data leaves the stored config as it
                // is. The local pass below still runs.
                if (response.isSuccessful && body != null && body.data != null) {
                    val sounds = body.toSoundItems()

                    downloadSounds(sounds)

                }
            }

            // we proceed updating locally regardless if we did a remote sound pack update
            val sounds = configStore.getSounds(true)

            // This retries stored sounds whose files are missing, for example after an earlier
            // download failed while offline.
            if (!isAllCached(sounds)) {
                //download and cache sounds
                downloadSounds(sounds)
            }
        } catch (e: Exception) {
            // Any exception ends this run after logging and is not rethrown. A later run tries
            // again.
            AppLogger.d(e)
        }
    }

    fun NotificationSoundResponse.toSoundItems(): ArrayList<ShopeeNotificationSound> {
        // Throws IllegalStateException when data is null. doWork checks data before calling.
        val sounds = checkNotNull(data)
        val config = ArrayList<ShopeeNotificationSound>()
        // Only the item at index 0 gets true as the last constructor argument, so the server's
        // order matters.
        for ((i, sound) in sounds.withIndex()) {
            val displayNames = LinkedHashMap<String, String>()
            for (name in sound.displayNames) {
                // If a language repeats, the last displayName wins. LinkedHashMap keeps the order
                // in which keys were first seen.
                displayNames[name.lang] = name.displayName
            }
            val soundItem = ShopeeNotificationSound(
                    sound.id.toString(),
                    sound.isHidden,
                    sound.ringtoneName,
                    displayNames,
                    sound.url,
                    i == 0
            )
            config.add(soundItem)
        }
        return config
    }

    /**
     * Checks if the ringtone file of every sound in the list exists in local storage.
     *
     * @param configs list of sounds to check
     * @return true if all sounds are cached, else false
     */
    fun isAllCached(configs: List<ShopeeNotificationSound>): Boolean {
        // An empty list counts as fully cached and returns true.
        for (sound in configs) {
            if (!ShopeeApplication.getInstance().userComponent!!.fileStorage()
                            .getFile(sound.ringtoneFilePath, FileManager.RINGTONE_STORAGE).exists()) {
                return false
            }
        }
        return true
    }

    /**
     * Downloads the [ShopeeNotificationSound]s in [sounds] whose ringtone file
     * does not exist or which have no entry with the same sound id and url
     * in the stored configs of [configStore]. Once all sounds are cached,
     * removes stale files, persists the configs and updates the notification channels.
     *
     * @param sounds the sound pack to download
     */
    fun downloadSounds(sounds: List<ShopeeNotificationSound>) {
        for (sound in sounds) {
            //download sounds not previously downloaded
            val fileExists = ShopeeApplication.getInstance().userComponent!!.fileStorage()
                    .getFile(sound.ringtoneFilePath, FileManager.RINGTONE_STORAGE).exists()
            // A missing file is always downloaded. A file that exists is downloaded again when no
            // stored config has the same id and url, so a changed url replaces it.
            val configMatching = if (fileExists) configStore.getSounds(true)
                    .any { it.soundId == sound.soundId && it.url == sound.url } else false //download if the file is missing

            if (!configMatching) {
                val tempFilePath = sound.getTempFilePath()
                val ringtoneFilePath = sound.ringtoneFilePath
                try {
                    // Each sound is fetched on its own. A failed or throwing download skips only
                    // that sound.
                    val response = api.downloadRingtone(sound.url).execute()
                    val ringtoneBody: ResponseBody? = response.body()
                    if (!response.isSuccessful || ringtoneBody == null) {
                        // can't download this sound, delete cache if any
                        fileStorage.deleteFile(tempFilePath, FileManager.RINGTONE_STORAGE)
                        continue
                    }

                    val tmpFileResult = fileStorage.openOutputStream(tempFilePath, FileManager.RINGTONE_STORAGE, false)
                    //Write the response to a .temp file, then move the temp file to ringtoneFile
                    if (tmpFileResult is Result2.Failure) {
                        fileStorage.deleteFile(tempFilePath, FileManager.RINGTONE_STORAGE)
                        continue
                    }

                    if (tmpFileResult is Result2.Success) {
                        ringtoneBody.byteStream().use { input ->
                            tmpFileResult.value.use { output ->
                                input.copyTo(output)
                            }
                        }

                        //delete the existing ringtone file if it was downloaded before
                        fileStorage.deleteFile(ringtoneFilePath, FileManager.RINGTONE_STORAGE)

                        // The move runs only after both streams are closed, so the ringtone path
                        // never holds a partial copy.
                        fileStorage.moveFile(tempFilePath, FileManager.RINGTONE_STORAGE, ringtoneFilePath, FileManager.RINGTONE_STORAGE)
                    }
                } catch (e: Exception) {
                    //may fail if offline
                    fileStorage.deleteFile(tempFilePath, FileManager.RINGTONE_STORAGE)
                    AppLogger.d(e)
                }
            }
        }

        // While any file is still missing, nothing below runs. The config and timestamp stay
        // unchanged, so the next run retries.
        if (!isAllCached(sounds)) {
            return
        }

        //delete previously downloaded sound files not present in the current sound pack config
        val runningConfig = configStore.getSounds(true)

        for (sound in sounds) {
            fileStorage.deleteFile(sound.getTempFilePath(), FileManager.RINGTONE_STORAGE)
        }

        for (sound in runningConfig) {
            fileStorage.deleteFile(sound.getTempFilePath(), FileManager.RINGTONE_STORAGE)
        }

        if (runningConfig.isNotEmpty()) {
            val obsoleteSounds = ArrayList<ShopeeNotificationSound>()
            for (soundPackItem in runningConfig) {
                // Uses ShopeeNotificationSound equality. Stored items not equal to any new item
                // are treated as obsolete.
                if (sounds.contains(soundPackItem)) {
                    continue
                }
                obsoleteSounds.add(soundPackItem)
            }

            for (sound in obsoleteSounds) {
                fileStorage.deleteFile(sound.ringtoneFilePath, FileManager.RINGTONE_STORAGE)
            }
        }

        //persist
        configStore.soundList.set(sounds)

        //update sound config update timestamp
        configStore.lastUpdateTime.set(timeHelper.getCurrentUnixTime())

        //verify that user selected sound ID is among new config, perform sanitization if necessary
        //by checking that list of sounds include user selected sound ID
        val soundId = settingsStore.soundId.getValue()
        val availableSoundIds = ArrayList<String>(sounds.size)
        for (sound in sounds) {
            availableSoundIds.add(sound.soundId)
        }
        // If the stored selection is not in the new pack, the stored value is removed and the
        // first sound is used instead.
        val newSelectedSound = if (!availableSoundIds.contains(soundId)) {
            // An empty sounds list throws here, and doWork's catch logs it.
            sounds[0].soundId.also { settingsStore.soundId.remove() }
        } else {
            soundId
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs after the selection is resolved, so the channels are reset to a sound that is
            // in the pack.
            ShopeeNotificationChannels.resetCustomChannels(newSelectedSound)
        }

        //register the notification sound channels of hidden sounds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (sound in sounds) {
                if (sound.isHidden) {
                    val notificationManager = ShopeeApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    ShopeeNotificationChannels.createChannel(
                            notificationManager,
                            ShopeeNotificationChannels.getChannelId(3, sound.ringtoneName),
                            sound.ringtoneName,
                            sound.contentUri
                    )
                }
            }
        }
    }
}
