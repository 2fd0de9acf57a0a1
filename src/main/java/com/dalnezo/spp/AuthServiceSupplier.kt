/*
 * Supplies a new SppAuthCore each call and serves as ShopeePayService's lazy initializer for its
 * auth service.
 */
package com.dalnezo.spp

import com.dalnezo.biz.spp.auth.SppAuthCore

object AuthServiceSupplier : () -> SppAuthCore {
    override fun invoke(): SppAuthCore {
        return SppAuthCore()
    }
}
