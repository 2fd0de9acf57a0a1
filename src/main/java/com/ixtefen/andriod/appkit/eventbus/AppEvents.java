package com.ixtefen.andriod.appkit.eventbus;

/**
 * The events of the app's event bus that the cookie-preference and notification interactors post;
 * each is held once by {@link AppEventBus}.
 */
public final class AppEvents {

    private AppEvents() {
    }

    /** The cookie preferences were read. */
    public static final class CookiePreferencesEvent extends NamedBusEvent {
        public CookiePreferencesEvent() {
            super("COOKIE_PREFS_GET_COMPLETED");
        }
    }

    /** All cookies were accepted. */
    public static final class AcceptAllCookiesEvent extends NamedBusEvent {
        public AcceptAllCookiesEvent() {
            super("COOKIE_PREFS_ACCEPT_ALL_COMPLETED");
        }
    }

    /** All cookies were rejected. */
    public static final class RejectAllCookiesEvent extends NamedBusEvent {
        public RejectAllCookiesEvent() {
            super("COOKIE_PREFS_REJECT_ALL_COMPLETED");
        }
    }

    /** The notifications' unread badge changed. */
    public static final class NotiBadgeEvent extends NamedBusEvent {
        public NotiBadgeEvent() {
            super("GET_NOTI_UNREAD_COUNT");
        }
    }

    /** A notification folder's unread badge changed. */
    public static final class FolderNotiBadgeEvent extends NamedBusEvent {
        public FolderNotiBadgeEvent() {
            super("FOLDER_NOTI_BADGE_UPDATE");
        }
    }

    /** The previews of the notification folders, by category, were loaded. */
    public static final class CategoryFolderPreviewEvent extends NamedBusEvent {
        public CategoryFolderPreviewEvent() {
            super("CATEGORY_FOLDER_PREVIEW");
        }
    }

    /** The newest content of each probed notification folder, by folder type. */
    public static final class ProbeActionResultEvent extends NamedBusEvent {
        public ProbeActionResultEvent() {
            super("ACTION_PROBE_CONTENT_LOAD");
        }
    }

    /** The contents of one action group were loaded; data is the group id. */
    public static final class ActionContentLoadedEvent extends NamedBusEvent {
        public ActionContentLoadedEvent() {
            super("ACTION_CONTENT_LOAD");
        }
    }

    /** Stored action contents or action id lists changed. */
    public static final class ActionContentUpdatedEvent extends NamedBusEvent {
        public ActionContentUpdatedEvent() {
            super("ACTION_CONTENT_UPDATE");
        }
    }

    /** A phone number's validation finished; the data is its ValidationResult. */
    public static final class PhoneValidationResultEvent extends NamedBusEvent {
        public PhoneValidationResultEvent() {
            super("PHONE_VALIDATION_RESULT");
        }
    }
}
