/*
 * LeakedActivity adds itself to a static list in onCreate and then finishes, so every finished
 * instance stays reachable through that list.
 */
package com.dalveren.demoluban.portal.oom.leakmaker

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class ActivityLeakMaker(
) : com.dalveren.demoluban.portal.oom.LeakMaker() {

    class LeakedActivity : AppCompatActivity() {
        companion object {
            var leakedActivities = mutableListOf<Any>()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            leakedActivities.add(this)
            finish()
        }
    }
}
