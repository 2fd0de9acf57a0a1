/*
 * Base fragment that inflates a view binding and feeds its arguments to setupArguments and to its
 * own ViewModel. While the view lives, it observes that ViewModel for loading, messages and
 * dismissal. It also reaches the host activity's ActivityViewModel and clears that model's dismiss
 * flag each time a view is created.
 */
package com.dalveren.dalnezo.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.dalveren.dalnezo.common.ui.viewmodel.ActivityViewModel
import com.dalveren.dalnezo.common.ui.viewmodel.BaseViewModel

abstract class BaseBindingFragment<Binding : ViewBinding, FragmentVM : BaseViewModel>: Fragment() {
    abstract fun inflateBinding(inflater: LayoutInflater): Binding

    abstract fun setupArguments(arguments: Bundle)

    abstract fun getViewModelClass(): Class<FragmentVM>

    open fun onContentReady() {

    }

    /**
     * The JVM names are changed because the explicit getContentBinding would otherwise clash with
     * the property getter; it is set only in onCreateView, and reading it earlier throws.
     */
    @get:JvmName("contentBindingValue")
    @set:JvmName("contentBindingValue")
    lateinit var contentBinding: Binding

    fun getContentBinding(): Binding = contentBinding

    /** The content binding, under the name some Java callers use. */
    fun getBinding(): Binding = contentBinding

    fun getActivityViewModel(): ActivityViewModel = activityViewModel
    val viewModel: FragmentVM by lazy {
        ViewModelProvider(this).get(getViewModelClass())
    }
    @get:JvmName("activityViewModelValue")
    val activityViewModel: ActivityViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ActivityViewModel::class.java)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        contentBinding = inflateBinding(inflater)
        return contentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments become an empty Bundle; onContentReady runs after the ViewModel has
        // them but before the observers below are attached.
        val arguments = arguments ?: Bundle()
        setupArguments(arguments)
        viewModel.onBundleReceived(arguments)
        viewModel.flagLiveData.value = true
        onContentReady()
        viewModel.run {
            loadingLiveData.observe(viewLifecycleOwner) {
                when (it?.enabled) {
                    true -> LoadingDialogEntryPoint.showProgress(this@BaseBindingFragment.requireActivity())
                    false -> LoadingDialogEntryPoint.hideProgress()
                    else -> {

                    }
                }
            }
            titleLiveData.observe(viewLifecycleOwner) {

            }
            flagLiveData.observe(viewLifecycleOwner) {

            }
            messageLiveData.observe(viewLifecycleOwner) {
                LoadingDialogEntryPoint.hideProgress()
                if (!it.isNullOrEmpty()) {
                    ToastUtil.showToastText(this@BaseBindingFragment.requireActivity(), it)
                }
            }
            // Dismissing from a fragment finishes the whole host activity.
            dismissLiveData.observe(viewLifecycleOwner) {
                if (it == true) {
                    requireActivity().finish()
                }
            }
        }
        // False never triggers the activity's own dismiss observer, which acts only on true.
        activityViewModel.dismissLiveData.value = false
    }



    companion object {
        const val defaultValue = 0
    }
}
