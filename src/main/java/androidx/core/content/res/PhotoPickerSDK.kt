package androidx.core.content.res

import com.ixbevo.photopicker.api.OverlayController
import com.ixbevo.photopicker.api.Resizer
import com.ixbevo.photopicker.api.ScreenShotPolicy
import com.ixbevo.photopicker.api.SelectionChecker

/**
 * The photo picker's host parts, set once by the app at start-up. Each stays null until set;
 * the picker then goes without it (no loading overlay, no resizing, selection allowed, the
 * window's screenshot flag left as it is).
 */
object PhotoPickerSDK {
    @JvmField
    var resizeImageApi: Resizer? = null

    @JvmField
    var selectionChecker: SelectionChecker? = null

    @JvmField
    var loadingController: OverlayController? = null

    @JvmField
    var screenShotPolicy: ScreenShotPolicy? = null
}
