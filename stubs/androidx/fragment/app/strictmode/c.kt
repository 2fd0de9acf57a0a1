// Stand-in for AndroidX Fragment's strict mode (androidx.fragment.app.strictmode, shrunk to c, with
// its policy c.c) as the app's posted task (camera.core.g0 kind 2) names it: the served fragment
// 1.3.6 predates strict mode. The task only casts to these types. (Kotlin: Java allows no nested
// class named like its outer class.)
package androidx.fragment.app.strictmode

open class c {
    open class c
}
