/*
 * Forwards a host stop to the given DRE container.
 */
package com.dalveren.app.dre.container

internal object OnHostStop : (DREContainer) -> Unit {
    override fun invoke(dre: DREContainer) = dre.onHostStop()
}
