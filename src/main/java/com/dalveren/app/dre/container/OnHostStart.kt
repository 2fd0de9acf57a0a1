/*
 * Forwards a host start to the given DRE container.
 */
package com.dalveren.app.dre.container

internal object OnHostStart : (DREContainer) -> Unit {
    override fun invoke(dre: DREContainer) = dre.onHostStart()
}
