/*
 * Builds a PermissionResponseData from per-permission outcomes by turning each entry's status and
 * gallery info into parallel lists. All three lists come from the same entries in the same order,
 * so index i in each list describes the same permission. A null entries list gives null lists,
 * while the tap action is still sent.
 */
package com.dalveren.addon.permissions.proto

class PermissionResultMapper(
    val entries: ArrayList<AuthorizationEntry>?,
    val popupTapAction: PopupTapAction
) {
    /**
     * The defaults describe an entry that is unsupported and has no gallery details.
     */
    class AuthorizationEntry(
        val authStatus: AuthStatus = AuthStatus.UNSUPPORTED,
        val additionalInfo: GalleryAccess = GalleryAccess.NO_INFO
    )

    enum class AuthStatus {
        NOT_GRANTED, GRANTED, PERMANENTLY_DENIED, UNSUPPORTED
    }

    enum class GalleryAccess {
        NO_INFO, GALLERY_FULL_ACCESS, GALLERY_PARTIAL_ACCESS
    }

    // Numeric codes reported as authorizationStatuses
    fun authStatusCodes(): List<Int>? {
        return entries?.run {
            map {
                when (it.authStatus) {
                    AuthStatus.NOT_GRANTED -> 0
                    AuthStatus.GRANTED -> 1
                    AuthStatus.PERMANENTLY_DENIED -> 2
                    AuthStatus.UNSUPPORTED -> 3
                }
            }
        }
    }

    fun grantedFlags(): List<Boolean>? {
        return entries?.run {
            map {
                it.authStatus == AuthStatus.GRANTED
            }
        }
    }

    fun toResponse(): PermissionResponseData {
        // popupTapAction is sent as its enum ordinal, so reordering the PopupTapAction constants
        // changes the value callers receive.
        return PermissionResponseData(
            grantedFlags(),
            authStatusCodes(),
            popupTapAction.ordinal,
            entries?.map {
                when (it.additionalInfo) {
                    GalleryAccess.NO_INFO -> 99
                    GalleryAccess.GALLERY_FULL_ACCESS -> 3
                    GalleryAccess.GALLERY_PARTIAL_ACCESS -> 4
                }
            }
        )
    }
}
