/*
 * Maps the app's string permission names to Android runtime permissions, requests the missing ones
 * and reports per-name results to a PermissionCallback. showPermissionPopup may first show a
 * background-location disclosure dialog, then requestMissingPermissions builds the Android
 * permission set, queues the callback with its names in pendingCallbacks and calls
 * ActivityCompat.requestPermissions. onRequestPermissionsResult drains that queue through
 * deliverResults, unless something was denied while an explanation is set, in which case it shows
 * a dialog and keeps the queue. initialize drains the queue with a SETTINGS tap action when
 * pendingSettingsReturn is true. The handler is stateful: explanation, the flag and the queue are
 * shared across these calls.
 */
package com.dalveren.app.ui.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.beeasy.toppay.R
import com.dalveren.addon.permissions.PermissionChecker
import com.dalveren.addon.permissions.PermissionEntry
import com.dalveren.addon.permissions.PermissionHandler.PermissionCallback
import com.dalveren.addon.permissions.impl.PermissionResult
import com.dalveren.addon.permissions.proto.PermissionList
import com.dalveren.addon.permissions.proto.PermissionPopupInfo
import com.dalveren.addon.permissions.proto.PermissionResultMapper
import com.dalveren.addon.permissions.proto.PermissionResultMapper.AuthStatus
import com.dalveren.addon.permissions.proto.PermissionResultMapper.AuthorizationEntry
import com.dalveren.addon.permissions.proto.PermissionResultMapper.GalleryAccess
import com.dalveren.addon.permissions.proto.PopupTapAction
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.CoreDataStore
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.ui.setting.ForbiddenZone.fzlogger.FzLogTag
import com.dalveren.app.ui.setting.ForbiddenZone.fzlogger.FzLogger
import com.dalveren.fzlogger.FzLogHelper
import com.dalveren.sz.picuploadsdk.Logger2
import java.util.Objects

/**
 * store supplies isLoginExpired for contacts below API 23, preferences supplies the per-permission
 * "requested once" flags read in deliverResults, and permissionManager supplies the entries
 * searched by getPermissionInfo.
 */
class PermissionHandler(
    @JvmField val store: UserSession,
    val preferences: CoreDataStore,
    val permissionManager: PermissionResult,
) : com.dalveren.addon.permissions.PermissionHandler {

    companion object {
        /**
         * Built once when the class loads, so each value depends on the running SDK. A null value
         * means no single runtime permission applies. For example, on API 33+ "storage",
         * "gallery", "read_image" and "read_video" map to null, and "push_notification" is null
         * below API 33. On API 30 "gallery" maps to READ_EXTERNAL_STORAGE, and on API 28 it maps
         * to WRITE_EXTERNAL_STORAGE. A null value sends checkGranted to its fallback cases and
         * makes deliverResults report UNSUPPORTED unless isMediaPermission matches.
         */
        @JvmField
        val permissionMap = hashMapOf(
            "contact" to Manifest.permission.READ_CONTACTS,
            "calendar" to Manifest.permission.WRITE_CALENDAR,
            "calendar_read_only" to Manifest.permission.READ_CALENDAR,
            "camera" to Manifest.permission.CAMERA,
            "location" to Manifest.permission.ACCESS_FINE_LOCATION,
            "record_audio" to Manifest.permission.RECORD_AUDIO,
            "storage" to if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) null else if (VERSION.SDK_INT >= VERSION_CODES.R) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "gallery" to if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) null else if (VERSION.SDK_INT >= VERSION_CODES.R) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "foreground_location" to Manifest.permission.ACCESS_FINE_LOCATION,
            "foreground_coarse_location" to Manifest.permission.ACCESS_COARSE_LOCATION,
            "background_location" to Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            "push_notification" to if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) Manifest.permission.POST_NOTIFICATIONS else null,
            "read_audio" to if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else if (VERSION.SDK_INT >= VERSION_CODES.R) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "read_video" to if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) null else if (VERSION.SDK_INT >= VERSION_CODES.R) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "read_image" to if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) null else if (VERSION.SDK_INT >= VERSION_CODES.R) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /**
         * Passed to ActivityCompat.requestPermissions and checked in onRequestPermissionsResult,
         * which ignores results carrying any other code.
         */
        private const val PERMISSION_REQUEST_CODE = 1231

        /**
         * True only on API 33+ and only for the four names that map to null there. "read_audio" is
         * excluded because it maps to READ_MEDIA_AUDIO. Matching names are reported GRANTED by
         * deliverResults and are skipped when requestMissingPermissions builds its request.
         */
        fun isMediaPermission(requestedPermission: String): Boolean {
            return VERSION.SDK_INT >= VERSION_CODES.TIRAMISU &&
                (
                    requestedPermission == "storage" ||
                        requestedPermission == "gallery" ||
                        requestedPermission == "read_image" ||
                        requestedPermission == "read_video"
                    )
        }
    }

    object PermissionFilter {
        /**
         * Returns false for null, and for "push_notification" below API 33. Any other string
         * counts as supported, including names missing from permissionMap.
         */
        fun isSupported(permission: String?): Boolean {
            return permission != null &&
                (permission != "push_notification" || VERSION.SDK_INT >= VERSION_CODES.TIRAMISU)
        }
    }

    /**
     * Each pair holds a callback and the names it asked for. Pairs are added just before a
     * request, and each drain removes all of them, so a single system result answers every queued
     * callback.
     */
    @JvmField
    val pendingCallbacks = ArrayList<Pair<PermissionCallback, List<String>>>()
    /**
     * Overwritten with the popup text on each showPermissionPopup. While it is non-empty, a denial
     * shows the explanation dialog instead of delivering results.
     */
    var explanation: String? = null
    /**
     * Read and cleared only in initialize, where a true value makes the queued callbacks receive
     * the SETTINGS tap action.
     */
    @JvmField
    var pendingSettingsReturn = false

    override fun initialize(context: Context) {
        if (pendingSettingsReturn) {
            // Cleared before the queue is drained, so the flag applies once, to the callbacks
            // queued at this point.
            pendingSettingsReturn = false
            // Because the lambda always returns true, removeAll delivers to every pending pair and
            // empties the list in one pass.
            pendingCallbacks.removeAll { (callback, permissionList) ->
                deliverResults(context, permissionList, PopupTapAction.SETTINGS, callback)
                true
            }
        }
    }

    override fun getChecker(): PermissionChecker {
        // A new checker is created on each call, and its isGranted reads the config value at the
        // moment it is called.
        return PermissionAdapterToggle()
    }

    /**
     * grantResults only decides whether to show the explanation dialog. The results that are
     * delivered come from a fresh checkGranted inside deliverResults. An empty grantResults passes
     * the all() check, so the queue is drained directly.
     */
    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, grantResults: IntArray) {
        if (pendingCallbacks.isEmpty()) {
            return
        }

        if (requestCode != PERMISSION_REQUEST_CODE) {
            return
        }

        val grantedFinal = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        // Runs when at least one permission was denied and an explanation exists. The queue is
        // handed to the dialog's listeners instead of being drained here.
        if (!grantedFinal && !explanation.isNullOrEmpty()) {
            DialogHelper.showLabeledDialog(
                activity,
                "",
                explanation ?: activity.resources.getString(R.string.label_permissions_default_explanation),
                R.string.sp_label_cancel,
                if (VERSION.SDK_INT < VERSION_CODES.M) {
                    R.string.sp_label_ok
                } else {
                    R.string.sp_settings
                },
                SettingsRedirectListener(this, activity),
                true
            )?.setOnDismissListener(PermissionDismissListener(this, activity))
            // Returns without touching pendingCallbacks, so the queued callbacks wait for the
            // dialog's listeners or for a later initialize.
            return
        }

        // Everything was granted, or no explanation is set, so each queued callback gets its
        // results with tapAction NONE.
        pendingCallbacks.removeAll { (callback, permissionList) ->
            deliverResults(activity, permissionList, PopupTapAction.NONE, callback)
            true
        }
    }

    override fun showPermissionPopup(
        activity: Activity,
        popupInfo: PermissionPopupInfo,
        callback: PermissionCallback
    ) {
        val permissionList: List<String>? = popupInfo.permissionList
        val defaultText: String? = popupInfo.popupText
        val backgroundLocationText: String? = popupInfo.backgroundLocationDisclosureText

        Objects.toString(permissionList)
        FzLogHelper.log(FzLogger, FzLogTag.PERMISSION)
        // Stored here so that onRequestPermissionsResult can read it once the system result
        // arrives.
        explanation = defaultText

        // The disclosure dialog appears only when background location is not yet held (fine
        // location below API 29), the list contains "background_location", and, on API 30+, fine
        // location is already granted. Example: on API 31, with fine location granted, background
        // location missing and the list ["background_location"], the dialog is shown. If fine
        // location were missing, the code would go straight to requesting permissions.
        if (ContextCompat.checkSelfPermission(
                activity,
                if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                } else {
                    Manifest.permission.ACCESS_FINE_LOCATION
                }
            ) == PackageManager.PERMISSION_GRANTED ||
            permissionList == null ||
            !permissionList.contains("background_location") ||
            (VERSION.SDK_INT >= VERSION_CODES.R && !LocationPermissions.isFineLocationGranted(activity))
        ) {
            requestMissingPermissions(activity, permissionList, callback)
        } else {
            // The popup's own disclosure text takes priority over the built-in background-location
            // message.
            val publicBackgroundText: String = backgroundLocationText
                ?: activity.getString(R.string.sp_msg_permission_location_background)
            DialogHelper.showLabeledDialog(
                activity,
                "",
                publicBackgroundText,
                0,
                R.string.sp_label_ok,
                PermissionRetryListener(this, activity, permissionList, callback),
                false
            )
        }
    }

    /**
     * Does a linear search and returns the first entry whose name equals the argument. Returns
     * null when nothing matches.
     */
    override fun getPermissionInfo(name: String?): PermissionEntry? {
        permissionManager.permissions.forEach { info ->
            if (info.name == name) {
                return info
            }
        }
        return null
    }

    /**
     * Both branches build a PermissionResultMapper, call onError and then onResult on the same
     * callback. A null callback makes the call a no-op apart from the permission checks.
     */
    fun deliverResults(
        context: Context,
        permissionList: List<String>?,
        tapAction: PopupTapAction,
        callback: PermissionCallback?
    ) {
        // A null list produces a mapper with null entries, and no permission checks are made.
        if (permissionList == null) {
            val result = PermissionResultMapper(null, tapAction)
            callback?.onError(result)
            if (callback != null) {
                val grantedFlags = result.grantedFlags()
                result.authStatusCodes()
                // The granted flags are copied into a new ArrayList, and null is passed through as
                // null.
                callback.onResult(grantedFlags?.let { ArrayList(it) }, result.popupTapAction)
            }
            return
        }

        // Basic grant
        val granted = checkGranted(context, permissionList)

        // Compute authorization status and additionInfo (GalleryAccess) per entry
        val activity = context as? Activity ?: ShopeeApplication.getInstance().userComponent.activityTracker().resumedActivity

        // Build entry list preserving order
        val entries = ArrayList<AuthorizationEntry>(granted.size)
        // granted is index-aligned with permissionList, so idx picks the matching name.
        granted.forEachIndexed { idx, isGranted ->
            val status = if (isGranted) {
                AuthStatus.GRANTED
            } else {
                val requestPermission = permissionList[idx]
                if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && isMediaPermission(requestPermission)) {
                    AuthStatus.GRANTED
                } else {
                    // An unmapped name is reported UNSUPPORTED, for example "push_notification"
                    // below API 33 when notifications are off, or any unknown name.
                    val p = permissionMap[requestPermission]
                    if (p == null) {
                        AuthStatus.UNSUPPORTED
                    } else {
                        // The key is the Android permission string plus a suffix. For CAMERA it is
                        // "android.permission.CAMERA_permissionRequestedOnce_preference".
                        val isRequestedOnce = preferences.mDataStore.getBoolean(
                            "${p}_permissionRequestedOnce_preference",
                            false
                        )
                        // Background location below API 29 never counts as having a rationale, and
                        // neither does any permission when no activity is available.
                        val shouldShowRationale = activity != null && !(
                            VERSION.SDK_INT < VERSION_CODES.Q &&
                                p == Manifest.permission.ACCESS_BACKGROUND_LOCATION
                            ) && ActivityCompat.shouldShowRequestPermissionRationale(activity, p)
                        // A permission that was requested before and now shows no rationale is
                        // PERMANENTLY_DENIED. Example: camera was asked once and the user blocked
                        // further prompts, so the rationale is false. A permission never requested
                        // stays NOT_GRANTED.
                        if (isRequestedOnce && !shouldShowRationale) AuthStatus.PERMANENTLY_DENIED else AuthStatus.NOT_GRANTED
                    }
                }
            }
            // Uses the same config key as PermissionAdapterToggle. When the toggle is off, every
            // entry carries NO_INFO.
            val galleryStatus = if (!ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBoolean("spp_app_config", "android_api34_adapter_toggle", true)) {
                GalleryAccess.NO_INFO
            } else {
                // Only names in canHandlePermissions are resolved, and each status is converted
                // with toAdditionInfo. All other names get NO_INFO.
                if (GalleryPermissionStatus.canHandlePermissions.contains(permissionList[idx])) {
                    when (permissionList[idx]) {
                        "storage" -> GalleryPermissionStatus.PermissionResolver.getPermission(context, "storage")
                        "gallery" -> GalleryPermissionStatus.PermissionResolver.getPermission(context, "gallery")
                        "read_image" -> GalleryPermissionStatus.PermissionResolver.getPermission(context, "read_image")
                        "read_video" -> GalleryPermissionStatus.PermissionResolver.getPermission(context, "read_video")
                        else -> GalleryPermissionStatus.DENIED
                    }.toAdditionInfo()
                } else {
                    GalleryAccess.NO_INFO
                }
            }
            // Entries are appended in list order, so the result stays aligned with permissionList.
            entries.add(AuthorizationEntry(status, galleryStatus))
        }

        val result = PermissionResultMapper(entries, tapAction)
        callback?.onError(result)
        if (callback != null) {
            val grantedFlags = result.grantedFlags()
            result.authStatusCodes()
            callback.onResult(grantedFlags?.let { ArrayList(it) }, result.popupTapAction)
        }
    }

    /**
     * Returns one boolean per name, in the same order as the input list.
     */
    fun checkGranted(context: Context, permissionList: List<String>): BooleanArray {
        val granted = permissionList.mapIndexed { _, requestedPermission ->
            val p = permissionMap[requestedPermission]
            if (p == null) {
                // Below API 33 notifications have no runtime permission, so the app-level
                // notification setting is used instead.
                if (VERSION.SDK_INT < VERSION_CODES.TIRAMISU && requestedPermission == "push_notification") {
                    val notificationManager = NotificationManagerCompat.from(context)
                    return@mapIndexed notificationManager.areNotificationsEnabled()
                }

                // Media names that map to null on API 33+ count as granted. Any other unmapped
                // name counts as denied.
                return@mapIndexed when (requestedPermission) {
                    "gallery", "storage", "read_image", "read_video" -> true
                    else -> false
                }
            }

            when {
                requestedPermission == "contact" && VERSION.SDK_INT < VERSION_CODES.M -> {
                    // Below API 23 the stored flag is used instead of a runtime check.
                    store.isLoginExpired
                }
                // All three names, including the coarse one, are checked through
                // LocationPermissions.isFineLocationGranted.
                requestedPermission == "location" ||
                    requestedPermission == "foreground_location" ||
                    requestedPermission == "foreground_coarse_location"
                -> {
                    LocationPermissions.isFineLocationGranted(context)
                }
                requestedPermission == "background_location" -> {
                    // Below API 29 there is no background permission, so fine location stands in
                    // for it.
                    ContextCompat.checkSelfPermission(
                        context,
                        if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        } else {
                            Manifest.permission.ACCESS_FINE_LOCATION
                        }
                    ) == PackageManager.PERMISSION_GRANTED
                }
                else -> {
                    ContextCompat.checkSelfPermission(
                        context,
                        p
                    ) == PackageManager.PERMISSION_GRANTED
                }
            }
        }.toBooleanArray()
        permissionList.toString()
        granted.joinToString(", ")
        FzLogHelper.log(FzLogger, FzLogTag.PERMISSION)
        return granted
    }

    /**
     * Nothing happens, and the callback is not called, for a null or empty list.
     */
    fun requestMissingPermissions(
        activity: Activity,
        permissionList: List<String>?,
        callback: PermissionCallback
    ) {
        if (permissionList.isNullOrEmpty()) {
            return
        }

        // Below API 23 no runtime prompt exists. The grants computed by checkGranted are fed into
        // onRequestPermissionsResult through the same queue that a system result would use.
        if (VERSION.SDK_INT < VERSION_CODES.M) {
            val stringArray = permissionList.toTypedArray()
            val grantedArray = checkGranted(activity, permissionList).map {
                if (it) PackageManager.PERMISSION_GRANTED
                else PackageManager.PERMISSION_DENIED
            }.toIntArray()
            pendingCallbacks.add(Pair(callback, permissionList))
            onRequestPermissionsResult(activity, PERMISSION_REQUEST_CODE, grantedArray)
            return
        }

        val granted = checkGranted(activity, permissionList)
        // When everything is already granted, the results are delivered at once without any
        // request.
        if (granted.all { it }) {
            deliverResults(activity, permissionList, PopupTapAction.NONE, callback)
            return
        } else {
            val androidPermList: HashSet<String> = HashSet()
            permissionList.forEach {
                // Only mapped names, media names on API 33+ and "push_notification" below API 33
                // are considered. The last case reaches the final else, finds a null mapping and
                // adds nothing.
                if (permissionMap[it] != null ||
                    (isMediaPermission(it)) ||
                    (it == "push_notification" && VERSION.SDK_INT < VERSION_CODES.TIRAMISU)
                ) {
                    if (isMediaPermission(it)) {
                        Logger2.e("PermissionHandler", "requestAppPermissions, skipped request permission $it")
                    } else if (it == "location" || it == "foreground_location") {
                        // Both fine and coarse location are asked for together. The HashSet keeps
                        // duplicates out when "location" and "foreground_location" both appear.
                        androidPermList.addAll(
                            listOfNotNull(
                                permissionMap["foreground_location"],
                                permissionMap["foreground_coarse_location"]
                            )
                        )
                    } else if (it == "background_location") {
                        // Below API 29 background location is covered by the foreground pair.
                        if (VERSION.SDK_INT < VERSION_CODES.Q) {
                            androidPermList.addAll(
                                listOfNotNull(
                                    permissionMap["foreground_location"],
                                    permissionMap["foreground_coarse_location"]
                                )
                            )
                        } else if (VERSION.SDK_INT == VERSION_CODES.Q) {
                            // On API 29 background location is requested together with the
                            // foreground pair, which is added only when fine location is missing.
                            permissionMap["background_location"]?.let { p ->
                                androidPermList.add(p)
                            }

                            if (!LocationPermissions.isFineLocationGranted(activity)) {
                                androidPermList.addAll(
                                    listOfNotNull(
                                        permissionMap["foreground_location"],
                                        permissionMap["foreground_coarse_location"]
                                    )
                                )
                            }
                        } else {
                            // On API 30+ background location is handled only when it is the sole
                            // name. Example: ["camera", "background_location"] on API 31 requests
                            // just CAMERA. ["background_location"] requests
                            // ACCESS_BACKGROUND_LOCATION if fine location is granted, and the
                            // foreground pair otherwise.
                            val includeOthers = permissionList.any { perm -> perm != "background_location" }
                            if (!includeOthers) {
                                if (LocationPermissions.isFineLocationGranted(activity)) {
                                    permissionMap["background_location"]?.let { p -> androidPermList.add(p) }
                                } else {
                                    androidPermList.addAll(
                                        listOfNotNull(
                                            permissionMap["foreground_location"],
                                            permissionMap["foreground_coarse_location"]
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        // Any other supported name adds its mapped Android permission.
                        permissionMap[it]?.let { p ->
                            androidPermList.add(p)
                        }
                    }
                }
            }

            // When nothing is left to ask for, for example only media names on API 33+, results
            // are delivered at once.
            if (androidPermList.isNotEmpty()) {
                try {
                    androidPermList.toString()
                    FzLogHelper.log(FzLogger, FzLogTag.PERMISSION)
                    // The pair is queued before the request so that onRequestPermissionsResult
                    // finds it. If requestPermissions throws, the pair stays queued and the
                    // exception goes to the non-fatal tracker.
                    pendingCallbacks.add(Pair(callback, permissionList))
                    ActivityCompat.requestPermissions(activity, androidPermList.toTypedArray(), PERMISSION_REQUEST_CODE)
                } catch (e: Exception) {
                    LuBanMgr.getNonFatalTracker().report(e, e.message)
                }
            } else {
                deliverResults(activity, permissionList, PopupTapAction.NONE, callback)
            }
        }
    }

    /**
     * Nothing is requested here. The current state is reported with tapAction NONE.
     */
    override fun requestPermissions(context: Context, request: PermissionList, callback: PermissionCallback?) {
        deliverResults(context, request.permissionList, PopupTapAction.NONE, callback)
    }
}
