/*
 * One observer class serves several screens, and flag decides what activity holds and how each
 * emitted value is used: 0 fills the country code on a LoginActivity, 1 navigates onward from the
 * PIN entry fragment, 2 sets a screen title, and any other flag treats activity as a one-argument
 * function. The caller must pair each flag with a matching activity, or the cast throws
 * ClassCastException.
 */
package com.renreren.login.v2.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.beeasy.toppay.R
import com.dalveren.dalnezo.auth.password.model.bean.SetupPswBean
import com.dalveren.dalnezo.auth.password.ui.updatepp.ChangePinFirstEnterFragment
import com.dalveren.dalnezo.common.ui.BaseBindingActivity
import text.LogHelper

class LiveDataObserver2(
            val activity: Any?,
            val flag: Int
        ) : Observer<Any?> {
            override fun onChanged(value: Any?)  {
                when (flag) {
                    0 -> {
                        val act = activity as LoginActivity
                        // A null value is ignored; a value of "66" refreshes the submit state and
                        // then shows "+66".
                        val countryCode: String? = value as String?
                        if (countryCode != null) {
                            act.viewModel.updateSubmitEnabled()
                            act.countryCodeText.setText("+$countryCode")
                        }
                        return
                    }
                    1 -> {
                        val fragment = activity as ChangePinFirstEnterFragment
                        val data = value as SetupPswBean?
                        if (data != null) {
                            val bundle: Bundle = Bundle()
                            bundle.putSerializable("key_set_password_bean", data)
                            // A failing navigate is only logged, so the exception does not reach
                            // the LiveData dispatch.
                            try {
                                NavHostFragment.findNavController(
                                    fragment
                                )
                                    .navigate(R.id.action_ChangePinFirstEnterFragment_to_ChangePinReEnterFragment, bundle)
                            } catch (e: Exception) {
                                LogHelper.logErrorWithCause("SppBaseFragment", "navigate, error", e)
                            }
                        }
                        return
                    }
                    2 -> {
                        val base = activity as BaseBindingActivity<*, *>
                        // Unlike the other branches, a null value throws here, because the cast is
                        // to a non-null String.
                        val title = value as String
                        base.topBarDelegate.setTitle(title)
                        return
                    }
                    else -> {
                        @Suppress("UNCHECKED_CAST")
                        val lambda = activity as Function1<Any?, Unit>
                        lambda.invoke(value)
                        return
                    }
                }
            }
        }
