/*
 * Keeps the videos of one page together, turns their player callbacks into numbered events for the
 * page's event manager, and carries out play, stop, pause, resume, seek and mute commands that
 * name a video id. A video takes part only after collect makes this module its status listener.
 * Construction registers one callback object per notification name with VVNotifyCenter, and
 * release destroys the players and removes those callbacks. Player callbacks and incoming commands
 * are both posted to a handler built on the main looper, so the work they start runs on the main
 * thread. onStartCallbackLastVideoId is shared state: delayed start handling sets it, and stop,
 * remove, error and timeout handling clear it.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.os.TraceCompat
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DREStatusListener
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DREVideoImpl
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.VideoInfo

/**
 * The command callbacks compare the first notification parameter with pageId. context supplies the
 * VVNotifyCenter service, the event manager that receives outgoing events, and the exception
 * callback used by release and the command methods.
 */
class DREHighLightVideoModule(val pageId: Long, val context: VafContext) : DREStatusListener {

    private val TAG = "DREHighLightVideoModule"

    /**
     * Built on the main looper, so every posted callback and command runs on the main thread.
     * While it is null, each post is skipped and release destroys no players.
     */
    var handler: Handler? = Handler(Looper.getMainLooper())


    /**
     * 所有的视频列表
     */
    var allVideoList: MutableList<DREVideoImpl> = mutableListOf()
    /**
     * Wall-clock time in milliseconds, written together with onStartCallbackLastVideoId when
     * delayed start handling has video info.
     */
    var onStartCallbackLastTime: Long = 0L
    /**
     * Set by the delayed onStart work. remove, stopVideo, dispatchError and dispatchTimeout reset
     * it to empty when their id matches. Example: after onStart for "a", stopVideo("a") leaves it
     * empty, while stopVideo("b") leaves it as "a".
     */
    var onStartCallbackLastVideoId = ""

    init {
        // Listeners are registered during construction, so commands can arrive before any video is
        // collected; they then match nothing.
        registerListeners()
    }

    fun collect(video: DREVideoImpl) {
        if (!allVideoList.contains(video)) {
            // Becoming the status listener sends the player's start, stop, progress, error and
            // other callbacks here. A video already in the list is neither re-added nor re-bound.
            video.statusListener = this
            allVideoList.add(video)
        }
    }

    fun remove(video: DREVideoImpl) {
        allVideoList.remove(video)
        // The field is never null, so a video with a null model id never matches and never clears
        // it.
        if (TextUtils.equals(video.videoModel?.videoId,onStartCallbackLastVideoId)){
            onStartCallbackLastVideoId = ""
        }
        // Removing a video from the list does not stop playback; this explicit stop does, and it
        // runs after the id bookkeeping.
        video.stop()
    }

    /**
     * 销毁DREVideoPlayer，销毁用于播放视频的播放器
     * 只是销毁播放器，不会销毁视频View
     */
    fun release() {
        try {
            // Players are destroyed only while the handler exists. Views and list entries are
            // kept. If destroying a player throws, unregistering is skipped and the exception goes
            // to the context's callback.
            if (handler != null) {
                allVideoList.forEach {
                    it.destroyVideoPlayer()
                }
            }
            unRegisterEventManager()
        } catch (ex: Exception) {
            context.exceptionCallback.onException(ex)
        }
    }

    /**
     * Ready, pause and release callbacks are accepted but produce no event.
     */
    override fun onReady(
            videoInfo: VideoInfo?,
            context: VafContext?,
            baseView: DREViewBase?
    ) {
    }

    override fun onStart(videoInfo: VideoInfo?, context: VafContext?, baseView: DREViewBase?) {
        // The work runs 250 ms later on the main thread. A null videoInfo produces nothing;
        // otherwise the id and time are recorded first and then event 35 is emitted.
        handler?.postDelayed({
            videoInfo?.also {
                onStartCallbackLastVideoId = it.videoId
                onStartCallbackLastTime = System.currentTimeMillis()
                sendEvent(
                        35,
                        context,
                        baseView,
                        videoInfo
                )
            }
        }, 250L)
    }

    override fun onComplete(videoInfo: VideoInfo?, context: VafContext?, baseView: DREViewBase?) {
        // dispatchComplete handles completion and may stop the video first, depending on a runtime
        // toggle.
        handler?.post(Runnable {
            dispatchComplete(this, videoInfo, context, baseView)
        })
    }

    override fun onStop(videoInfo: VideoInfo?, context: VafContext?, baseView: DREViewBase?) {
        // Event 44 is emitted only when videoInfo is present.
        handler?.post {
            if (videoInfo != null) {
                sendEvent(
                        44,
                        context,
                        baseView,
                        videoInfo
                )
            }
        }
    }

    override fun onPause(videoInfo: VideoInfo?, context: VafContext?, baseView: DREViewBase?) {

    }

    override fun onRelease(videoInfo: VideoInfo?, context: VafContext?, baseView: DREViewBase?) {
    }

    override fun onProgress(videoInfo: VideoInfo?, context: VafContext?, baseView: DREViewBase?) {
        // dispatchProgress drops null info and sends event 50.
        handler?.post { dispatchProgress(this, videoInfo, context, baseView) }
    }

    override fun onError(videoInfo: VideoInfo?, context: VafContext?, baseView: DREViewBase?) {
        // Unlike the other callbacks, which post lambdas, this posts a DispatchRunnable built from
        // the callback arguments and the value 0.
        handler?.post(DispatchRunnable(videoInfo, this, context, baseView, 0))
    }

    override fun onBuffering(videoInfo: VideoInfo?, context: VafContext?, baseView: DREViewBase?) {
        // dispatchBuffering drops null info and sends event 48.
        handler?.post { dispatchBuffering(this, videoInfo, context, baseView) }
    }

    override fun onBufferEnd(videoInfo: VideoInfo?, context: VafContext?, baseView: DREViewBase?) {
        // Event 49 is emitted only when video info is present.
        handler?.post {
            if (videoInfo != null) {
                sendEvent(
                        49,
                        context,
                        baseView,
                        videoInfo
                )
            }
        }
    }

    override fun onTimeout(videoInfo: VideoInfo?, context: VafContext?, baseView: DREViewBase?) {
        // dispatchTimeout clears the last started id when it matches and then sends event 34.
        handler?.post { dispatchTimeout(this, videoInfo, context, baseView) }
    }

    /**
     * Gets EventData for the context and view, adds videoId when info is present, and emits the
     * event through the context's event manager. Example: event 50 with duration 30000 and
     * position 1200 puts videoId, duration and position in paramMap, while event 44 carries only
     * videoId.
     */
    private fun sendEvent(event: Int, context: VafContext?, baseView: DREViewBase?, videoInfo: VideoInfo?) {
        val eventData = EventData.obtainData(context, baseView)
        videoInfo?.let {
            eventData.paramMap.put("videoId", it.videoId)
            // progress events also carry duration and position
            if (event == 50) eventData.paramMap.put(
                    "duration",
                    it.duration
            )
            if (event == 50) eventData.paramMap.put(
                    "position",
                    it.position
            )
        }
        // With a null context or event manager nothing is emitted. A null videoInfo, which
        // dispatchComplete, dispatchError and dispatchTimeout allow through, still emits the
        // event, only without a videoId.
        context?.eventManager?.emitEvent(event, eventData)
    }


    //播放
    var playVideoVVICallback: IVVCallback? = null

    //停止
    var stopVideoVVICallback: IVVCallback? = null

    //暂停
    var pauseVideoVVICallback: IVVCallback? = null

    //继续播放
    var resumeVideoVVICallback: IVVCallback? = null

    //seek
    var seekToMsVVICallback: IVVCallback? = null

    //mute
    var muteVideoVVICallback: IVVCallback? = null

    /**
     * registerListeners fills each callback field, and unRegisterEventManager reads it back so
     * that the same instance added is the one removed. The fields stay null when the notify
     * service is absent.
     */
    var pageDestroyVVICallback: IVVCallback? = null


    private fun registerListeners() {
        // Without a VVNotifyCenter service no listener is registered and every callback field
        // stays null.
        val vvNotifyCenter = context.getService(VVNotifyCenter::class.java) ?: return
        // The page-destroy callback is the only one not bound to this module; the other six
        // receive the module so they can forward commands to it.
        pageDestroyVVICallback = PageDestroyCallback()
        vvNotifyCenter.addEventListener("pageDestroy", pageDestroyVVICallback!!)
        playVideoVVICallback = PlayVideoCallback(this)
        vvNotifyCenter.addEventListener("playVideo", playVideoVVICallback!!)
        stopVideoVVICallback = StopVideoCallback(this)
        vvNotifyCenter.addEventListener("stopVideo", stopVideoVVICallback!!)
        pauseVideoVVICallback = PauseVideoCallback(this)
        vvNotifyCenter.addEventListener("pauseVideo", pauseVideoVVICallback!!)
        resumeVideoVVICallback = ResumeVideoCallback(this)
        vvNotifyCenter.addEventListener("resumeVideo", resumeVideoVVICallback!!)
        seekToMsVVICallback = SeekToMsCallback(this)
        vvNotifyCenter.addEventListener("seekToMs", seekToMsVVICallback!!)
        muteVideoVVICallback = MuteVideoCallback(this)
        vvNotifyCenter.addEventListener("muteVideo", muteVideoVVICallback!!)
    }

    private fun unRegisterEventManager() {
        val vvNotifyCenter = context.getService(VVNotifyCenter::class.java) ?: return
        // Each listener is removed through the instance stored at registration, and null fields
        // are skipped.
        pageDestroyVVICallback?.also {
            vvNotifyCenter.removeEventListener("pageDestroy", it)
        }
        playVideoVVICallback?.also {
            vvNotifyCenter.removeEventListener("playVideo", it)
        }
        stopVideoVVICallback?.also {
            vvNotifyCenter.removeEventListener("stopVideo", it)
        }
        pauseVideoVVICallback?.also {
            vvNotifyCenter.removeEventListener("pauseVideo", it)
        }
        resumeVideoVVICallback?.also {
            vvNotifyCenter.removeEventListener("resumeVideo", it)
        }
        seekToMsVVICallback?.also {
            vvNotifyCenter.removeEventListener("seekToMs", it)
        }
        muteVideoVVICallback?.also {
            vvNotifyCenter.removeEventListener("muteVideo", it)
        }
    }

    /****************** DRE事件回调对外实现 ******************/

    fun playVideo(videoId: String?) {
        try {
            TraceCompat.beginSection("DRE-playVideo")
            // A null id does nothing. Every collected video whose model id equals videoId is
            // started, so duplicate ids start several players. Exceptions go to the context's
            // callback.
            videoId?.let {
                allVideoList.forEach {
                    val videoIdTemp = it?.videoModel?.videoId
                    if (TextUtils.equals(videoId, videoIdTemp)) {
                        Logs.t(TAG).i("playVideo videoId $videoId")
                        it?.start()
                    }
                }
            }
            TraceCompat.endSection()
        } catch (ex: Exception) {
            context.exceptionCallback.onException(ex)
        }

    }

    fun stopVideo(videoId: String?) {
        try {
            TraceCompat.beginSection("DRE-stopVideo")
            // For each matching video the last started id is cleared before the stop, so once this
            // returns the field no longer holds this id.
            videoId?.let {
                allVideoList.forEach {
                    val videoIdTemp = it?.videoModel?.videoId
                    if (TextUtils.equals(videoId, videoIdTemp)) {
                        if(TextUtils.equals(videoId,onStartCallbackLastVideoId)){
                            onStartCallbackLastVideoId = ""
                        }
                        Logs.t(TAG).i("stopVideo videoId $videoId")
                        it?.stop()
                    }
                }
            }
            TraceCompat.endSection()
        } catch (ex: Exception) {
            context.exceptionCallback.onException(ex)
        }
    }

    fun pauseVideo(videoId: String?) {
        try {
            TraceCompat.beginSection("DRE-pauseVideo")
            // Matches by model id in the same way as playVideo. Unlike stopVideo, pausing leaves
            // onStartCallbackLastVideoId untouched.
            videoId?.let {
                allVideoList.forEach {
                    val videoIdTemp = it?.videoModel?.videoId
                    if (TextUtils.equals(videoId, videoIdTemp)) {
                        Logs.t(TAG).i("pauseVideo videoId $videoId")
                        it?.pause()
                    }
                }
            }
            TraceCompat.endSection()
        } catch (ex: Exception) {
            context.exceptionCallback.onException(ex)
        }
    }

    fun resumeVideo(videoId: String?) {
        try {
            TraceCompat.beginSection("DRE-resumeVideo")
            // Resumes every matching video and leaves onStartCallbackLastVideoId unchanged.
            videoId?.let {
                allVideoList.forEach {
                    val videoIdTemp = it?.videoModel?.videoId
                    if (TextUtils.equals(videoId, videoIdTemp)) {
                        Logs.t(TAG).i("resumeVideo videoId $videoId")
                        it?.resume()
                    }
                }
            }
            TraceCompat.endSection()
        } catch (ex: Exception) {
            context.exceptionCallback.onException(ex)
        }
    }

    fun seekToMsVideo(videoId: String?, position: Int) {
        try {
            TraceCompat.beginSection("DRE-seekToMSVideo")
            // position goes unchanged to seek2 on each matching video; the notification callback
            // defaults it to 0.
            videoId?.let {
                allVideoList.forEach {
                    val videoIdTemp = it?.videoModel?.videoId
                    if (TextUtils.equals(videoId, videoIdTemp)) {
                        Logs.t(TAG).i("resumeVideo videoId $videoId")
                        it?.seek2(position)
                    }
                }
            }
            TraceCompat.endSection()
        } catch (ex: Exception) {
            context.exceptionCallback.onException(ex)
        }
    }

    fun muteVideo(videoId: String?, mute: Boolean) {
        try {
            TraceCompat.beginSection("DRE-seekToMSVideo")
            // mute is applied to every matching video; the notification callback defaults it to
            // true when it is absent.
            videoId?.let {
                allVideoList.forEach {
                    val videoIdTemp = it?.videoModel?.videoId
                    if (TextUtils.equals(videoId, videoIdTemp)) {
                        Logs.t(TAG).i("resumeVideo videoId $videoId")
                        it?.setMute(mute)
                    }
                }
            }
            TraceCompat.endSection()
        } catch (ex: Exception) {
            context.exceptionCallback.onException(ex)
        }
    }

    companion object {

        internal fun dispatchComplete(
            dreVideoModule: DREHighLightVideoModule,
            videoInfo: VideoInfo?,
            context: VafContext?,
            baseView: DREViewBase?
        ) {
            // With the lifecycle toggle on, the finished video is stopped by id before event 36,
            // which also clears onStartCallbackLastVideoId for it. With the toggle off, only the
            // event is sent.
            if (DRERuntimeSwitch
                    .isLifeCycleToggleOn("dre_ui_regression_bugfix_video_loop_toggle")
            ) {
                dreVideoModule.stopVideo(videoInfo?.videoId)
            }
            dreVideoModule.sendEvent(
                    36,
                    context,
                    baseView,
                    videoInfo
            )

        }

        private fun dispatchProgress(
                dreVideoModule: DREHighLightVideoModule,
                videoInfo: VideoInfo?,
                context: VafContext?,
                baseView: DREViewBase?
        ) {
            // Progress with no info is dropped rather than sent without a videoId.
            videoInfo ?: return
            dreVideoModule.sendEvent(
                    50,
                    context,
                    baseView,
                    videoInfo
            )
        }

        @JvmStatic
        fun dispatchError(
                dreVideoModule: DREHighLightVideoModule,
                videoInfo: VideoInfo?,
                context: VafContext?,
                baseView: DREViewBase?
        ) {
            // An error clears the last started id when it matches, then sends event 34 even if
            // videoInfo is null.
            if(TextUtils.equals(videoInfo?.videoId,dreVideoModule.onStartCallbackLastVideoId)){
                dreVideoModule.onStartCallbackLastVideoId = ""
            }
            dreVideoModule.sendEvent(
                    34,
                    context,
                    baseView,
                    videoInfo
            )

        }

        private fun dispatchBuffering(
                dreVideoModule: DREHighLightVideoModule,
                videoInfo: VideoInfo?,
                context: VafContext?,
                baseView: DREViewBase?
        ) {
            // Buffering with no info is dropped.
            videoInfo ?: return
            dreVideoModule.sendEvent(
                    48,
                    context,
                    baseView,
                    videoInfo
            )

        }

        // timeouts are reported with the same event as errors
        fun dispatchTimeout(
                dreVideoModule: DREHighLightVideoModule,
                videoInfo: VideoInfo?,
                context: VafContext?,
                baseView: DREViewBase?
        ) {
            // Does the same bookkeeping as dispatchError before sending event 34.
            if(TextUtils.equals(videoInfo?.videoId,dreVideoModule.onStartCallbackLastVideoId)){
                dreVideoModule.onStartCallbackLastVideoId = ""
            }
            dreVideoModule.sendEvent(
                    34,
                    context,
                    baseView,
                    videoInfo
            )

        }
    }
}
