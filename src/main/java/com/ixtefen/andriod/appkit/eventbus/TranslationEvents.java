/*
 * Holds four postable translation events in final fields and builds three more objects that it
 * drops. Because hideClick uses a field initializer, it is created before the constructor body
 * runs. The remaining objects follow in the order the constructor lists them.
 */
package com.ixtefen.andriod.appkit.eventbus;

public final class TranslationEvents {
    public static TranslationEvents instance;

    public final TranslationErrorEvent translationError;
    public final TranslationTrackingEvent translationTracking;
    public final TranslationExpandClickEvent expandClick;
    public final TranslationHideClickEvent hideClick = new TranslationHideClickEvent();

    public TranslationEvents() {

        new TranslationUnpostedEvent();

        new TranslationStubBeforeError();

        translationError = new TranslationErrorEvent();

        new TranslationStubBeforeTracking();

        translationTracking = new TranslationTrackingEvent();

        expandClick = new TranslationExpandClickEvent();

        new TranslationStubAfterExpand();
    }

}
