/*
 * Carries two keyboard commands from script to the UI thread. One hides the soft keyboard for the
 * current top activity, and the other gives focus to a native input view found by page and node
 * id. Both methods post their work with UiThreadUtil.runOnUiThread and return before it runs. Any
 * exception inside is caught and logged, never passed back to the caller.
 */
package com.dalveren.leego.instantmodule

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.facebook.react.bridge.UiThreadUtil
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.instantmodule.DREKeyboardSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DRENativeInput
import com.dalveren.leego.uimanager.DREUIManagerModule

@InstantModuleComponent(DREKeyboardModule.MODULE_NAME)
class DREKeyboardModule(context: InstantModuleContext) : DREKeyboardSpec(context) {

    /**
     * Clears focus from an EditText in the top activity, then hides the soft keyboard with the
     * decor view's window token; a missing activity, service or token leaves the keyboard as it is
     * and only logs.
     */
    override fun dismiss() {
        UiThreadUtil.runOnUiThread {
            try {
                val adapter = DREAdapter.getTrackerAdapter()
                val mTopActivity = adapter?.topActivity
                val currentFocus = mTopActivity?.window?.currentFocus
                // Only an EditText loses focus here; any other focused view keeps it, and the
                // keyboard is still hidden below.
                if (currentFocus is EditText) {
                    currentFocus.clearFocus()
                }
                val mInputMethodManager: Any? =
                    mTopActivity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                // The token belongs to the whole window, so the hide request applies to whichever
                // view in that window holds the keyboard.
                val iBinder = mTopActivity?.window?.decorView?.windowToken

                if (iBinder != null) {
                    if (mInputMethodManager is InputMethodManager) {
                        mInputMethodManager.hideSoftInputFromWindow(iBinder, 0)
                    } else {
                        HMLog.e(MODULE_NAME, "dismiss - mInputMethodManager is null")
                    }
                } else {
                    HMLog.e(MODULE_NAME, "dismiss - iBinder is null")
                }
            } catch (e: Exception) {
                HMLog.e(MODULE_NAME, "dismiss ", e)
            }
        }
    }

    /**
     * Finds the view through the engine's "DREUIManager" module by pageId and nId, and calls
     * requestFocus only when the view is a DRENativeInput.
     */
    override fun showKeyboard(pageId: Double, nId: String?) {
        UiThreadUtil.runOnUiThread {
            try {
                if (nId == null) {
                    return@runOnUiThread
                }
                // A coreContext that is not a DREEngine, a missing module or an unknown node id
                // all end the chain in null, and the elvis below returns with nothing done.
                val engine = coreContext as? DREEngine
                val viewBase = (engine?.getInstantModule("DREUIManager") as? DREUIManagerModule)?.getViewBaseByNid(pageId, nId) ?: return@runOnUiThread
                if (viewBase is DRENativeInput) {
                    viewBase.requestFocus()
                }
            } catch (e: Exception) {
                HMLog.e(MODULE_NAME, "dismiss ", e)
            }
        }
    }

    companion object {
        const val MODULE_NAME = "DREKeyboard"
    }
}
