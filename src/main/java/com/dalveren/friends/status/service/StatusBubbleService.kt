/*
 * Drives the friends-status text bubble and avatar label shown on the chat tab.
 * updateBubbleDisplayInfo throttles requests and fetches red-dot info on a network thread, then
 * handles badge data and bubble data separately. Badge data keeps up to two avatar URLs, which are
 * downloaded, circle-cropped and combined into one drawable; bubble data supplies the text and
 * display duration. Results are stored through account-related Preference delegates and pushed to
 * any live view held by weak reference, and views created later pick up the cached drawable or
 * text. Each download batch carries a UUID so late callbacks from an older batch are dropped, and
 * resetAll hides the views and clears the need and showing flags.
 */
package com.dalveren.friends.status.service

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import com.google.gson.JsonArray
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.dalveren.core.imageloader.DiskCacheStrategy
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.target.GenericTarget
import com.dalveren.friends.R
import com.dalveren.friends.SDKContactModule
import com.dalveren.friends.base.config.FeatureEnableHelper
import com.dalveren.friends.base.config.FriendFeatureEnabled
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.base.env.env
import com.dalveren.friends.base.listener.JobListener
import com.dalveren.friends.base.sp.Preference
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.bizcommon.concurrent.runOnBgThread
import com.dalveren.friends.bizcommon.concurrent.runOnIoThread
import com.dalveren.friends.bizcommon.concurrent.runOnNetThread
import com.dalveren.friends.bizcommon.concurrent.runOnUiThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.bizcommon.utils.circleCrop
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.friends.status.net.bean.AvatarData
import com.dalveren.friends.status.net.bean.GetRedDotInfoResponse
import com.dalveren.friends.status.net.bean.RedDotEventSourceType
import com.dalveren.friends.status.net.service.FriendStatusService
import com.dalveren.friends.status.service.interactor.FriendsStatusTabBadgeHelper
import com.dalveren.friends.status.sp.FriendPreference
import com.dalveren.friends.status.ui.view.ImageRedDotLabelView
import com.dalveren.friends.status.ui.window.TimedBubbleWindow
import com.dalveren.friends.util.ImageUrlUtil
import com.dalveren.friends.util.UiUtils
import com.dalveren.friends.util.combineDrawablesRow
import com.dalveren.friends.util.withInnerShadow
import com.dalveren.friends.util.withRoundedBorder
import com.dalveren.sdk.util.GsonHolder
import java.lang.ref.WeakReference
import java.util.UUID

object StatusBubbleService {
  const val TAG = "FriendCampaign"
  private const val DISPLAY_TIME_MILLIS = 5_000L
  private const val DRAWABLE_DISPLAY_FRACTION = 2f / 3f

  /**
   * Pixel size used both for the download override size and for scaling the fallback picture, so
   * every slot in the combined row has the same dimensions.
   */
  private val ICON_SIZE = UiUtils.dpToPx(20f)

  /**
   * Time of the last accepted updateBubbleDisplayInfo call. For example, if a call is accepted at
   * 10,000 ms, a call at 10,600 ms is ignored and one at 11,000 ms goes ahead.
   */
  private var lastCallTime = 0L

  /**
   * In-memory only and set from outside through the setters; resetStates clears both flags, and
   * the label flag decides whether doOnClickStatusTab marks the chat tab as seen.
   */
  private var isStatusBubbleShowing = false

  private var isStatusLabelShowing = false

  /**
   * Stored per account, and set to whether the bubble text is non-blank whenever bubble data is
   * handled.
   */
  private var isNeedShowStatusBubble by Preference<Boolean>("is_need_show_status_bubble", false, relatedWithAccount = true)

  /**
   * Read in init together with the cached avatars to decide whether to rebuild the label drawable
   * from local data.
   */
  var isNeedShowStatusLabel by Preference<Boolean>("is_need_show_status_label", false, relatedWithAccount = true)
    private set

  internal var lastInvitationUpdatedTimestamp by Preference<Long>("last_invitation_update_time", 0L, relatedWithAccount = true)

  /**
   * JSON array of at most two avatar URLs, written by saveAvatars and parsed by getAvatars.
   */
  private var lastGetAvatarsJson by Preference<String>("last_get_avatars_json", "", relatedWithAccount = true)

  /**
   * The key string must stay exactly as written, because changing it would orphan values already
   * saved under it.
   */
  var lastGetUidListJson by Preference<String>("last_get_uid_lsit_json", "", relatedWithAccount = true)

  private var text by Preference<String>("last_get_display_text", "", relatedWithAccount = true)

  /**
   * Milliseconds taken from the server, or 5,000 by default; it is read only when a
   * TimedBubbleWindow is built, so a new value affects only windows created afterwards.
   */
  private var displayTime by Preference<Long>("bubble_display_time", DISPLAY_TIME_MILLIS, relatedWithAccount = true)

  /**
   * Weak references let the service update views without keeping them or the activity alive; a
   * cleared reference simply means the update is skipped.
   */
  private var weakReferenceWindow: WeakReference<TimedBubbleWindow>? = null

  private var weakReferenceLabel: WeakReference<ImageRedDotLabelView>? = null

  private var weakReferenceActivity: WeakReference<Activity>? = null

  /**
   * Combined avatar drawable. When it is non-null a label can be shown, and new bubble windows
   * receive the text.
   */
  private var disPlayedDrawable: Drawable? = null

  /**
   * One slot per avatar URL in the current batch. When drawablesCount reaches the array size,
   * drawablesLoaded runs.
   */
  private var drawables: Array<Drawable?> = arrayOf()

  private var drawablesCount = 0

  /**
   * Identifier of the current download batch; download callbacks carrying any other value are
   * ignored.
   */
  private var requestUUID = ""

  /**
   * Default profile picture scaled to ICON_SIZE, used for avatars that fail to load. The cast
   * requires that resource to be a bitmap drawable, otherwise it throws ClassCastException on
   * first use.
   */
  private val fallbackDrawable: Drawable by lazy {
    BitmapDrawable(
      ContextHolder.context.resources,
      (ContextHolder.context.resources.getDrawable(R.drawable.ic_default_profile_picture) as BitmapDrawable)
        .bitmap
        .let {
          Bitmap.createScaledBitmap(
            it,
            ICON_SIZE,
            ICON_SIZE,
            false
          )
        })
  }

  /**
   * Runs on first access to the object. When the label flag is set and avatar URLs are cached, the
   * drawable is rebuilt off the UI thread; without a cache it only logs and waits for the next
   * server fetch.
   */
  init {
    runOnIoThread {
      val avatars = getAvatars()

      if (isNeedShowStatusLabel && avatars.isNotEmpty()) {
        Logger.log(TAG, "has cache, load from local")
        startsToDownloadDrawables(avatars)
      } else if (isNeedShowStatusLabel && avatars.isEmpty()) {
        Logger.log(TAG, "no cache, load from BE")
      }
    }
  }

  /**
   * Loads one URL as a circle-cropped bitmap of ICON_SIZE with full disk caching and fills slot
   * index of the batch identified by uuid.
   */
  private fun downloadDrawable(
    url: String,
    index: Int,
    uuid: String
  ) {
    Logger.log(TAG, "downloadDrawable() $uuid, $index")
    ImageLoaderManager.getLoader(FriendInitializer.baseContext)
      .createRequests(ContextHolder.context.applicationContext)
      .asBitmap()
      .loadUrl(ImageUrlUtil.getImageUrl(url))
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .overrideSize(ICON_SIZE, ICON_SIZE)
      .circleCrop()
      .into(
        object : GenericTarget<Bitmap>() {
          override fun onResourceReady(resource: Bitmap) {
            Logger.log(TAG, "downloadDrawable() onResourceReady")
            // A newer startsToDownloadDrawables call replaces the array, so writing a stale result
            // would mix batches or index past the new array's end.
            if (uuid == requestUUID) {
              try {
                drawables[index] =
                  BitmapDrawable(
                    ContextHolder.context.applicationContext.resources,
                    resource.withInnerShadow().withRoundedBorder()
                  )
                // Example with two URLs: the first callback raises the count to 1, and the second
                // raises it to 2, which equals the size and triggers the combine step.
                drawablesCount++
                if (drawablesCount == drawables.size) {
                  drawablesLoaded()
                }
              } catch (e: Throwable) {
                Logger.e(
                  e,
                  "Error in onResourceReady, uuid: $uuid, requestUUID: $requestUUID, idx: $index, drawableSize: ${drawables.size}"
                )
              }
            }
          }

          override fun onLoadFailed(drawable: Drawable?) {
            Logger.log(TAG, "downloadDrawable() onLoadFailed")
            if (uuid == requestUUID) {
              try {
                // A failed load still fills its slot and counts toward completion, so the batch
                // finishes and the row keeps its length.
                drawables[index] = fallbackDrawable
                drawablesCount++
                if (drawablesCount == drawables.size) {
                  drawablesLoaded()
                }
              } catch (e: Throwable) {
                Logger.e(
                  e,
                  "Error in onLoadFailed, uuid: $uuid, requestUUID: $requestUUID, idx: $index, drawableSize: ${drawables.size}"
                )
              }
            }
          }
        }
      )
  }

  /**
   * Combines the filled slots on a background thread. On success it stores the result, updates the
   * label on the UI thread, sets the label flag and refreshes the tab badge and chat count; on
   * error only the label flag is cleared.
   */
  private fun drawablesLoaded() {
    Logger.log(TAG, "drawablesLoaded()")
    runOnBgThread {
      combineDrawablesRow(
        drawables.filterNotNull().toTypedArray(),
        DRAWABLE_DISPLAY_FRACTION,
        object : JobListener<Drawable> {
          override fun onError(errMsg: String) {
            Logger.log(TAG, "drawablesLoaded(), onError: $errMsg")
            updateIsNeedShowStatusLabel(false)
          }

          override fun onSuccess(result: Drawable) {
            Logger.log(TAG, "drawablesLoaded(), onSuccess")
            disPlayedDrawable = result
            runOnUiThread {
              weakReferenceLabel?.get()?.updateView(result)
            }
            updateIsNeedShowStatusLabel(true)
            FriendsStatusTabBadgeHelper.execute()
            SDKContactModule.getInstance().refreshChatCount()
          }
        },
        false
      )
    }
  }

  /**
   * Keeps the avatar URLs in response order; a null list gives an empty result.
   */
  private fun getAvatarList(avatarDataList: List<AvatarData>?): List<String> {
    val list = mutableListOf<String>()

    avatarDataList?.forEach { avatar ->
      list += avatar.avatar
    }

    return list
  }

  /**
   * An empty cache or malformed JSON yields an empty list, so init treats both cases as having no
   * cache.
   */
  private fun getAvatars(): List<String> {
    return if (lastGetAvatarsJson.isEmpty()) {
      emptyList()
    } else {
      try {
        val type = object : TypeToken<List<String>>() {}.type
        GsonHolder.gson.fromJson(lastGetAvatarsJson, type)
      } catch (e: JsonSyntaxException) {
        emptyList()
      }
    }
  }

  private fun getUidList(avatarDataList: List<AvatarData>?): List<String> {
    val list = mutableListOf<String>()

    avatarDataList?.forEach { avatar ->
      list += avatar.uid.toString()
    }
    return list
  }

  /**
   * When no avatars arrive, a drawable that is already displayed is kept and states are reset only
   * if nothing is shown. Otherwise the same top avatars drive the download, the avatar cache and
   * the uid cache.
   */
  private fun handleBadgeData(response: GetRedDotInfoResponse) {
    if (response.badgeData?.avatars.isNullOrEmpty()) {
      Logger.log(TAG, "response.badgeData?.avatars is null do nothing")
      if (disPlayedDrawable == null) {
        resetStates()
      }
    } else {
      // For example, five avatars in the response leave only the first two.
      val topAvatars = response.badgeData?.avatars?.take(2)
      getAvatarList(topAvatars).let {
        startsToDownloadDrawables(it)
        saveAvatars(it)
      }
      saveUids(getUidList(topAvatars))
    }
  }

  /**
   * Missing text becomes empty and a missing duration falls back to 5,000 ms. The open window is
   * updated only for non-blank text, and the bubble flag follows that same test.
   */
  private fun handleBubbleData(response: GetRedDotInfoResponse) {
    text = response.bubbleData?.text ?: ""
    displayTime = response.bubbleData?.displayDuration ?: DISPLAY_TIME_MILLIS
    runOnUiThread {
      if (text.isNotBlank()) weakReferenceWindow?.get()?.updateView(text)
    }
    updateIsNeedShowStatusBubble(text.isNotBlank())
  }

  /**
   * Hides the views, then clears the flags; cached avatars, uids and text are left in place.
   */
  private fun resetAll() {
    Logger.log(TAG, "resetAll()")
    resetView()
    resetStates()
  }

  /**
   * Clears the cached badge data and drawable, but a label already on screen is not hidden here.
   */
  private fun resetBadgeData() {
    lastGetAvatarsJson = ""
    lastGetUidListJson = ""
    disPlayedDrawable = null
    updateIsNeedShowStatusLabel(false)
  }

  private fun resetBubbleData() {
    text = ""
    updateIsNeedShowStatusBubble(false)
  }

  private fun resetIsNeed() {
    updateIsNeedShowStatusBubble(false)
    updateIsNeedShowStatusLabel(false)
  }

  /**
   * Posted to the UI thread because it touches views; the window is dismissed only while showing
   * and the label is hidden only while visible.
   */
  private fun resetView() {
    Logger.log(TAG, "resetView()")
    runOnUiThread {
      weakReferenceWindow?.get()?.let { timedBubbleWindow ->
        if (timedBubbleWindow.isShowing) {
          weakReferenceWindow?.get()?.dismiss()
        }
      }

      Logger.log(TAG, "label visibility: ${weakReferenceLabel?.get()?.visibility}")
      weakReferenceLabel?.get()?.let { label ->
        if (label.visibility == View.VISIBLE) {
          label.visibility = View.GONE
        }
      }
    }
  }

  private fun saveAvatars(avatars: List<String>) {
    lastGetAvatarsJson = GsonHolder.gson.toJson(avatars)
  }

  private fun saveUids(uids: List<String>) {
    lastGetUidListJson = GsonHolder.gson.toJson(uids)
  }

  /**
   * A new UUID is assigned before the array is replaced so callbacks from the previous batch are
   * rejected. An empty list starts no downloads, so drawablesLoaded is not called for it.
   */
  private fun startsToDownloadDrawables(list: List<String>) {
    requestUUID = UUID.randomUUID().toString()
    drawables = arrayOfNulls(list.size)
    drawablesCount = 0
    list.forEachIndexed { index, url ->
      downloadDrawable(url, index, requestUUID)
    }
  }

  internal fun cancelDisplay() {
    doOnClickStatusTab()
  }

  /**
   * Marks the chat tab as seen only when the label was showing, then resets views and flags.
   */
  internal fun doOnClickStatusTab() {
    Logger.log(TAG, "doOnClickStatusTab")
    if (isStatusLabelShowing) {
      FriendPreference.getInstance().setStatusChatTabSeen(true)
    }
    resetAll()
  }

  /**
   * Builds a window with the current displayTime and replaces the stored window and activity
   * references. Text is pushed only when a combined drawable exists.
   */
  fun getBubbleWindow(context: Activity): TimedBubbleWindow {
    return TimedBubbleWindow(context, displayTime).also {
      weakReferenceWindow = WeakReference(it)
      weakReferenceActivity = WeakReference(context)
      disPlayedDrawable?.let { _ ->
        it.updateView(text, null)
      }
    }
  }

  /**
   * Replaces any earlier label reference, so later updates reach only the newest label, and
   * applies the cached drawable right away.
   */
  fun getImageRedDotView(context: Context): ImageRedDotLabelView {
    return ImageRedDotLabelView(context).also {
      weakReferenceLabel = WeakReference(it)
      disPlayedDrawable?.let { drawable ->
        it.updateView(drawable)
      }
    }
  }

  /**
   * Rebuilds a JSON array from the stored uid list; a null parse result gives an empty array.
   * Unlike getAvatars, this method does not catch JsonSyntaxException.
   */
  fun getUidJsonArray(): JsonArray {
    val uidJsonArray = JsonArray()
    val type = object : TypeToken<List<String>>() {}.type
    val uidList: List<String>? = GsonHolder.gson.fromJson(lastGetUidListJson, type)
    uidList?.forEach { uid ->
      uidJsonArray.add(uid)
    }
    return uidJsonArray
  }

  /**
   * While red dots remain, the flags are restored from the cached text and drawable before a
   * refresh is requested; that refresh is still subject to the 1-second throttle.
   */
  fun onChatListTabShow() {
    if (FeatureEnableHelper.isFriendsStatusEnabled()) {
      Logger.log(TAG, "onChatListTabShow")
      if (FriendStatusHelper.getTotalRedDotCount() > 0) {
        Logger.log(TAG, "reddot count large than 0, reset status to true")
        updateIsNeedShowStatusBubble(text.isNotBlank())
        updateIsNeedShowStatusLabel(disPlayedDrawable != null)
      }
      updateBubbleDisplayInfo(RedDotEventSourceType.NextPrepare)
    }
  }

  internal fun resetStates() {
    Logger.log(TAG, "resetStates()")
    resetIsNeed()
    setStatusBubbleShowing(false)
    setStatusLabelShowing(false)
  }

  /**
   * Needs a logged-in user, the feature enabled and a positive red-dot count before it fetches.
   * Badge and bubble parts are handled independently, each being reset when its part is absent,
   * and a response without data changes nothing.
   */
  internal fun updateBubbleDisplayInfo(type: RedDotEventSourceType) {
    if (System.currentTimeMillis() - lastCallTime < 1000) {
      if (Logger.isDebugPkg()) {
        Logger.log(TAG, "less than 1s after last call, just ignore")
      }
      return
    } else {
      // Only accepted calls move the timestamp, so repeated ignored calls do not push the window
      // forward.
      lastCallTime = System.currentTimeMillis()
    }

    val totalRedDotCount = FriendStatusHelper.getTotalRedDotCount()
    if (Logger.isDebugPkg()) {
      Logger.log(
        TAG,
        "updateBubbleDisplayInfo called and isLoggedIn: ${env.isLoggedIn()} isFriendStatusEnable: ${FriendFeatureEnabled.isFriendsStatusEnabled()}" +
          "totalRedDotCount: $totalRedDotCount EventSourceType:${type.value}"
      )
    }
    if (env.isLoggedIn() && FriendFeatureEnabled.isFriendsStatusEnabled() && totalRedDotCount > 0) {
      runOnNetThread {
        try {
          Logger.log(TAG, "updateBubbleDisplayInfo started")
          val response = FriendStatusService.INSTANCE.getStatusBubbleDisplayInfo(type)
          if (response?.data == null) {
            Logger.log(TAG, "getRedDotInfo() response: ${response?.data}")
            return@runOnNetThread
          }

          Logger.log(TAG, "getRedDotInfo() response:${response.data}")

          if (response.data?.badgeData == null) {
            resetBadgeData()
          } else {
            response.data?.let { handleBadgeData(it) }
          }

          if (response.data?.bubbleData == null) {
            resetBubbleData()
          } else {
            response.data?.let { handleBubbleData(it) }
          }
        } catch (e: Throwable) {
          Logger.e(e, "updateBubbleDisplayInfo error: ${e.message}")
        }
      }
    } else {
      // When the count is positive but the user is logged out or the feature is off, nothing
      // happens; only a zero count resets everything.
      if (totalRedDotCount == 0) {
        resetAll()
        SDKContactModule.getInstance().refreshChatCount()
      }
    }
  }

  fun updateIsNeedShowStatusBubble(segmentation: Boolean) {
    Logger.log(TAG, "updateIsNeedShowStatusBubble:$segmentation")
    isNeedShowStatusBubble = segmentation
  }

  fun updateIsNeedShowStatusLabel(segmentation: Boolean) {
    Logger.log(TAG, "updateIsNeedShowStatusLabel:$segmentation")
    isNeedShowStatusLabel = segmentation
  }

  fun isStatusBubbleShowing(): Boolean = isStatusBubbleShowing

  internal fun setStatusBubbleShowing(isShowing: Boolean) {
    isStatusBubbleShowing = isShowing
  }

  fun isStatusLabelShowing(): Boolean = isStatusLabelShowing

  internal fun setStatusLabelShowing(isShowing: Boolean) {
    isStatusLabelShowing = isShowing
  }

  /**
   * Reflects the label's actual visibility and returns false once the view has been collected.
   */
  fun isBadgeShowing(): Boolean {
    return weakReferenceLabel?.get()?.visibility == View.VISIBLE
  }

  fun isNeedToShowStatusBubble(): Boolean {
    return isNeedShowStatusBubble
  }

  fun isNeedToShowStatusLabel(): Boolean {
    return isNeedShowStatusLabel
  }

  internal fun getDisplayDrawable(): Drawable? {
    return disPlayedDrawable
  }

  internal fun getDisplayText(): String = text
}
