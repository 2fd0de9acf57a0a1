/*
 * Builds the text preview: it inflates the layout, registers a lifecycle observer holding this
 * view, and sets up a vertical list with dividers. It then shows the progress bar and starts a new
 * thread running a TextLoader, which reads the file and fills the list.
 */
package com.dalveren.filepreview.text

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.VerticalListDivider
import com.beeasy.toppay.R
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.filepreview.databinding.TextPreviewBinding
import java.io.File

@SuppressLint("ViewConstructor")
class TextPreviewView(
    context: BaseActivity2,
    lifecycle: Lifecycle,
    file: File
) : FrameLayout(context) {
    /**
     * TextLoader reads this flag before it binds lines; while it is true the results are
     * delivered, and when it is false they are discarded.
     */
    var attached = true

    init {
        LayoutInflater.from(context).inflate(R.layout.text_preview, this)
        val binding = TextPreviewBinding.bind(this)

        lifecycle.addObserver(TextPreviewLifecycleObserver(this))

        binding.textList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.textList.addItemDecoration(VerticalListDivider(context))

        // Stays visible until the lines are bound, or until reading fails.
        binding.progressBar.isVisible = true

        val loader = TextLoader(this, file, binding)
        Thread(loader).apply {
            // Any Throwable from the stack-size adjustment is reported, and the thread still
            // starts.
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(this)
                }
            } catch (e: Throwable) {
                LuBanMgr.getInstance().reportException(e)
            }
        }.start()
    }
}
