package com.dalveren.leego.renderv3.vaf.framework.itemcard

import com.dalveren.leego.adapter.packagermanager.model.DREAsset

/**
 * The item card packages that one bundle uses, as prepared when the bundle was installed.
 */
class DREAssetItemCardUsage(
    val dreAsset: DREAsset,
    val itemCardAssetList: List<ItemCardAsset>,
)
