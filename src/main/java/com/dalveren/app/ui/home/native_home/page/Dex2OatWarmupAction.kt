/*
 * A no-argument action whose only work is calling Dex2OatUtils.scheduleDex2Oat().
 */
package com.dalveren.app.ui.home.native_home.page

import com.dalveren.app.ui.home.native_home.dex2oat.Dex2OatUtils

object Dex2OatWarmupAction : Function0<Unit> {
    override fun invoke() {
        Dex2OatUtils.scheduleDex2Oat()
    }
}
