package com.dalveren.leego.renderv3.vaf.framework.itemcard

/**
 * Where a downloaded item card package stands; DownloadedFailed, UnZippedSuccess and UnZippedFailed
 * end its preparation.
 */
enum class ItemCardAssetStatus {
    Init,
    DownloadedSuccess,
    DownloadedFailed,
    UnZippedSuccess,
    UnZippedFailed
}
