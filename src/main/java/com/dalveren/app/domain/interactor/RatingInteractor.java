package com.dalveren.app.domain.interactor;

import com.dalveren.app.data.store.RatingStore;
import com.dalveren.app.util.EventBusHelper;

/**
 * Records the user's answer to the "rate the app" prompt of the action box: the panel sets the
 * action (1 liked it, 2 did not, 3 closed the prompt) and whether the answer is still pending,
 * then runs it. The answer becomes the store's rating status, and the time it was given the
 * rating time, so the prompt is not shown again for an answered rating.
 */
public final class RatingInteractor extends AbstractInteractor {
    public final RatingStore ratingStore;
    public int action;
    public boolean pending;

    public RatingInteractor(EventBusHelper eventBus, RatingStore ratingStore) {
        super(eventBus);
        this.ratingStore = ratingStore;
    }

    @Override
    public final String getInteractorName() {
        return "RatingInteractor";
    }

    @Override
    public final void doWork() {
        ratingStore.ratingStatus.setValue(action);
        if (!pending) {
            ratingStore.ratingTime.setValue(System.currentTimeMillis() / 1000L);
        }
    }
}
