package com.ixtefen.andriod.appkit.eventbus;

/**
 * The events of the app's event bus that the interactors of downloads, contacts, friends, the
 * gallery and the OTP flows post; each is held once by {@link AppEventBus}.
 */
public final class BusEvents {

    private BusEvents() {
    }

    /** A download's progress: the url and the percent done. */
    public static final class DownloadProgressEvent extends NamedBusEvent {
        public DownloadProgressEvent() {
            super("FILE_DOWNLOAD_PROGRESS");
        }
    }

    /** A download finished: the url and the saved path. */
    public static final class DownloadSuccessEvent extends NamedBusEvent {
        public DownloadSuccessEvent() {
            super("FILE_DOWNLOAD_SUCCESS");
        }
    }

    /** A download failed: the url. */
    public static final class DownloadFailEvent extends NamedBusEvent {
        public DownloadFailEvent() {
            super("FILE_DOWNLOAD_ERROR");
        }
    }

    /** The answer of the check whether a phone can be unbound by its verification code. */
    public static final class UnbindPhoneCheckEvent extends NamedBusEvent {
        public UnbindPhoneCheckEvent() {
            super("CHECK_UNBIND_PHONE_BY_VCODE_DONE");
        }
    }

    /** The answer of unbinding a phone by its verification code. */
    public static final class UnbindPhoneDoneEvent extends NamedBusEvent {
        public UnbindPhoneDoneEvent() {
            super("UNBIND_PHONE_BY_VCODE_DONE");
        }
    }

    /** The local albums were loaded. */
    public static final class GalleryLoadEvent extends NamedBusEvent {
        public GalleryLoadEvent() {
            super("GALLERY_ALBUM_LOCAL_LOAD");
        }
    }

    /** The friends' info was refreshed. */
    public static final class FriendInfoEvent extends NamedBusEvent {
        public FriendInfoEvent() {
            super("UPDATE_FRIENDS_SUCCESS");
        }
    }

    /** The contacts were synced. */
    public static final class ContactsUpdatedEvent extends NamedBusEvent {
        public ContactsUpdatedEvent() {
            super("RESPONSE_CONTACT_SUCCESS");
        }
    }

    /**
     * A contact upload failed: a ResponseDetailData holding the error and the request's
     * ContactResultInfo.
     */
    public static final class ContactResultEvent extends NamedBusEvent {
        public ContactResultEvent() {
            super("RESPONSE_CONTACT_ERROR");
        }
    }

    /** A contact sync started. */
    public static final class ContactsUpdateStartEvent extends NamedBusEvent {
        public ContactsUpdateStartEvent() {
            super("UPDATE_CONTACTS_START");
        }
    }

    /** A contact was removed: its id. */
    public static final class ContactRemovedEvent extends NamedBusEvent {
        public ContactRemovedEvent() {
            super("CONTACT_REMOVED");
        }
    }

    /** An OTP session is being requested. */
    public static final class SendOtpStartEvent extends NamedBusEvent {
        public SendOtpStartEvent() {
            super("START_SEND_OTP_V4_SESSION");
        }
    }

    /** The OTP was sent. */
    public static final class SendOtpSuccessEvent extends NamedBusEvent {
        public SendOtpSuccessEvent() {
            super("SEND_OTP_V4_SESSION_SUCCESS");
        }
    }

    /** Sending the OTP failed. */
    public static final class SendOtpErrorEvent extends NamedBusEvent {
        public SendOtpErrorEvent() {
            super("SEND_OTP_V4_SESSION_FAIL");
        }
    }

    /** The OTP settings were read. */
    public static final class GetOtpSettingsSuccessEvent extends NamedBusEvent {
        public GetOtpSettingsSuccessEvent() {
            super("GET_SETTINGS_V2_SUCCESS");
        }
    }

    /** Reading the OTP settings failed. */
    public static final class GetOtpSettingsErrorEvent extends NamedBusEvent {
        public GetOtpSettingsErrorEvent() {
            super("GET_SETTINGS_V2_FAIL");
        }
    }

    /** The OTP was verified. */
    public static final class VerifyOtpSuccessEvent extends NamedBusEvent {
        public VerifyOtpSuccessEvent() {
            super("PHONE_VERIFY_SUCCESS");
        }
    }

    /** Verifying the OTP failed. */
    public static final class VerifyOtpErrorEvent extends NamedBusEvent {
        public VerifyOtpErrorEvent() {
            super("PHONE_VERIFY_ERROR");
        }
    }
}
