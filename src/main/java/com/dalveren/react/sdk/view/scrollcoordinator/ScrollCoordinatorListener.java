package com.dalveren.react.sdk.view.scrollcoordinator;

/**
 * Told by BaseScrollCoordinatorView of each scroll step (the delta and the header's translation, 0 or
 * below) and of the scroll coming to rest; ScrollCoordinatorView sends both on to JS as events.
 */
public interface ScrollCoordinatorListener {
    void dispatchHeaderMove(int dy, int translationY);

    void dispatchScrollEnd(int velocity);
}
