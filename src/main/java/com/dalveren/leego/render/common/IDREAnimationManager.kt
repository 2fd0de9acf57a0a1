package com.dalveren.leego.render.common

/**
 * Runs the animations that JS binds to nodes by their animation id (bxId): nodes register under
 * their id, and a binding made before its node existed is applied once the node registers.
 */
interface IDREAnimationManager {

    fun collectBxId2VV(bxId: String?, dreViewBase: VNodeBase)

    fun removeBxId2VV(vafContext: BaseVafContext, bxId: String?)

    /** Applies a binding waiting for the node with this id. */
    fun makeUpBindAnimation(token: String?)

    /** Drops everything registered for the page. */
    fun clear(pageId: Long)
}
