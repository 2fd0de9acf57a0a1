/*
 * One status-list row; status is var so a row can be updated in place.
 */
package com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus

import com.ixtefen.reactpush.util.SyncStatus

data class PFBStatus(
        val message: String,
        var status: SyncStatus
)
