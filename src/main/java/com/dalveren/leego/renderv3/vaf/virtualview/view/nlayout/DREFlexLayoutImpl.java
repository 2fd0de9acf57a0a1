package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout;

import android.content.Context;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDreViewAbilityConfig;

/**
 * The native view of a flex box. A view-ability box also carries its view-ability settings; the
 * list that tracks it tells it when it has been seen long enough (eligible) and when it no longer
 * is, and the box sends the matching event to its virtual view.
 */
public class DREFlexLayoutImpl extends DRENativeLayoutImpl {

    /**
     * Event types of the view-ability events (see the render host's registrations).
     */
    public static final int EVENT_VIDEO_INELIGIBLE = 22;
    public static final int EVENT_VIDEO_ELIGIBLE = 23;

    private static final String KEY_ELIGIBLE = "eligible";

    private VafContext mContext;

    public final ViewAbilityMode viewAbilityMode = new ViewAbilityMode();

    /**
     * The single visible percentage of the settings (null when none is set; 0 opts out of the
     * countdown).
     */
    public Integer visiblePercentThreshold;

    /**
     * How long (ms) the box must stay visible; null when none is set.
     */
    public Long minimumViewTime;

    public DREFlexLayoutImpl(Context context) {
        super(context);
    }

    public void setVafContext(VafContext context) {
        mContext = context;
    }

    public VafContext getVafContext() {
        return mContext;
    }

    public VafContext getmContext() {
        return mContext;
    }

    /**
     * Takes the view-ability settings of the template. The start and end percentages fall back to
     * the single threshold.
     */
    public void setViewModel(GXDreViewAbilityConfig config) {
        if (config == null) {
            viewAbilityMode.enable = false;
            viewAbilityMode.isEnableVisible = false;
            return;
        }
        visiblePercentThreshold = config.getVisiblePercentThreshold();
        minimumViewTime = config.getMinimumViewTime() != null ? config.getMinimumViewTime().longValue() : null;
        viewAbilityMode.enable = Boolean.TRUE.equals(config.getEnable());
        viewAbilityMode.startVisiblePercentValue = config.getStartVisiblePercentThreshold() != null
                ? config.getStartVisiblePercentThreshold() : config.getVisiblePercentThreshold();
        viewAbilityMode.endVisiblePercentValue = config.getEndVisiblePercentThreshold() != null
                ? config.getEndVisiblePercentThreshold() : config.getVisiblePercentThreshold();
        viewAbilityMode.minimumViewTime = minimumViewTime != null ? minimumViewTime : 0;
        viewAbilityMode.isEnableVisible = viewAbilityMode.startVisiblePercentValue != null
                && viewAbilityMode.endVisiblePercentValue != null;
    }

    public void onVideoEligible() {
        sendViewAbilityEvent(true);
    }

    public void onVideoIneligible() {
        sendViewAbilityEvent(false);
    }

    private void sendViewAbilityEvent(boolean eligible) {
        if (mContext == null || getVirtualView() == null) {
            return;
        }
        final EventData data = EventData.obtainData(mContext, getVirtualView());
        data.paramMap.put(KEY_ELIGIBLE, eligible);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleEvent(DREFlexLayoutImpl.this, data);
            }
        });
    }

    /**
     * Sends a view-ability event of the box to its context: eligible or ineligible as the event
     * data says.
     */
    public static void handleEvent(DREFlexLayoutImpl view, EventData data) {
        if (view == null || data == null || view.mContext == null) {
            return;
        }
        boolean eligible = Boolean.TRUE.equals(data.paramMap.get(KEY_ELIGIBLE));
        view.mContext.getEventManager().emitEvent(eligible ? EVENT_VIDEO_ELIGIBLE : EVENT_VIDEO_INELIGIBLE, data);
    }

    /**
     * When a tracked box counts as seen: on, with start and end percentages, after a minimum time.
     */
    public static class ViewAbilityMode {
        public boolean enable;
        public boolean isEnableVisible;
        public Integer startVisiblePercentValue;
        public Integer endVisiblePercentValue;
        public long minimumViewTime;
    }
}
