package com.dalveren.luban.base.reflect

/**
 * Calls a static, no-argument method of a class through reflection and returns what it gives: by
 * default the class's `currentXxx` accessor (ActivityThread.currentActivityThread()), which hands out
 * the running instance. Any failure gives null.
 */
// guess: the method name, from the one caller (FocusWindowTask reads mActivities of the instance it returns)
class ReflectiveInvoker(
    private val clazz: Class<*>,
    private val methodName: String = "current" + clazz.simpleName
) : () -> Any? {

    override fun invoke(): Any? = try {
        ReflectUtils.findMethod(clazz, methodName).invoke(null)
    } catch (t: Throwable) {
        null
    }
}
