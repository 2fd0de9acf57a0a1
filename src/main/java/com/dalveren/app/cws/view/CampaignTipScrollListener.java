/*
 * Dismisses the holder's current tooltip on the first scroll callback and then unregisters itself,
 * so each listener added by CampaignTipClickListener acts only once.
 */
package com.dalveren.app.cws.view;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.app.cws.view.tooltip.TooltipController;

import org.jetbrains.annotations.NotNull;

public final class CampaignTipScrollListener extends RecyclerView.OnScrollListener {
    public final LoyaltyContainerHolder host;

    public CampaignTipScrollListener(LoyaltyContainerHolder host) {
        super();
        this.host = host;
    }

    @Override
    public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        // The tooltip field can be null, for example before any tip has been tapped.
        if (this.host.tooltip != null) {
            TooltipController tooltip = this.host.tooltip;
            tooltip.dismiss();
        }
        RecyclerView list
            = this.host.container instanceof RecyclerView ?
                (RecyclerView) this.host.container :
                (RecyclerView) null;
        if (list != null) {
            // Removal goes through the holder's container; this is the list the listener was added
            // to.
            list.removeOnScrollListener(this);
        }
    }
}
