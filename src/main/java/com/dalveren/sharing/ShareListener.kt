package com.dalveren.sharing

import com.dalveren.sharing.model.ShareResult

/**
 * Receives the one result of a share call.
 */
interface ShareListener {
    fun onResult(result: ShareResult)
}
