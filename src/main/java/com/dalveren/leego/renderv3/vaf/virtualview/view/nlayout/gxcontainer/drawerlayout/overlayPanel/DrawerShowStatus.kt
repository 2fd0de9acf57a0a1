package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel

/**
 * Where an overlay panel rests; the ordinal is the state index that templates send and receive
 * (expanded to maxOffset, packed up to minOffset, or at initialOffset).
 */
enum class DrawerShowStatus {
    EXPAND,
    PACK_UP,
    INITIAL
}
