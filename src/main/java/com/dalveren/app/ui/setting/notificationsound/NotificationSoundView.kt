/*
 * Shows notification sounds as checkable cells in a scroll view. Clicking a cell stores the sound
 * id, recreates the notification channel, updates the checks and plays a preview of the sound. The
 * constructor injects fields through the hosting activity's SettingComponent. It keeps only sounds
 * whose ringtone file exists in sound storage and that have a localized name, and tags each cell
 * with its soundId. That tag is the only link between a cell and its sound: refreshSelection and
 * onClick both read it back. A single MediaPlayer field holds the current preview. Each click
 * releases the previous one, and onDestroy releases the last.
 */
package com.dalveren.app.ui.setting.notificationsound

import android.content.Context
import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.NotificationDataStore
import com.dalveren.app.manager.FileManager
import com.dalveren.app.pushnotification.ShopeeNotificationChannels
import com.dalveren.app.pushnotification.notificationui.group.NotificationGroupSelector
import com.dalveren.app.tracking.trackingv3.PageTracker
import com.dalveren.app.ui.base.PageLifecycle
import com.dalveren.app.ui.setting.SettingComponent
import com.dalveren.app.ui.setting.cell.SoundCellView
import com.dalveren.app.util.HasComponent
import com.dalveren.core.filestorage.FileStorage
import javax.inject.Inject

class NotificationSoundView : ScrollView, View.OnClickListener, PageLifecycle {
    /**
     * Cells in display order; refreshSelection walks this list rather than the container's
     * children.
     */
    private val soundCells = ArrayList<SoundCellView>()
    private val container: LinearLayout

    @Inject
    lateinit var userSoundConfigStore: NotificationDataStore

    @Inject
    lateinit var fileStorage: FileStorage

    @Inject
    lateinit var biTrackerV3: PageTracker

    // Sound that is played when user clicks on one of the sound options
    private var player: MediaPlayer? = null

    constructor(context: Context) : super(
        context,
        null,
        0,
    ) {
        container = LinearLayout(context, null, 0)
        addView(container)

        // The context must implement HasComponent and return a SettingComponent, otherwise the
        // casts throw. Injection must finish here, because fileStorage is read in the filter
        // below.
        val injector = (context as HasComponent<*>).get() as SettingComponent
        injector.injectNotificationSoundFragment(this)

        container.orientation = LinearLayout.VERTICAL

        val list =
            ShopeeApplication.getInstance().userComponent.notificationSoundConfigStore().getSounds(false).filter {
                // A sound whose file is missing from sound storage gets no cell and cannot be
                // picked here.
                fileStorage.fileExists(it.ringtoneFilePath, FileManager.soundStorage)
            }

        for (sound in list) {
            val name = sound.getLocalizedDisplayName()
            var cell: SoundCellView? = null
            // A sound without a localized name is skipped as well.
            if (name != null) {
                cell = SoundCellView(getContext()).apply {
                    // Called by hand because the cell is built in code rather than inflated, and
                    // accessoryView is used right after.
                    this.onFinishInflate()
                    this.accessoryView.visibility = View.VISIBLE
                    this.text = name
                    this.setOnClickListener(this@NotificationSoundView)
                    tag = sound.soundId
                }
            }

            if (cell != null) {
                soundCells.add(cell)
                container.addView(
                    cell,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        o0
                            .k(R.dimen.dp60),
                    ),
                )
            }
        }
        refreshSelection()
    }

    /**
     * Updates which option is checked.
     */
    fun refreshSelection() {
        // When selectDefault returns null, the checks stay as they were. With tags "a", "b" and a
        // selected id "b", only the second cell ends up checked.
        val sound = NotificationGroupSelector.selectDefault()
        if (sound != null) {
            val selectedSoundId = sound.soundId
            for (c in soundCells) {
                c.apply { isChecked = tag == selectedSoundId }
            }
        }
    }

    override fun onClick(v: View?) {
        // Read before the tag check, so a click on a view without a String tag reads the store but
        // changes nothing.
        val oldSoundId = userSoundConfigStore.soundId.getValue()
        // Get sound selected from custom variable bound to our v.
        val soundId = v?.tag as? String ?: return
        // The old channel ID must be read before soundId.setValue overwrites the stored ID.
        val oldChannelId =
            ShopeeNotificationChannels.getRingtoneChannelId(oldSoundId)
        // Get custom channel ID.
        val channelId = ShopeeNotificationChannels.getRingtoneChannelId(soundId)
        // Save to user settings.
        userSoundConfigStore.soundId.setValue(soundId)

        // Runs after the new id is saved, moving from the old channel to the new one.
        ShopeeNotificationChannels.recreateCustomChannel(context, oldChannelId, channelId)
        // Refresh.
        refreshSelection()

        try {
            // Release failures are logged and ignored, so a faulty previous player never blocks
            // the new preview.
            player?.release()
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
        var tempPlayer: MediaPlayer? = null
        // Play selected sound.
        try {
            // Any exception from the lookup, create or start is logged and leaves tempPlayer null,
            // so no player is kept.
            val sound = NotificationGroupSelector.selectForGroup(soundId)
            // Play sound if not null
            if (sound != null) {
                tempPlayer = MediaPlayer.create(context, sound.contentUri)
                tempPlayer.start()
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
            tempPlayer = null
        }

        // Only a player that started successfully gets the completion listener and is stored.
        tempPlayer?.setOnCompletionListener(SoundCompletionListener())
        player = tempPlayer

        // Looks up the English name in the unfiltered sound list, not only among the displayed
        // cells.
        val eventName =
            ShopeeApplication.getInstance().userComponent.notificationSoundConfigStore().getSounds(false)
                .find { it.soundId == soundId }
                ?.getEnglishDisplayName() ?: ""

        JsonObject().addProperty("ringtone_type", eventName)
    }

    /**
     * Frees the last preview player when the page is destroyed.
     */
    override fun onDestroy() {
        try {
            player?.release()
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    override fun onResume2() {
    }

    override fun onPause2() {
    }
}
