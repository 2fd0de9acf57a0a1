/*
 * Supplies a new, empty runnable list for any given container.
 */
package com.dalveren.app.dre.container

import java.util.concurrent.CopyOnWriteArrayList

internal object SetToUserInfoList : (DREContainer) -> CopyOnWriteArrayList<Runnable> {
    override fun invoke(dreContainer: DREContainer) = CopyOnWriteArrayList<Runnable>()
}
