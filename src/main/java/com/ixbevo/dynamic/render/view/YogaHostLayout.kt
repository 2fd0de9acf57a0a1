/*
 * Yoga flexbox container that adds nothing to YogaLayout.
 */
package com.ixbevo.dynamic.render.view

import android.content.Context
import com.facebook.yoga.android.YogaLayout

class YogaHostLayout(context: Context) : YogaLayout(context)
