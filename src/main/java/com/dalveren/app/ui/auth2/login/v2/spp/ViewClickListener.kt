/*
 * Dispatches a click by flag. A flag of 0 treats the group as a SppWelcomeView and presses back on
 * its activity. Any other flag makes the ImageBrowserLayout return its selected index. A group of
 * the wrong type throws ClassCastException.
 */
package com.dalveren.app.ui.auth2.login.v2.spp

import android.view.View
import android.view.ViewGroup
import com.dalveren.chat.sdk.ui.image.ImageBrowserLayout

class ViewClickListener(
    private val viewGroup: ViewGroup,
    private val flag: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (flag) {
            0 ->  // back button
                (viewGroup as SppWelcomeView).activity.onBackPressed()
            else ->
                (viewGroup as ImageBrowserLayout).returnSelectedIndex()
        }
    }
}
