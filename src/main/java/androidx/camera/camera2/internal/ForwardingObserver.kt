/*
 * Passes each observed LiveData value to a target chosen by a. A value of 0 calls setValue on b. A
 * value of 1 reads the value as a Boolean, so null fails the cast, and uses it to enable or
 * disable both of LoginActivity's next buttons. Any other value invokes b as a function with the
 * value.
 */
package androidx.camera.camera2.internal

import androidx.lifecycle.Observer
import com.renreren.login.ui.activity.LoginActivity

class ForwardingObserver(@JvmField val b: Any?, @JvmField val a: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        when (a) {
            0 -> {
                (b as MediatorLiveDataHolder.a_2<Any?>).setValue(t)
            }
            1 -> {
                val activity = b as LoginActivity
                val allow = t as Boolean
                activity.nextButton.isEnabled = allow
                activity.welcomeNextButton.isEnabled = allow
            }
            else -> {
                (b as Function1<Any?, Unit>).invoke(t)
            }
        }
    }
}
