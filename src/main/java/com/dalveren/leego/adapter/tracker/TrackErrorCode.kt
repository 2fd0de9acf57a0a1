package com.dalveren.leego.adapter.tracker

/**
 * Error codes of the engine's key-error reports ("dre_key_error", see trackError), next to the
 * ones in use as numbers: 80002 init failed, 80003 page render failed, and DREVVException's
 * 80004-80006 (template load, node and view creation).
 */
object TrackErrorCode {
    /** A page's bundle (asset) was never fetched: the page could not be shown. */
    const val ERROR_CODE_NO_ASSET_GET = 80001
}
