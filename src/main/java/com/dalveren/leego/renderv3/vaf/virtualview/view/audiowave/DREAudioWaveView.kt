/*
 * Binds an audio-wave native view to real-time audio recording notifications. Its model holds the
 * audioId to match; it comes from the template node at bind time and is rebuilt from property maps
 * under optRender. After values are parsed, one callback is registered on VVNotifyCenter, and each
 * event is filtered by page id and audioId, then turned into level updates posted to the native
 * view. destroy removes the callback, so registration and removal pair up over the view's
 * lifetime.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode

/**
 * @des: 音乐波型native 层
 */
class DREAudioWaveView(context: VafContext?) :
    DREViewBase(context) {
    private var audioVVICallback: IVVCallback? = null
    internal var audioRecordModel: DREAudioWaveModel? = null
    internal var dreAudioWaveViewImpl: DREAudioWaveViewImpl? = null

    override fun bindTemplateInfo(templateNodeInfo: GXTemplateNode) {
        super.bindTemplateInfo(templateNodeInfo)
        templateNodeInfo.bindTemplateAudioRecordModelInfo()
        audioRecordModel = templateNode.audioRecordModel
    }


    override fun createNativeView(context: Context?) {
        // A cached native view for this node path is reused when there is one; a new one is
        // created and counted in totalViewCount only when that lookup yields nothing.
        if (templateNode != null) {
            dreAudioWaveViewImpl =
                mContext.viewManager.getNativeView(nodePath) as DREAudioWaveViewImpl?
        }
        if (dreAudioWaveViewImpl == null) {
            mContext.pageContext.totalViewCount.getAndIncrement()
            dreAudioWaveViewImpl = context?.let {
                DREAudioWaveViewImpl(it, null)
            }
        }
        // This back-reference is set whether the view was reused or newly created.
        dreAudioWaveViewImpl?.virtualView = this
    }


    override fun destroy() {
        super.destroy()
        unRegisterVVNotify()
    }

    override fun onParseValueFinished(ret: Boolean) {
        super.onParseValueFinished(ret)
        registerVVNotify()
    }

    override fun setNativeView(view: View?) {
        // A view of any other type leaves the current native view unchanged, while null clears it.
        if (view == null) {
            dreAudioWaveViewImpl = null
        } else {
            if (view is DREAudioWaveViewImpl) {
                dreAudioWaveViewImpl = view
                dreAudioWaveViewImpl?.virtualView = this
            }
        }
    }

    private fun registerVVNotify() {
        mContext.getService(VVNotifyCenter::class.java)?.run {
            // This guard keeps repeated parse completions from adding a second listener.
            if (audioVVICallback == null) {
                audioVVICallback = object : IVVCallback {
                    override fun call(vararg params: Any?): Any? {
                        try {
                            if (params.size < 2) return null
                            // A non-Long id becomes -1, and it then fails the page id check below.
                            val id: Long = params[0] as? Long ?: -1
                            val notifyData = params[1] as? VVNotifyCenter.AudioRecordRealTimeData
                            // Events for another page, or events that arrive before a model or
                            // page context exists, are dropped.
                            if (notifyData == null || audioRecordModel == null || context?.pageContext == null || context?.pageContext?.pageId != id) return null
                            // An empty audioId never matches, so a view without one ignores every
                            // recording.
                            if (TextUtils.isEmpty(audioRecordModel?.audioId)) return null
                            if (audioRecordModel?.audioId != notifyData.audioId) return null
                            if (notifyData.data != null) {
                                // WaveUtils.updateMeters reduces the raw samples to one level, and
                                // post defers the UI change to the view's thread.
                                val level =
                                    WaveUtils.updateMeters(notifyData.data, notifyData.data.size)
                                dreAudioWaveViewImpl?.post {
                                    dreAudioWaveViewImpl?.updateWithLevel(level)
                                }
                            }
                            // A precomputed normalizedValue is applied as well when it is a
                            // number, so one event can post two updates, which run in the order
                            // posted.
                            if (!notifyData.normalizedValue.isNaN()) {
                                dreAudioWaveViewImpl?.post {
                                    dreAudioWaveViewImpl?.updateWithLevel(notifyData.normalizedValue)
                                }
                            }
                            // The reset to default is posted after any level updates above, so it
                            // runs last.
                            if (notifyData.isStopRecord) {
                                dreAudioWaveViewImpl?.post {
                                    dreAudioWaveViewImpl?.updateUI2Default()
                                }
                            }
                        } catch (e: Throwable) {
                            // Any failure is reported and swallowed rather than thrown back to
                            // whoever invoked call.
                            ExceptionReporter.report(e)
                        }
                        return null
                    }
                }
                addEventListener(
                    "onAudioRecordRealTimeData",
                    audioVVICallback!!
                )
            }
        }
    }

    private fun unRegisterVVNotify() {
        mContext.getService(VVNotifyCenter::class.java)?.run {
            audioVVICallback?.let {
                removeEventListener(
                    "onAudioRecordRealTimeData",
                    it
                )
            }
            // This is cleared whenever the service is found, so a later registerVVNotify installs
            // a fresh listener.
            audioVVICallback = null
        }
    }

    override fun setTemplateNode(node: GXTemplateNode?) {
        super.setTemplateNode(node)
        audioRecordModel = node?.audioRecordModel
    }

    override fun updateNodeValue(map: PropertyMap?) {
        super.updateNodeValue(map)
        // Without optRender, the model changes only through bindTemplateInfo and setTemplateNode.
        if (!mContext.optRender()) return
        if (map != null) {
            // The new model starts from the layer's model and takes audioId from the map when it
            // is present; with no layer model, nothing is rebuilt.
            templateNode.layer.audioRecordModel?.run {
                templateNode.audioRecordModel = DREAudioWaveModel.create(this, map)
                audioRecordModel = templateNode.audioRecordModel
            }
        }
    }

    override fun getNativeView(): View? {
        return dreAudioWaveViewImpl
    }

}
