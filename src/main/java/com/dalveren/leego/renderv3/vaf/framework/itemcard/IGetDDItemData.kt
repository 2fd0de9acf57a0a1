package com.dalveren.leego.renderv3.vaf.framework.itemcard

/**
 * The DD host's source of an item card's item data, handed to ItemCardSDK when it makes the
 * host's item card context (kept there as [ItemCardVafContext.iGetDDItemData]). The engine's
 * files only hand it on; the host reads it back from the context.
 */
interface IGetDDItemData
