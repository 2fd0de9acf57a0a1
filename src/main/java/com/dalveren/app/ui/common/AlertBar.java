/*
 * Drives connection-status alert bars. barViews maps Integer keys to AlertBarView instances, and
 * the two event bus handlers update every bar in it. On a connecting event, a hidden bar gets the
 * connecting text and a ShowAlertTask posted after 600 ms. On a connected event, a hidden bar is
 * slid in the same way, while a visible bar gets a HideAlertTask after 1000 ms. The slide-in
 * listener schedules the hide itself once the connection is up. updateVisibility is a direct
 * resync: connected hides the bar. When not connected, the Indonesia region shows "Connecting..."
 * while the Noti channel's connection is connecting, and other regions hide the bar.
 */
package com.dalveren.app.ui.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.thread.ThreadManager2;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.ixbevo.common.channel.ChannelRegistry;
import com.ixbevo.common.channel.ChannelType;
import com.ixbevo.merge_common.utils.EnvUtils;
import com.ixbevo.tcp.core.session.Session;
import com.ixbevo.tcp.core.session.SessionDispatcher;
import com.ixbevo.tcp.core.session.TcpSessionImpl;

import java.util.HashMap;

public final class AlertBar {

    /**
     * Each AlertBar creates its handlers once, and both read the shared barViews map through
     * AlertBar.this.
     */
    public ConnectedHandler connectedHandler;
    public ConnectingHandler connectingHandler;
    /**
     * The map starts empty, so the handlers change nothing until bars are put into it.
     */
    public HashMap<Integer, AlertBarView> barViews;
    public final EventBusHelper statusSource;

    public AlertBar(EventBusHelper statusSource) {
        this.connectedHandler = new ConnectedHandler();
        this.connectingHandler = new ConnectingHandler();
        this.statusSource = statusSource;
        this.barViews = new HashMap<>();
    }

    /**
     * One bar: its inflated layout, its label, the shouldShow flag that both tasks check before
     * animating, and its own show and hide runnables, which are reused for every post.
     */
    public static final class AlertBarView {
        public FrameLayout barLayout;
        public TextView labelView;
        public boolean shouldShow;
        public ShowAlertTask showTask;
        public HideAlertTask hideTask;

        public AlertBarView(FrameLayout container) {
            this.shouldShow = false;
            this.showTask = new ShowAlertTask(this);
            this.hideTask = new HideAlertTask(this);
            // Because View.inflate is given a root, the layout is added to the container and the
            // container is returned. The alert_bar lookup therefore searches the container.
            this.barLayout = View.inflate(container.getContext(), R.layout.alert_bar, container)
                    .findViewById(R.id.alert_bar);
            this.labelView = barLayout.findViewById(R.id.alert_bar_label);
        }

        /**
         * Does nothing when barLayout is null. The connected check comes before any region logic.
         */
        public static void updateVisibility(AlertBarView barView) {

            if (barView.barLayout != null) {
                if (RegionDiffApiHolder.getApi().isConnected()) {
                    barView.shouldShow = false;
                    barView.barLayout.setVisibility(View.GONE);
                } else {
                    if (EnvUtils.isIndonesia()) {
                        // connecting is read from the Spp_Noti channel whose connection isConnected() checks
                        Session notiSession = ChannelRegistry.INSTANCE.getChannel(ChannelType.Noti).getSession();
                        // Only a TcpSessionImpl session yields a dispatcher. Any other session
                        // type gives null, and the connecting bar is not shown.
                        SessionDispatcher dispatcher = notiSession instanceof TcpSessionImpl ? ((TcpSessionImpl) notiSession).getCore() : null;

                        if (dispatcher != null && dispatcher.getConnection().getConnecting()) {
                            barView.shouldShow = true;
                            barView.labelView.setText("Connecting...");
                            barView.barLayout.setVisibility(View.VISIBLE);
                            // The early return skips the region check below, which would otherwise
                            // hide the bar.
                            return;
                        }
                    }
                    // In Indonesia with no connection in progress, the bar keeps whatever state it
                    // already has.
                    if (!EnvUtils.isIndonesia()) {
                        barView.shouldShow = false;
                        barView.barLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private class ConnectedHandler implements EventBusHandler {
        private ConnectedHandler() {
        }

        @Override
        public final void onEvent(BusEvent event) {
            // Every bar in the map gets the same text and timing, whatever its key.
            for (AlertBarView alertBar : AlertBar.this.barViews.values()) {
                if (alertBar.barLayout != null) {
                    alertBar.shouldShow = true;
                    alertBar.labelView.setText(o0.t(R.string.sp_label_app_status_connected));
                    // 0 is View.VISIBLE. A hidden bar slides in after 600 ms, and its listener
                    // then schedules the hide. A bar already showing is hidden after 1000 ms.
                    if (alertBar.barLayout.getVisibility() != 0) {
                        ThreadManager2.getInstance().postDelayed(alertBar.showTask, 600);
                    } else {
                        ThreadManager2.getInstance().postDelayed(alertBar.hideTask, 1000);
                    }
                }
            }
        }
    }

    private class ConnectingHandler implements EventBusHandler {
        private ConnectingHandler() {
        }

        @Override
        public final void onEvent(BusEvent event) {
            for (AlertBarView alertBar : AlertBar.this.barViews.values()) {
                if (alertBar.barLayout != null) {
                    alertBar.shouldShow = true;
                    alertBar.labelView.setText(o0.t(R.string.sp_label_app_status_connecting));
                    // A bar that is already visible only has its label changed to the connecting
                    // text; nothing is posted.
                    if (alertBar.barLayout.getVisibility() != 0) {
                        ThreadManager2.getInstance().postDelayed(alertBar.showTask, 600);
                    }
                }
            }
        }
    }
}
