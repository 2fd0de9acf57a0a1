/*
 * Binds a template node to a native DREVideoImpl player and to two child image nodes for the mute
 * and unmute buttons. videoModel is taken from the template node on bind or setTemplateNode. When
 * optRender is on, property maps update that node config in place. After parsing, the config goes
 * to the player together with the node's operation tracking string. Button impression data comes
 * from either a track-binding JSON or a property map and is stored in lazily created tracking
 * models. Those impressions are bound after parsing only when the mute button is shown, and
 * unbound by a UI-thread task queued from reset. impl must be set by createNativeView or
 * setNativeView before onParseValueFinished runs with a non-null videoModel.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import android.content.Context;
import android.os.Looper;
import android.os.Trace;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.renderv3.vaf.virtualview.view.SafeCatchKt;
import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.DREImpressionBinderKt;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXVideoConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.test.ImpressionJSON;
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.DRENativeImage;
import com.dalveren.monitor.trace.Tracer;

public class DRENativeVideo extends DREViewBase {

    /**
     * This is the native player view. It is reused from the view manager by node path when one is
     * cached, created in createNativeView otherwise, and replaceable through setNativeView.
     */
    public DREVideoImpl impl;
    /**
     * Code here null-checks this before use, because the template may supply no config.
     */
    public GXVideoConfig videoModel;
    /**
     * Created on first mute-impression data and handed to muteButtonImageNode only then. Later
     * data just replaces mergedImpressionData on this same object.
     */
    private TrackingModel muteButtonTrackingModel;
    private TrackingModel unMuteButtonTrackingModel;
    /**
     * Built with a null view cache; their native views, context and impressions are driven from
     * this node's lifecycle methods.
     */
    private final DRENativeImage muteButtonImageNode;
    private final DRENativeImage unMuteButtonImageNode;

    public DRENativeVideo(VafContext context, DREViewCache cache) {
        super(context, cache);
        muteButtonImageNode = new DRENativeImage(context, null);
        unMuteButtonImageNode = new DRENativeImage(context, null);
    }

    /**
     * Handles each button key independently. A present key with a null value installs an empty
     * ImpressionJSON, so the old data is always replaced. An absent key leaves the old data in
     * place. Any Throwable goes to the SDK exception callback instead of propagating.
     */
    private void parseMuteImpression(JSONObject dataJson) {
        try {
            if (dataJson.containsKey("ubt-mute-button-impression")) {
                if (muteButtonTrackingModel == null) {
                    muteButtonTrackingModel = new TrackingModel();
                    muteButtonImageNode.setTrackingModel(muteButtonTrackingModel);
                }
                ImpressionJSON impression = null;
                String muteImpression = dataJson.getString("ubt-mute-button-impression");
                if (muteImpression != null) {
                    impression = new ImpressionJSON(muteImpression);
                } else {
                    impression = new ImpressionJSON();
                }
                muteButtonTrackingModel.mergedImpressionData = impression;
            }

            if (dataJson.containsKey("ubt-un-mute-button-impression")) {
                if (unMuteButtonTrackingModel == null) {
                    unMuteButtonTrackingModel = new TrackingModel();
                    unMuteButtonImageNode.setTrackingModel(unMuteButtonTrackingModel);
                }
                ImpressionJSON impression = null;
                String unMuteImpression = dataJson.getString("ubt-un-mute-button-impression");
                if (unMuteImpression != null) {
                    impression = new ImpressionJSON(unMuteImpression);
                } else {
                    impression = new ImpressionJSON();
                }
                unMuteButtonTrackingModel.mergedImpressionData = impression;
            }
        } catch (Throwable throwable) {
            SafeCatchKt.safeCatch(
                "DRENativeVideo# _BUTTON_IMPRESSION",
                throwable,
                DRERenderSDK.INSTANCE.getExceptionCallback()
            );
        }
    }

    @Override
    public void bindTemplateInfo(GXTemplateNode node) {
        super.bindTemplateInfo(node);
        node.bindTemplateVideoInfo();
        // This read must stay after bindTemplateVideoInfo so the config reflects the node's bound
        // video info.
        videoModel = templateNode.getFinalVideoConfig();
    }

    @Override
    public void createNativeView(Context context) {
        // When a player is cached under this node's path, it is reused. Otherwise a new one is
        // created below and the page's total view count goes up by one.
        if (templateNode != null) {
            impl = (DREVideoImpl) mContext.getViewManager().getNativeView(getNodePath());
        }
        if (DETAIL_TRACE) {
            Trace.beginSection("new DREVideoImpl");
        }
        if (impl == null) {
            mContext.pageContext.getTotalViewCount().getAndIncrement();
            impl = new DREVideoImpl(context, mContext);
        }
        // Only the highlight subclass turns off the stand-alone play controller.
        if (this instanceof DRENativeHighLightVideo) {
            impl.setUseStandAlongPlayController(false);
        }
        // Each button node gets its native view before being handed to the player through
        // setVVNode and initVVNode.
        muteButtonImageNode.createNativeView(context);
        unMuteButtonImageNode.createNativeView(context);
        impl.setVirtualView(this);
        impl.setVVNode(muteButtonImageNode, unMuteButtonImageNode);
        impl.initVVNode();
        if (DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        // Binding happens only for nodes that are not finally gone and whose config shows the mute
        // button. A missing ImpressionManager service skips binding without error.
        if (!isFinallyGone() && videoModel != null && videoModel.getShowMuteButton()) {
            if (DETAIL_TRACE) {
                Trace.beginSection("bindImpression muteButtonImageNode");
            }
            ImpressionManager impressionManager = mContext.getService(ImpressionManager.class);
            if (impressionManager != null) {
                DREImpressionBinderKt.bindImpression(muteButtonImageNode, impressionManager);
                DREImpressionBinderKt.bindImpression(unMuteButtonImageNode, impressionManager);
            }
            if (DETAIL_TRACE) {
                Trace.endSection();
            }
        }
        // The operation string is null when the node has no tracking model. It is sent along with
        // the config.
        String opString = null;
        if (trackingModel != null) {
            opString = trackingModel.ubtOperationData;
        }
        if (videoModel != null) {
            impl.setViewModel(videoModel, opString);
        }

        // Observe nodes pass only the first observable event type, together with the style's nId.
        if (isObserveNode()) {
            String nId = style.nId;
            String eventType = style.observableEventTypeList.get(0);
            impl.setObserveData(eventType, nId);
        }
    }

    @Override
    public void reset(boolean shouldInVisible) {
        Trace.beginSection("DREVideo.rest");
        super.reset(shouldInVisible);
        // Unbinding is queued as a UI-thread task instead of being done inline in reset.
        mContext.getThreadManager().enqueueTaskForUiThread(new Runnable() {
            @Override
            public void run() {
                // The Tracer begin and end calls wrap the task only when it runs on the main
                // looper.
                boolean isMain = Looper.getMainLooper() == Looper.myLooper();
                if (isMain) {
                    Tracer.begin(
                        "run",
                        "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DRENativeVideo$1",
                        "runnable"
                    );
                }
                if (muteButtonTrackingModel != null || unMuteButtonTrackingModel != null) {
                    if (DETAIL_TRACE) {
                        Trace.beginSection("unbindImpression");
                    }
                    ImpressionManager impressionManager = mContext.getService(ImpressionManager.class);
                    if (impressionManager != null) {
                        // A button is unbound only when its model holds impression data, which
                        // parseMuteImpression always sets when it creates the model.
                        if (muteButtonTrackingModel != null && muteButtonTrackingModel.mergedImpressionData != null) {
                            DREImpressionBinderKt.unbindImpression(muteButtonImageNode, impressionManager);
                        }
                        if (unMuteButtonTrackingModel != null && unMuteButtonTrackingModel.mergedImpressionData != null) {
                            DREImpressionBinderKt.unbindImpression(unMuteButtonImageNode, impressionManager);
                        }
                    }
                    if (DETAIL_TRACE) {
                        Trace.endSection();
                    }
                }
                if (isMain) {
                    Tracer.end(
                        "run",
                        "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DRENativeVideo$1",
                        "runnable"
                    );
                }
            }
        });
        Trace.endSection();
    }

    @Override
    public void resetVafContext(VafContext vafContext) {
        super.resetVafContext(vafContext);
        // Keeps both button nodes on the same VafContext as this node.
        muteButtonImageNode.resetVafContext(vafContext);
        unMuteButtonImageNode.resetVafContext(vafContext);
    }

    @Override
    public void setNativeView(View view) {
        // A view of any other type throws ClassCastException. A null view clears impl and skips
        // setVirtualView.
        impl = (DREVideoImpl) view;
        if (impl != null) {
            impl.setVirtualView(this);
        }
    }

    @Override
    public void setTemplateNode(GXTemplateNode gxNode) {
        super.setTemplateNode(gxNode);
        // videoModel always follows the final config of the most recently set template node.
        videoModel = gxNode.getFinalVideoConfig();
    }

    @Override
    public void updateContext(VafContext vafContext) {
        super.updateContext(vafContext);
        if (muteButtonImageNode != null) {
            muteButtonImageNode.updateContext(vafContext);
        }
        if (unMuteButtonImageNode != null) {
            unMuteButtonImageNode.updateContext(vafContext);
        }
    }

    @Override
    public void updateNodeTrack(JSONObject data) {
        super.updateNodeTrack(data);
        try {
            // Button impressions come from evaluating the template's track binding against data
            // through the template context cache. With no binding or no result, both buttons keep
            // their previous impression data.
            if (templateNode.getTrackBinding() == null) {
                return;
            }

            JSONObject bindingCacheValue = templateContext.getTrackerBindingCacheValue(templateNode.getNodeId(),
                    templateNode.getTrackBinding(), data);
            if (bindingCacheValue == null) {
                return;
            }

            parseMuteImpression(bindingCacheValue);
        } catch (Throwable throwable) {
            SafeCatchKt.safeCatch(
                "DRENativeVideo# _BUTTON_IMPRESSION",
                throwable,
                DRERenderSDK.INSTANCE.getExceptionCallback()
            );
        }
    }

    @Override
    public void updateNodeValue(PropertyMap propertyMap) {
        super.updateNodeValue(propertyMap);
        // When optRender is on, only the template node's final config is updated in place.
        // videoModel is not reassigned here.
        if (mContext.optRender()) {
            GXVideoConfig nodeVideoModel = templateNode.getFinalVideoConfig();
            if (nodeVideoModel != null) {
                nodeVideoModel.update(propertyMap);
            }
        }
        // The same property map is also scanned for the two button impression keys.
        parseMuteImpression(propertyMap);
    }

    /**
     * Follows the same null, absent-key and error rules as the JSONObject overload, but reads from
     * a PropertyMap.
     */
    private void parseMuteImpression(PropertyMap data) {
        try {
            if (data.containsKey("ubt-mute-button-impression")) {
                if (muteButtonTrackingModel == null) {
                    muteButtonTrackingModel = new TrackingModel();
                    muteButtonImageNode.setTrackingModel(muteButtonTrackingModel);
                }
                ImpressionJSON impression = null;
                String muteImpression = data.getString("ubt-mute-button-impression");
                if (muteImpression != null) {
                    impression = new ImpressionJSON(muteImpression);
                } else {
                    impression = new ImpressionJSON();
                }
                muteButtonTrackingModel.mergedImpressionData = impression;
            }
            if (data.containsKey("ubt-un-mute-button-impression")) {
                if (unMuteButtonTrackingModel == null) {
                    unMuteButtonTrackingModel = new TrackingModel();
                    unMuteButtonImageNode.setTrackingModel(unMuteButtonTrackingModel);
                }
                ImpressionJSON impression = null;
                String unMuteImpression = data.getString("ubt-un-mute-button-impression");
                if (unMuteImpression != null) {
                    impression = new ImpressionJSON(unMuteImpression);
                } else {
                    impression = new ImpressionJSON();
                }
                unMuteButtonTrackingModel.mergedImpressionData = impression;
            }
        } catch (Throwable throwable) {
            SafeCatchKt.safeCatch(
                "DRENativeVideo# _BUTTON_IMPRESSION",
                throwable,
                DRERenderSDK.INSTANCE.getExceptionCallback()
            );
        }
    }

    @Override
    public View getNativeView() {
        // This is null until createNativeView or a non-null setNativeView has run.
        return impl;
    }
}
