/*
 * Fetches a per-account campaign (time window, icon URL, copy text) and exposes it to the friends
 * status UI as a red bubble window and a coin label badge. Rendering the home page calls
 * doUpdateCampaignInfo, which runs the request on the net thread behind login, feature, one-hour
 * and AB-group gates. preCheckData then validates the response and stores the time window, and
 * prepareCampaign stores the icon URL and text and starts the icon download into memory. Campaign
 * state lives in Preference-delegated properties, while the loaded drawable and weak references to
 * the last created views live only in this object. Clicking the status tab hides those views and
 * clears the flags and the cache.
 */
package com.dalveren.friends.status.service

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.dalveren.core.imageloader.DiskCacheStrategy
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.target.BaseTarget
import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friends.base.config.FeatureEnableHelper
import com.dalveren.friends.base.config.FriendFeatureEnabled
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.base.env.env
import com.dalveren.friends.base.sp.Preference
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.bizcommon.concurrent.runOnNetThread
import com.dalveren.friends.bizcommon.concurrent.runOnUiThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.net.bean.Campaign
import com.dalveren.friends.status.net.bean.FriendCampaignResponse
import com.dalveren.friends.status.net.service.FriendStatusService
import com.dalveren.friends.status.ui.view.CoinLabelView
import com.dalveren.friends.status.ui.window.RedBubbleWindow
import com.dalveren.friends.util.ImageUrlUtil
import com.dalveren.friends.util.UiUtils
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

object FriendCampaignService {
    const val TAG = "FriendCampaign"
    private const val AB_TEST_KEY = "friends_status.activation_campaign"
    private const val CAMPAIGN_GROUP = "campaign_group"
    /**
     * Converted to pixels once, when the object is initialised, and used as both the width and the
     * height of the icon request.
     */
    private val ICON_SIZE = UiUtils.dpToPx(13.14F)

    /**
     * A value of 0 means no fetch has been recorded. Only recordCampaignUpdateInfo writes it, so
     * the one-hour throttle restarts only when a campaign with a new id is recorded.
     */
    private var lastUpdateTime by Preference("last_get_campaign_info_time", 0L, relatedWithAccount = true)
    var startTime by Preference("campaign_start_time", 0L, relatedWithAccount = true)
    var endTime by Preference("campaign_end_time", 0L, relatedWithAccount = true)
    /**
     * The -1 default differs from any id seen before, including the fallback of 0, so the first
     * campaign fetched is treated as new.
     */
    var lastCampaignId by Preference("last_get_campaign_id", -1L, relatedWithAccount = true)
    var lastCampaignIconUrl by Preference("last_get_campaign_url", "", relatedWithAccount = true)
    var lastCampaignText by Preference("last_get_campaign_text", "", relatedWithAccount = true)
    var isNeedShowCoinBubble by Preference("is_need_show_coin_bubble", false, relatedWithAccount = true)
    var isNeedShowCoinLabel by Preference("is_need_show_coin_label", false, relatedWithAccount = true)

    /**
     * Weak references keep only the most recently created bubble and badge, so resetView can hide
     * them without keeping them alive.
     */
    private var weakReference: WeakReference<RedBubbleWindow>? = null
    private var weakReferenceBadgeView: WeakReference<CoinLabelView>? = null
    private var weakReferenceActivity: WeakReference<Activity>? = null
    /**
     * Held in memory only and filled asynchronously by downloadDrawable. It stays null until a
     * load succeeds, and goes back to null after a failure or resetCache.
     */
    private var campaignDrawable: Drawable? = null
    var isCoinBubbleViewShowing = false

    fun onHomePageRendered() {
        doUpdateCampaignInfo()
    }

    internal fun recordCampaignUpdateInfo(campaignId: Long) {
        lastCampaignId = campaignId
        lastUpdateTime = System.currentTimeMillis()
    }

    /**
     * The window is half-open, [startTime, endTime). With start=1000 and end=2000, a time of 1000
     * is valid and 2000 is not.
     */
    private fun isCampaignTimeValid(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        return (startTime <= currentTimeMillis) && (endTime > currentTimeMillis)
    }

    private fun isNeedGetCampaignInfo(): Boolean {
        // The throttle is strictly more than 3,600,000 ms. With the last update at 10:00:00.000, a
        // call at 11:00:00.000 returns false and one at 11:00:00.001 returns true.
        return lastUpdateTime == 0L || (System.currentTimeMillis() - lastUpdateTime > TimeUnit.HOURS.toMillis(1L))
    }

    internal fun prepareCampaign(campaignData: Campaign?) {
        // A null campaign or iconId stores an empty URL, which makes downloadDrawable skip loading
        // and keep whatever drawable it already holds.
        lastCampaignIconUrl = campaignData?.iconId?.let { ImageUrlUtil.getImageUrl(it.toString()) } ?: ""
        lastCampaignText = campaignData?.copyWriting?.toString() ?: ""
        downloadDrawable()
    }

    /**
     * Does nothing when the URL is empty or the base context is not initialised. Otherwise the
     * load completes later through the target callbacks, so a badge built before onResourceReady
     * gets no icon.
     */
    private fun downloadDrawable() {
        if (lastCampaignIconUrl.isNotEmpty()) {
            if (FriendInitializer.isBaseContextInit()) {
                ImageLoaderManager.getLoader(FriendInitializer.baseContext)
                    .createRequests(ContextHolder.context.applicationContext)
                    .load(lastCampaignIconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .overrideSize(ICON_SIZE, ICON_SIZE)
                    .into(object : BaseTarget<Drawable>() {
                        override fun onLoadStarted(placeholder: Drawable?) {
                            Logger.log(TAG, "onLoadStarted")
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            Logger.log(TAG, "onLoadFailed")
                            // Clearing on failure keeps a previous campaign's icon from being
                            // shown alongside the new text.
                            campaignDrawable = null
                            Logger.log(TAG, "onLoadCleared")
                        }

                        override fun onResourceReady(resource: Drawable) {
                            Logger.log(TAG, "onResourceReady")
                            campaignDrawable = resource
                        }
                    })
            }
        }
    }

    /**
     * Clears both show flags so neither the bubble nor the label passes isNeedToShow* until a new
     * campaign sets the bubble flag again.
     */
    private fun resetStatus() {
        Logger.log(TAG, "usr has click status tab, no need show coin bubble or coin label")
        isNeedShowCoinBubble = false
        isNeedShowCoinLabel = false
    }

    private fun resetCache() {
        Logger.log(TAG, "reset lastCampaignIconUrl and lastCampaignText to null")
        campaignDrawable = null
        lastCampaignIconUrl = ""
        lastCampaignText = ""
    }

    private fun resetView() {
        // Posted to the UI thread because callers are not guaranteed to be on it, and views may
        // only be changed there.
        runOnUiThread {
            Logger.log(TAG, "try to set bubble and badge gone")
            weakReference?.get()?.dismiss()
            weakReferenceBadgeView?.get()?.let {
                if (it.visibility == View.VISIBLE) {
                    it.visibility = View.GONE
                }
                Logger.log(TAG, "set badge gone")
            }
        }
    }

    /**
     * Returns true only when the response has campaignData and the current time is inside its
     * window. When campaignData is null it also clears both show flags. startTime and endTime are
     * stored even when the window has already passed.
     */
    internal fun preCheckData(it: BaseDataResponse<FriendCampaignResponse>?) : Boolean {
        if (it == null || it.data == null) {
            return false
        }

        if (it.data?.campaignData == null) {
            isNeedShowCoinLabel = false
            isNeedShowCoinBubble = false
            Logger.log(
                TAG,
                "updateCampaignInfo#  campaignData is null or response.data.privacyToggle.activated: ${it.data?.privacyToggle?.activated}"
            )
            return false
        }

        // Missing times default to 0, and endTime 0 always fails the check below, so such a
        // campaign is rejected.
        startTime = it.data?.campaignData?.startTime ?: 0L
        endTime = it.data?.campaignData?.endTime ?: 0L
        val curTime = System.currentTimeMillis()
        // Uses the same half-open rule as isCampaignTimeValid, so the stored window and this check
        // agree.
        if (curTime < startTime || curTime >= endTime) {
            Logger.log(
                TAG,
                "not in campaign period, no need attend campaign, " + "startTime:" + startTime + ", endTime:" + endTime + "curTime:" + curTime
            )
            return false
        }

        return true
    }

    private fun updateCampaignInfo() {
        if (env.isLoggedIn() && FriendFeatureEnabled.isFriendsStatusEnabled() && isNeedGetCampaignInfo()) {
            // The request runs on the net thread. Returning from runOnNetThread exits only this
            // lambda, not updateCampaignInfo.
            runOnNetThread {
                Logger.log(TAG, "check last update time and need updateCampaignInfo#")
                try {
                    val campaignGroup = env.getABTestResult(AB_TEST_KEY)
                    Logger.log(TAG, "campaignGroup:$campaignGroup")
                    // Only users whose AB result equals the group string request campaign data at
                    // all.
                    if (campaignGroup == CAMPAIGN_GROUP) {
                        val it = FriendStatusService.INSTANCE.getCampaignInfo()
                        // The id is read before validation and falls back to 0 when missing.
                        val newCampaignId = it?.data?.campaignData?.campaignId ?: 0
                        if (!preCheckData(it)) {
                            return@runOnNetThread
                        }

                        //before update, check campaignId, same or not
                        //1. same, only diff copywriting or icon, need update icon or copywriting to rebind badgeView or bubbleWindow
                        //2. not same, new campaign, campaign switch, need download icon, update copywrite, and reset isNeedToShowCoinBubble=true
                        if (newCampaignId == lastCampaignId) {
                            Logger.log(TAG, "campaign id == lastCampaignId")
                            prepareCampaign(it?.data?.campaignData)
                        } else {
                            Logger.log(TAG, "updateCampaignInfo# new campaign, need attend")
                            // Only a campaign with a new id re-enables the bubble. The label flag
                            // is never set to true here.
                            isNeedShowCoinBubble = true
                            recordCampaignUpdateInfo(newCampaignId)
                            prepareCampaign(it?.data?.campaignData)
                            Logger.log(
                                TAG,
                                "updateCampaignInfo# response success, isStatusEnable:" + it?.data?.campaignData
                            )
                        }
                    } else {
                        Logger.log(TAG, "updateCampaignInfo#  not exist in test team, no need request")
                    }
                } catch (e: Exception) {
                    Logger.log(TAG, "updateFriendStatus# response fail, error msg: " + e.message)
                }
            }
        } else {
            Logger.log(
                TAG,
                "no need updateCampaignInfo, isLogin:" + env.isLoggedIn() + ", " +
                    "isFriendStatusEnable:" + FriendFeatureEnabled.isFriendsStatusEnabled() +
                    "isNeedGetCampaignInfo:" + isNeedGetCampaignInfo()
            )
        }
    }

    /**
     * The fetch is asynchronous, so the downloadDrawable call below uses the URL saved by an
     * earlier run. prepareCampaign downloads again once new data arrives.
     */
    internal fun doUpdateCampaignInfo() {
        try {
            if (FeatureEnableHelper.isFriendsStatusEnabled()) {
                updateCampaignInfo()
                downloadDrawable()
            }
        } catch (t: Throwable) {
            // Throwable is caught so a failure here cannot propagate into the home-page rendering
            // path.
            Logger.log(TAG, "error in doUpdateCampaignInfo()")
        }
    }

    /**
     * Views are hidden first, and the flags and cache are cleared afterwards. resetView's work is
     * posted, so it may run after the flags are already cleared.
     */
    fun doOnClickStatusTab() {
        Logger.log(TAG, "doOnClickStatusTab")
        resetView()
        resetStatus()
        resetCache()
    }

    fun getCampaignText(): String {
        return lastCampaignText;
    }

    fun getCampaignDrawable(context: Context): Drawable? {
        return campaignDrawable
    }

    /**
     * Each call builds a new window and replaces the weak reference, so resetView dismisses only
     * the latest one.
     */
    fun getRedBubbleWindow(context: Activity): RedBubbleWindow {
        var redBubbleWindow = RedBubbleWindow(context)
        weakReference = WeakReference(redBubbleWindow)
        weakReferenceActivity = WeakReference(context)
        Logger.log(TAG, "getRedBubbleWindow and redBubbleWindow:$redBubbleWindow")
        return redBubbleWindow
    }

    fun getCampaignBadgeView(context: Context): CoinLabelView {
        var coinLabelView = CoinLabelView(context, null)
        weakReferenceBadgeView = WeakReference(coinLabelView)
        // The icon is applied only if it finished loading before this view was created. A later
        // load does not update this view.
        campaignDrawable?.let {
            coinLabelView.initTextView(it)
        }
        return coinLabelView
    }

    fun isCampaignBadgeShowing(): Boolean {
        // Returns false when no badge has been created or the last one has been garbage-collected.
        return weakReferenceBadgeView?.get()?.visibility == View.VISIBLE
    }

    fun isNeedToShowCoinBubble(): Boolean {
        // The stored flag alone is not enough. The flag must be set and the current time must also
        // lie within [startTime, endTime).
        val isNeedToShowCoinBubble = isNeedShowCoinBubble && isCampaignTimeValid()
        return isNeedToShowCoinBubble
    }

    fun isNeedToShowCoinLabel(): Boolean {
        val isNeedToShowCoinBubble = isNeedShowCoinLabel && isCampaignTimeValid()
        return isNeedToShowCoinBubble
    }
}
