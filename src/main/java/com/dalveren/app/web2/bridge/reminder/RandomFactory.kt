/*
 * Every invocation returns a new Random seeded with the current time in milliseconds.
 */
package com.dalveren.app.web2.bridge.reminder

import java.util.Random

object RandomFactory : Function0<Any> {
    override fun invoke(): Any {
        return Random(System.currentTimeMillis())
    }
}
