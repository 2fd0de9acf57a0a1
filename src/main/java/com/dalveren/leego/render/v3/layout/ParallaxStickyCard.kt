package com.dalveren.leego.render.v3.layout

/**
 * The "container-parallaxsticky" card: a top sticky card whose cell the page scrolls under.
 */
class ParallaxStickyCard : TopStickyCard()
