package com.ixtefen.andriod.appkit.eventbus;

/**
 * The app's event bus: one instance of each event that the interactors post (see
 * {@code EventBusHelper.getBus()}, which creates the shared {@link #instance}).
 */
public final class AppEventBus {

    public static AppEventBus instance;

    public final BusEvents.DownloadProgressEvent downloadProgressEvent = new BusEvents.DownloadProgressEvent();
    public final BusEvents.DownloadSuccessEvent downloadSuccessEvent = new BusEvents.DownloadSuccessEvent();
    public final BusEvents.DownloadFailEvent downloadFailEvent = new BusEvents.DownloadFailEvent();
    public final BusEvents.UnbindPhoneCheckEvent unbindPhoneCheckEvent = new BusEvents.UnbindPhoneCheckEvent();
    public final BusEvents.UnbindPhoneDoneEvent unbindPhoneDoneEvent = new BusEvents.UnbindPhoneDoneEvent();
    public final BusEvents.GalleryLoadEvent galleryLoadEvent = new BusEvents.GalleryLoadEvent();
    public final BusEvents.FriendInfoEvent friendInfoEvent = new BusEvents.FriendInfoEvent();
    public final BusEvents.ContactsUpdatedEvent contactsUpdatedEvent = new BusEvents.ContactsUpdatedEvent();
    public final BusEvents.ContactResultEvent contactResult = new BusEvents.ContactResultEvent();
    public final BusEvents.ContactsUpdateStartEvent contactsUpdateStartEvent = new BusEvents.ContactsUpdateStartEvent();
    public final BusEvents.ContactRemovedEvent contactRemovedEvent = new BusEvents.ContactRemovedEvent();
    /** A contact sync that could not run (no permission, feature off): the contact error event the upload posts. */
    public final BusEvents.ContactResultEvent contactNameUpdatedEvent = contactResult;
    public final BusEvents.SendOtpStartEvent sendOtpStartEvent = new BusEvents.SendOtpStartEvent();
    public final BusEvents.SendOtpSuccessEvent sendOtpSuccessEvent = new BusEvents.SendOtpSuccessEvent();
    public final BusEvents.SendOtpErrorEvent sendOtpErrorEvent = new BusEvents.SendOtpErrorEvent();
    public final BusEvents.GetOtpSettingsSuccessEvent getOtpSettingsSuccessEvent = new BusEvents.GetOtpSettingsSuccessEvent();
    public final BusEvents.GetOtpSettingsErrorEvent getOtpSettingsErrorEvent = new BusEvents.GetOtpSettingsErrorEvent();
    public final BusEvents.VerifyOtpSuccessEvent verifyOtpSuccessEvent = new BusEvents.VerifyOtpSuccessEvent();
    public final BusEvents.VerifyOtpErrorEvent verifyOtpErrorEvent = new BusEvents.VerifyOtpErrorEvent();
    public final AppEvents.CookiePreferencesEvent cookiePreferencesEvent = new AppEvents.CookiePreferencesEvent();
    public final AppEvents.AcceptAllCookiesEvent acceptAllCookiesEvent = new AppEvents.AcceptAllCookiesEvent();
    public final AppEvents.RejectAllCookiesEvent rejectAllCookiesEvent = new AppEvents.RejectAllCookiesEvent();
    public final AppEvents.NotiBadgeEvent notiBadgeEvent = new AppEvents.NotiBadgeEvent();
    public final AppEvents.FolderNotiBadgeEvent folderNotiBadgeEvent = new AppEvents.FolderNotiBadgeEvent();
    public final AppEvents.CategoryFolderPreviewEvent categoryFolderPreviewEvent = new AppEvents.CategoryFolderPreviewEvent();
    public final AppEvents.ProbeActionResultEvent probeActionResult = new AppEvents.ProbeActionResultEvent();
    public final AppEvents.ActionContentLoadedEvent actionContentLoaded = new AppEvents.ActionContentLoadedEvent();
    public final AppEvents.ActionContentUpdatedEvent actionContentUpdated = new AppEvents.ActionContentUpdatedEvent();
    public final AppEvents.PhoneValidationResultEvent phoneValidationResult = new AppEvents.PhoneValidationResultEvent();
    /** A React page has mounted: data is its reactTag (PageDidMountProcessor). */
    public final NamedBusEvent pageDidMountEvent = new NamedBusEvent("REACT_PAGE_DID_MOUNT");
}
