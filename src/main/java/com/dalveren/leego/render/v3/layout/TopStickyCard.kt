package com.dalveren.leego.render.v3.layout

import com.dalveren.leego.renderv3.structure.card.StickyCard

/**
 * The "container-topsticky" card: a sticky card pinned to the top of the list.
 */
open class TopStickyCard : StickyCard()
